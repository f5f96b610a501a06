// Stand-in for the platform's bounded thread pool: daemon workers, a bounded queue and a wait for room.
package com.db.tradingplus.common.threadpool;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DefaultThreadPool implements ThreadPool {
    private final String name;
    private final ThreadPoolExecutor executor;
    private int threadCount;

    /**
     * @param name prefix of the worker thread names
     * @param inactiveTtlMillis how long an idle worker lives
     * @param maxThreadCount most workers at once
     * @param maxQueueSize most tasks waiting for a worker
     * @param noResourceTimeoutMillis how long invoke waits for room before it throws
     */
    public DefaultThreadPool(String name, long inactiveTtlMillis, int maxThreadCount, int maxQueueSize,
                             final long noResourceTimeoutMillis) {
        this.name = name;
        BlockingQueue queue = maxQueueSize > 0 ? (BlockingQueue) new ArrayBlockingQueue(maxQueueSize) : new SynchronousQueue();
        executor = new ThreadPoolExecutor(maxThreadCount, maxThreadCount, Math.max(1L, inactiveTtlMillis),
                TimeUnit.MILLISECONDS, queue,
                new ThreadFactory() {
                    public Thread newThread(Runnable r) {
                        Thread thread = new Thread(r, DefaultThreadPool.this.name + "-" + nextThreadNumber());
                        thread.setDaemon(true);
                        return thread;
                    }
                },
                new RejectedExecutionHandler() {
                    public void rejectedExecution(Runnable r, ThreadPoolExecutor pool) {
                        try {
                            if (pool.getQueue().offer(r, noResourceTimeoutMillis, TimeUnit.MILLISECONDS)) {
                                return;
                            }
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                        }
                        throw new RejectedExecutionException("No thread of " + DefaultThreadPool.this.name
                                + " free within " + noResourceTimeoutMillis + " ms");
                    }
                });
        executor.allowCoreThreadTimeOut(true);
    }

    public void invoke(Runnable task) {
        executor.execute(task);
    }

    private synchronized int nextThreadNumber() {
        return ++threadCount;
    }
}
