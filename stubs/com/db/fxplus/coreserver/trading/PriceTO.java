// Stand-in for the platform's transfer form of the price a trade request was dealt on.
package com.db.fxplus.coreserver.trading;

public class PriceTO {
    private SpotLegTO spotLeg;
    private long publishedByClientTimestamp;

    public PriceTO(SpotLegTO spotLeg) {
        this.spotLeg = spotLeg;
    }

    public SpotLegTO getSpotLeg() {
        return spotLeg;
    }

    public long getPublishedByClientTimestamp() {
        return publishedByClientTimestamp;
    }

    public void setPublishedByClientTimestamp(long publishedByClientTimestamp) {
        this.publishedByClientTimestamp = publishedByClientTimestamp;
    }
}
