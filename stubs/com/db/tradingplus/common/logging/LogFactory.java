// Stand-in for the platform's log factory: one Log per class name.
package com.db.tradingplus.common.logging;

import java.util.HashMap;
import java.util.Map;

public class LogFactory {
    private static final Map logByName = new HashMap();

    public static synchronized Log getLog(Class clazz) {
        Log log = (Log) logByName.get(clazz.getName());
        if (log == null) {
            log = new Log(clazz.getName());
            logByName.put(clazz.getName(), log);
        }
        return log;
    }
}
