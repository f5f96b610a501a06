// Stand-in for the platform's market side typesafe enum: BID (ordinal 0) and ASK (ordinal 1).
package com.db.tradingplus.common.domain;

import com.db.tradingplus.common.util.enum_.Enum;

import java.util.Vector;

public class MarketSide extends Enum {
    private static final long serialVersionUID = 1L;

    private static Vector values = new Vector();

    public static final MarketSide BID = new MarketSide("BID", 0);
    public static final MarketSide ASK = new MarketSide("ASK", 1);

    private MarketSide(String name, int ordinal) {
        super(values, name, ordinal);
    }

    /**
     * Null for an ordinal other than 0 or 1.
     */
    public static MarketSide valueOf(int ordinal) {
        return (MarketSide) get(values, ordinal);
    }

    public MarketSide invert() {
        return this == BID ? ASK : BID;
    }

    private Object readResolve() {
        return get(values, getOrdinal());
    }
}
