// Stand-in for the rates engine's bid/ask pair used by damped rungs.
package com.db.reflex.damping;

public class SpotPrice {

    private final double bid;
    private final double ask;

    public SpotPrice(double bid, double ask) {
        this.bid = bid;
        this.ask = ask;
    }

    public double getAsk() {
        return ask;
    }

    public double getBid() {
        return bid;
    }

    public String toString() {
        return bid + "/" + ask;
    }
}
