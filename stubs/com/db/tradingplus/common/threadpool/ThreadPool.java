// Stand-in for the platform's thread pool interface: runs tasks on worker threads.
package com.db.tradingplus.common.threadpool;

public interface ThreadPool {

    /**
     * Runs the task on a worker thread and returns at once.
     */
    void invoke(Runnable task);
}
