// Stand-in for the rates engine's spread alert config: alerts when the spread widens by spreadFactor.
package com.db.reflex.messages.config;

public class SpreadAlert extends LadderAlert {

    private final double spreadFactor;

    public SpreadAlert(String type, boolean enabled, double spreadFactor) {
        super(type, enabled);
        this.spreadFactor = spreadFactor;
    }

    public double getSpreadFactor() {
        return spreadFactor;
    }
}
