// Stand-in: TODO
package com.db.tradingplus.server.services.transaction;

public class CurrentTransaction {

    public static com.db.tradingplus.server.services.transaction.CurrentTransaction getInstance() {
        throw new UnsupportedOperationException("TODO");
    }

    public void begin(String p0) {
        throw new UnsupportedOperationException("TODO");
    }

    public void close() {
        throw new UnsupportedOperationException("TODO");
    }

    public void commit() {
        throw new UnsupportedOperationException("TODO");
    }
}
