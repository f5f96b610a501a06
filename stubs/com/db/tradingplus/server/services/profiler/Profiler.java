// Stand-in: TODO
package com.db.tradingplus.server.services.profiler;

public class Profiler {

    public static com.db.tradingplus.server.services.profiler.Profiler getInstance() {
        throw new UnsupportedOperationException("TODO");
    }

    public java.util.Date startTimer() {
        throw new UnsupportedOperationException("TODO");
    }

    public void stopTimer(String p0, String p1, java.util.Date p2) {
        throw new UnsupportedOperationException("TODO");
    }
}
