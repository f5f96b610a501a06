// Stand-in: TODO
package com.db.tradingplus.common.domain;

public class CcyPair {
    private com.db.tradingplus.common.domain.Ccy baseCcy;
    private String code;
    private com.db.tradingplus.common.domain.Ccy quotedCcy;

    public static final com.db.tradingplus.common.domain.CcyPair EURUSD = null; // TODO

    public static com.db.tradingplus.common.domain.CcyPair createCcyPair(com.db.tradingplus.common.domain.Ccy p0, com.db.tradingplus.common.domain.Ccy p1) {
        throw new UnsupportedOperationException("TODO");
    }

    public static com.db.tradingplus.common.domain.CcyPair createCcyPair(Object p0) {
        throw new UnsupportedOperationException("TODO");
    }

    public static com.db.tradingplus.common.domain.CcyPair createCcyPair(String p0) {
        throw new UnsupportedOperationException("TODO");
    }

    public com.db.tradingplus.common.domain.Ccy getBaseCcy() {
        return baseCcy;
    }

    public String getCode() {
        return code;
    }

    public com.db.tradingplus.common.domain.Ccy getQuotedCcy() {
        return quotedCcy;
    }

    public com.db.tradingplus.common.domain.CcyPair reciprocal() {
        throw new UnsupportedOperationException("TODO");
    }
}
