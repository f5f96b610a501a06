// Stand-in for the platform's trade direction typesafe enum: BUY, SELL and BUY_AND_SELL of a given currency.
package com.db.tradingplus.common.domain;

import com.db.tradingplus.common.util.enum_.Enum;

import java.util.Vector;

public class BuySell extends Enum {
    private static final long serialVersionUID = 1L;

    private static Vector values = new Vector();

    public static final BuySell BUY = new BuySell("BUY", 0);
    public static final BuySell SELL = new BuySell("SELL", 1);
    public static final BuySell BUY_AND_SELL = new BuySell("BUY_AND_SELL", 2);

    private BuySell(String name, int ordinal) {
        super(values, name, ordinal);
    }

    /**
     * Takes the names BUY, SELL and BUY_AND_SELL in any case; anything else throws.
     */
    public static BuySell valueOf(String name) {
        BuySell result = name == null ? null : (BuySell) get(values, name.toUpperCase());
        if (result == null) {
            throw new IllegalArgumentException("Unknown BuySell: " + name);
        }
        return result;
    }

    /**
     * The side of the pair's price the client deals on when buying or selling ccy: buying the base
     * currency (or selling the quoted one) takes the ASK, selling the base (or buying the quoted)
     * hits the BID.
     */
    public MarketSide getMarketSide(Ccy ccy, CcyPair ccyPair) {
        if (this == BUY_AND_SELL) {
            throw new IllegalStateException("BUY_AND_SELL has no single market side");
        }
        MarketSide baseSide = this == BUY ? MarketSide.ASK : MarketSide.BID;
        if (ccy.equals(ccyPair.getBaseCcy())) {
            return baseSide;
        }
        if (ccy.equals(ccyPair.getQuotedCcy())) {
            return baseSide.invert();
        }
        throw new IllegalArgumentException(ccy + " is not a currency of " + ccyPair);
    }

    /**
     * BUY and SELL swap; BUY_AND_SELL stays as it is.
     */
    public BuySell invert() {
        return this == BUY ? SELL : this == SELL ? BUY : this;
    }

    private Object readResolve() {
        return get(values, getOrdinal());
    }
}
