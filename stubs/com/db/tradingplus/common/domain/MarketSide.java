// Stand-in: TODO
package com.db.tradingplus.common.domain;

public class MarketSide {
    private int ordinal;

    public static final com.db.tradingplus.common.domain.MarketSide ASK = null; // TODO

    public static final com.db.tradingplus.common.domain.MarketSide BID = null; // TODO

    public static com.db.tradingplus.common.domain.MarketSide valueOf(int p0) {
        throw new UnsupportedOperationException("TODO");
    }

    public int getOrdinal() {
        return ordinal;
    }

    public com.db.tradingplus.common.domain.MarketSide invert() {
        throw new UnsupportedOperationException("TODO");
    }
}
