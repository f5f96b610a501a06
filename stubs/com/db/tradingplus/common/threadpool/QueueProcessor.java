// Stand-in for the platform's keyed queue processor: hands queued items to a receiver on one thread, newest per key.
package com.db.tradingplus.common.threadpool;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;

/**
 * Items wait in the order their key was first queued. An item queued under a key that is still waiting
 * replaces the waiting item, so the receiver only gets the newest one per key.
 */
public class QueueProcessor implements Runnable {
    private static final Log log = LogFactory.getLog(QueueProcessor.class);

    private final QueuedItemReceiver receiver;
    private final LinkedHashMap itemByKey = new LinkedHashMap();
    private boolean stopped;

    public QueueProcessor(QueuedItemReceiver receiver) {
        this.receiver = receiver;
    }

    public synchronized void queue(String key, Object item) {
        itemByKey.put(key, item);
        notifyAll();
    }

    /**
     * Runs until stopProcessing(); items still waiting then are dropped.
     */
    public void run() {
        while (true) {
            String key;
            Object item;
            synchronized (this) {
                while (!stopped && itemByKey.isEmpty()) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                if (stopped) {
                    return;
                }
                Iterator it = itemByKey.entrySet().iterator();
                Map.Entry entry = (Map.Entry) it.next();
                it.remove();
                key = (String) entry.getKey();
                item = entry.getValue();
            }
            try {
                receiver.receiveQueuedItem(key, item);
            } catch (RuntimeException e) {
                log.error("Processing queued item " + key + " failed", e);
            }
        }
    }

    public synchronized int size() {
        return itemByKey.size();
    }

    public synchronized void stopProcessing() {
        stopped = true;
        notifyAll();
    }

    public interface QueuedItemReceiver {
        void receiveQueuedItem(String queueKey, Object item);
    }
}
