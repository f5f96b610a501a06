// Stand-in: TODO
package com.db.reflex.interestapi.pricing;

public class InterestPricer {

    public InterestPricer(ratesapi.fx.interestapi.services.intereststack.RateComponentsWrapper p0, ratesapi.fx.interestapi.services.intereststack.RateComponentsWrapper p1, ratesapi.fx.interestapi.services.intereststack.RateComponentsWrapper p2, ratesapi.fx.interestapi.services.intereststack.RateComponentsWrapper p3, ratesapi.fx.interestapi.services.intereststack.RateComponentsWrapper p4, com.db.reflex.damping.DampedSpotRateCalculator p5, java.util.HashMap p6) {
        // TODO
    }

    public com.db.reflex.interestapi.InterestRung[] priceInterestRungs(String p0, String p1, String p2, String p3) {
        throw new UnsupportedOperationException("TODO");
    }
}
