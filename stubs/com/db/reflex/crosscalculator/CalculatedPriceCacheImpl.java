// Stand-in: TODO
package com.db.reflex.crosscalculator;

public class CalculatedPriceCacheImpl implements com.db.reflex.crosscalculator.CalculatedPriceCache {

    public CalculatedPriceCacheImpl(com.db.abfx.cash.common.service.spotpricer.RateComponentsWrapper p0, com.db.abfx.cash.common.service.spotpricer.RateComponentsWrapper p1, com.db.abfx.cash.common.service.spotpricer.RateComponentsWrapper p2, com.db.reflex.cache.CrossDependenciesCache p3, com.db.abfx.cash.common.service.spotpricer.RateComponentsWrapper p4, com.db.reflex.damping.DampedSpotRateCalculator p5, boolean p6, java.util.Map p7) {
        // TODO
    }

    public com.db.reflex.crosscalculator.CalculatedPrice getPrice(String p0) {
        throw new UnsupportedOperationException("TODO");
    }
}
