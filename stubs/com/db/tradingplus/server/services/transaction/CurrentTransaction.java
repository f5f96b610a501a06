// Stand-in for the platform's transaction service: tracks the open transactions of each thread.
package com.db.tradingplus.server.services.transaction;

import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;

/**
 * begin opens a transaction on the calling thread (inside any already open), commit marks the innermost
 * one committed and close ends it; a transaction closed without commit is rolled back (logged at debug level).
 */
public class CurrentTransaction {
    private static final CurrentTransaction INSTANCE = new CurrentTransaction();
    private static final Log log = LogFactory.getLog(CurrentTransaction.class);

    private final ThreadLocal current = new ThreadLocal();

    public static CurrentTransaction getInstance() {
        return INSTANCE;
    }

    public void begin(String name) {
        current.set(new Transaction(name, (Transaction) current.get()));
    }

    public void commit() {
        Transaction open = (Transaction) current.get();
        if (open == null) {
            throw new IllegalStateException("No transaction to commit on this thread");
        }
        open.committed = true;
    }

    public void close() {
        Transaction open = (Transaction) current.get();
        if (open == null) {
            return;
        }
        current.set(open.outer);
        if (!open.committed && log.isDebugEnabled()) {
            log.debug("Transaction " + open.name + " closed without commit: rolled back");
        }
    }

    private static class Transaction {
        private final String name;
        private final Transaction outer;
        private boolean committed;

        Transaction(String name, Transaction outer) {
            this.name = name;
            this.outer = outer;
        }
    }
}
