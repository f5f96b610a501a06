// Stand-in for the platform's spot part of a quote set: holds the spot leg.
package com.db.fxplus.pricing.quote;

public class Spot implements java.io.Serializable {
    private final SpotLeg spotLeg;

    public Spot(SpotLeg spotLeg) {
        this.spotLeg = spotLeg;
    }

    public SpotLeg getSpotLeg() {
        return spotLeg;
    }

    public String toString() {
        return "Spot(" + spotLeg + ")";
    }
}
