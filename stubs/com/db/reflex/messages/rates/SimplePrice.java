// Stand-in: TODO
package com.db.reflex.messages.rates;

public class SimplePrice {
    private double ask;
    private double bid;
    private boolean tradeable;

    public double getAsk() {
        return ask;
    }

    public double getBid() {
        return bid;
    }

    public boolean isTradeable() {
        return tradeable;
    }
}
