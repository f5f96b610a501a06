// Stand-in: TODO
package com.db.fxplus.pricing.quote;

public class Spot {
    private com.db.fxplus.pricing.quote.SpotLeg spotLeg;

    public com.db.fxplus.pricing.quote.SpotLeg getSpotLeg() {
        return spotLeg;
    }
}
