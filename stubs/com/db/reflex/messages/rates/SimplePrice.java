// Stand-in for the rates engine's simple price: a bid/ask pair and whether it can be traded.
package com.db.reflex.messages.rates;

public class SimplePrice {

    private final double bid;
    private final double ask;
    private final boolean tradeable;

    public SimplePrice(double bid, double ask, boolean tradeable) {
        this.bid = bid;
        this.ask = ask;
        this.tradeable = tradeable;
    }

    public double getAsk() {
        return ask;
    }

    public double getBid() {
        return bid;
    }

    public boolean isTradeable() {
        return tradeable;
    }

    public String toString() {
        return bid + "/" + ask + (tradeable ? "" : " [untradeable]");
    }
}
