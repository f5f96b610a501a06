// Stand-in: TODO
package com.db.tradingplus.common.util.timer;

public class Timer {

    public void start() {
        throw new UnsupportedOperationException("TODO");
    }

    public void stop() {
        throw new UnsupportedOperationException("TODO");
    }
}
