// Stand-in: TODO
package com.db.reflex.messages.config;

public class SpreadAlert {
    private double spreadFactor;
    private String type;
    private boolean enabled;

    public double getSpreadFactor() {
        return spreadFactor;
    }

    public String getType() {
        return type;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
