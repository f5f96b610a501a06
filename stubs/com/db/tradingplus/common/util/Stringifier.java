// Stand-in: TODO
package com.db.tradingplus.common.util;

public class Stringifier {

    public Stringifier(Object p0) {
        // TODO
    }

    public static String toString(Object[] p0) {
        throw new UnsupportedOperationException("TODO");
    }

    public com.db.tradingplus.common.util.Stringifier add(String p0, boolean p1) {
        throw new UnsupportedOperationException("TODO");
    }

    public com.db.tradingplus.common.util.Stringifier add(String p0, char p1) {
        throw new UnsupportedOperationException("TODO");
    }

    public com.db.tradingplus.common.util.Stringifier add(String p0, double p1) {
        throw new UnsupportedOperationException("TODO");
    }

    public com.db.tradingplus.common.util.Stringifier add(String p0, int p1) {
        throw new UnsupportedOperationException("TODO");
    }

    public com.db.tradingplus.common.util.Stringifier add(String p0, Object p1) {
        throw new UnsupportedOperationException("TODO");
    }

    public com.db.tradingplus.common.util.Stringifier add(String p0, long p1) {
        throw new UnsupportedOperationException("TODO");
    }
}
