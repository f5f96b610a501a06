// Stand-in for the platform's transfer form of a price's spot leg: the dealer that priced it.
package com.db.fxplus.coreserver.trading;

public class SpotLegTO {
    private String reflexDealer;

    public SpotLegTO(String reflexDealer) {
        this.reflexDealer = reflexDealer;
    }

    public String getReflexDealer() {
        return reflexDealer;
    }
}
