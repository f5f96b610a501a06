// Stand-in: TODO
package com.db.reflex.messages.config;

public class LadderRung {
    private String book;
    private double maxSpread;
    private double maxTradingLimit;
    private double minSpread;
    private boolean coreRung;
    private boolean enabled;

    public LadderRung(double p0, double p1, double p2, String p3, boolean p4, boolean p5) {
        // TODO
    }

    public String getBook() {
        return book;
    }

    public double getMaxSpread() {
        return maxSpread;
    }

    public double getMaxTradingLimit() {
        return maxTradingLimit;
    }

    public double getMinSpread() {
        return minSpread;
    }

    public boolean isCoreRung() {
        return coreRung;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
