// Stand-in: TODO
package com.db.fxplus.coreserver.trading;

public class PriceTO {
    private com.db.fxplus.coreserver.trading.SpotLegTO spotLeg;
    private long publishedByClientTimestamp;

    public com.db.fxplus.coreserver.trading.SpotLegTO getSpotLeg() {
        return spotLeg;
    }

    public void setPublishedByClientTimestamp(long p0) {
        publishedByClientTimestamp = (long) p0;
    }
}
