// Stand-in: TODO
package com.db.tradingplus.common.util;

public class TimedHashMap extends java.util.HashMap {

    public TimedHashMap(long p0) {
        // TODO
    }
}
