// Stand-in: TODO
package com.db.tradingplus.common.threadpool;

public class DefaultThreadPool implements com.db.tradingplus.common.threadpool.ThreadPool {

    public DefaultThreadPool(String p0, long p1, int p2, int p3, long p4) {
        // TODO
    }

    public void invoke(Runnable p0) {
        throw new UnsupportedOperationException("TODO");
    }
}
