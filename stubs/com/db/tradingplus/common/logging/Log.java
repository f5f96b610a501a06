// Stand-in: TODO
package com.db.tradingplus.common.logging;

public class Log {
    private boolean debugEnabled;
    private boolean infoEnabled;

    public void debug(String p0) {
        throw new UnsupportedOperationException("TODO");
    }

    public void debug(String p0, Exception p1) {
        throw new UnsupportedOperationException("TODO");
    }

    public void error(String p0) {
        throw new UnsupportedOperationException("TODO");
    }

    public void error(String p0, Throwable p1) {
        throw new UnsupportedOperationException("TODO");
    }

    public void info(String p0) {
        throw new UnsupportedOperationException("TODO");
    }

    public void info(String p0, Throwable p1) {
        throw new UnsupportedOperationException("TODO");
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public boolean isInfoEnabled() {
        return infoEnabled;
    }
}
