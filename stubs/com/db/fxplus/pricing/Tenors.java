// Stand-in: TODO
package com.db.fxplus.pricing;

public class Tenors {

    public static final Object[] ALL_TENORS_LIST = null; // TODO

    public static final Object[] IMM_DATES = null; // TODO

    public static final Object[] OUTRIGHT_RFDS_TENORS_LIST = null; // TODO

    public static com.db.tradingplus.common.domain.FinDate approximateTenor(com.db.tradingplus.common.domain.CcyPair p0, String p1) {
        throw new UnsupportedOperationException("TODO");
    }
}
