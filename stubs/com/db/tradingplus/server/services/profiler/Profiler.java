// Stand-in for the platform's profiler: times named sections and logs each time at debug level.
package com.db.tradingplus.server.services.profiler;

import java.util.Date;

import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;

public class Profiler {
    private static final Profiler INSTANCE = new Profiler();
    private static final Log log = LogFactory.getLog(Profiler.class);

    public static Profiler getInstance() {
        return INSTANCE;
    }

    public Date startTimer() {
        return new Date();
    }

    public void stopTimer(String group, String name, Date start) {
        if (log.isDebugEnabled()) {
            log.debug(group + " / " + name + ": " + (System.currentTimeMillis() - start.getTime()) + " ms");
        }
    }
}
