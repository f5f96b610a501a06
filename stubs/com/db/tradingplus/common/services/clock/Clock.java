// Stand-in: TODO
package com.db.tradingplus.common.services.clock;

public class Clock {

    public com.db.tradingplus.common.util.timer.Timer create(long p0, long p1, boolean p2, Runnable p3) {
        throw new UnsupportedOperationException("TODO");
    }

    public java.util.Date now() {
        throw new UnsupportedOperationException("TODO");
    }
}
