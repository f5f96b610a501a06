// Stand-in: TODO
package com.db.tradingplus.common.logging;

public class LogFactory {

    public static com.db.tradingplus.common.logging.Log getLog(Class p0) {
        throw new UnsupportedOperationException("TODO");
    }
}
