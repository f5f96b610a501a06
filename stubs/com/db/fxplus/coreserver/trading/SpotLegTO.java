// Stand-in: TODO
package com.db.fxplus.coreserver.trading;

public class SpotLegTO {
    private String reflexDealer;

    public String getReflexDealer() {
        return reflexDealer;
    }
}
