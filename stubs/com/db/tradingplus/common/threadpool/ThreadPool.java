// Stand-in: TODO
package com.db.tradingplus.common.threadpool;

public interface ThreadPool {

    void invoke(Runnable p0);
}
