// Stand-in: TODO
package com.db.reflex.interestapi.pricing;

public class InterestPricer {

    public InterestPricer(com.db.abfx.cash.common.service.spotpricer.RateComponentsWrapper p0, com.db.abfx.cash.common.service.spotpricer.RateComponentsWrapper p1, com.db.abfx.cash.common.service.spotpricer.RateComponentsWrapper p2, com.db.abfx.cash.common.service.spotpricer.RateComponentsWrapper p3, com.db.abfx.cash.common.service.spotpricer.RateComponentsWrapper p4, com.db.reflex.damping.DampedSpotRateCalculator p5, java.util.HashMap p6) {
        // TODO
    }

    public com.db.reflex.interestapi.InterestRung[] priceInterestRungs(String p0, String p1, String p2, String p3) {
        throw new UnsupportedOperationException("TODO");
    }
}
