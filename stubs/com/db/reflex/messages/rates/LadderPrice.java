// Stand-in for the rates engine's per-ladder state in a spot price: ladder name, core flag, tradeability.
package com.db.reflex.messages.rates;

public class LadderPrice {

    private final String ladderName;
    private final boolean core;
    private boolean tradeable = true;
    private String[] alerts = new String[0];

    public LadderPrice(String ladderName, boolean core) {
        this.ladderName = ladderName;
        this.core = core;
    }

    /**
     * The alerts raised on this ladder; none are raised here.
     */
    public String[] getAlerts() {
        return alerts;
    }

    public boolean getCore() {
        return core;
    }

    public String getLadderName() {
        return ladderName;
    }

    public boolean isTradeable() {
        return tradeable;
    }

    void setTradeable(boolean tradeable) {
        this.tradeable = tradeable;
    }
}
