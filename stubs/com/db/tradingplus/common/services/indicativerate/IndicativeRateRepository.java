// Stand-in: TODO
package com.db.tradingplus.common.services.indicativerate;

public class IndicativeRateRepository {

    public double getIndicativeRate(com.db.tradingplus.common.domain.Ccy p0, com.db.tradingplus.common.domain.Ccy p1) {
        throw new UnsupportedOperationException("TODO");
    }

    public double getIndicativeRate(com.db.tradingplus.common.domain.CcyPair p0) {
        throw new UnsupportedOperationException("TODO");
    }
}
