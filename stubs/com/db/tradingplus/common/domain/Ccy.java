// Stand-in: TODO
package com.db.tradingplus.common.domain;

public class Ccy {
    private String code;

    public static final com.db.tradingplus.common.domain.Ccy CAD = null; // TODO

    public static final com.db.tradingplus.common.domain.Ccy EUR = null; // TODO

    public static final com.db.tradingplus.common.domain.Ccy USD = null; // TODO

    public static com.db.tradingplus.common.domain.Ccy createCcy(String p0) {
        throw new UnsupportedOperationException("TODO");
    }

    public String getCode() {
        return code;
    }
}
