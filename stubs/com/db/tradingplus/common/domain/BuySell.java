// Stand-in: TODO
package com.db.tradingplus.common.domain;

public class BuySell {
    private String name;

    public static final com.db.tradingplus.common.domain.BuySell BUY_AND_SELL = null; // TODO

    public static com.db.tradingplus.common.domain.BuySell valueOf(String p0) {
        throw new UnsupportedOperationException("TODO");
    }

    public com.db.tradingplus.common.domain.MarketSide getMarketSide(com.db.tradingplus.common.domain.Ccy p0, com.db.tradingplus.common.domain.CcyPair p1) {
        throw new UnsupportedOperationException("TODO");
    }

    public String getName() {
        return name;
    }

    public com.db.tradingplus.common.domain.BuySell invert() {
        throw new UnsupportedOperationException("TODO");
    }
}
