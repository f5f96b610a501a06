// Stand-in: TODO
package com.db.tradingplus.common.threadpool;

public class QueueProcessor implements Runnable {

    public QueueProcessor(com.db.tradingplus.common.threadpool.QueueProcessor.QueuedItemReceiver p0) {
        // TODO
    }

    public void queue(String p0, com.db.abfx.cash.common.domain.RateComponents p1) {
        throw new UnsupportedOperationException("TODO");
    }

    public void queue(String p0, Object p1) {
        throw new UnsupportedOperationException("TODO");
    }

    public void run() {
        throw new UnsupportedOperationException("TODO");
    }

    public int size() {
        throw new UnsupportedOperationException("TODO");
    }

    public void stopProcessing() {
        throw new UnsupportedOperationException("TODO");
    }

    public interface QueuedItemReceiver {
        void receiveQueuedItem(String queueKey, Object item);
    }
}
