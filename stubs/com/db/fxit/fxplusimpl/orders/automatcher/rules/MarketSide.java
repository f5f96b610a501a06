// Stand-in for the platform's order matcher side (typesafe enum of BID and ASK).
package com.db.fxit.fxplusimpl.orders.automatcher.rules;

public class MarketSide {

    public static final MarketSide BID = new MarketSide("BID");
    public static final MarketSide ASK = new MarketSide("ASK");

    private final String name;

    private MarketSide(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
