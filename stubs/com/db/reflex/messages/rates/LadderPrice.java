// Stand-in: TODO
package com.db.reflex.messages.rates;

public class LadderPrice {
    private String[] alerts;
    private boolean core;
    private String ladderName;
    private boolean tradeable;

    public LadderPrice(String p0, boolean p1) {
        // TODO
    }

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
}
