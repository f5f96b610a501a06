// Stand-in: TODO
package com.db.reflex.damping;

public class SpotPrice {
    private double ask;
    private double bid;

    public double getAsk() {
        return ask;
    }

    public double getBid() {
        return bid;
    }
}
