// Stand-in for the rates engine's ladder rung config: spread range, size limit and book of one rung.
package com.db.reflex.messages.config;

public class LadderRung {

    private final double maxTradingLimit;
    private final double minSpread;
    private final double maxSpread;
    private final String book;
    private final boolean enabled;
    private final boolean coreRung;

    /**
     * The limit is an amount in the pair's base ccy; the spreads are in rate units.
     */
    public LadderRung(double maxTradingLimit, double minSpread, double maxSpread, String book, boolean enabled, boolean coreRung) {
        this.maxTradingLimit = maxTradingLimit;
        this.minSpread = minSpread;
        this.maxSpread = maxSpread;
        this.book = book;
        this.enabled = enabled;
        this.coreRung = coreRung;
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
