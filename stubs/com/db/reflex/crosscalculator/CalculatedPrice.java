// Stand-in: TODO
package com.db.reflex.crosscalculator;

public class CalculatedPrice {
    private com.db.reflex.messages.rates.SimplePrice price;

    public double getMaxSizeLimit(java.util.Map p0) {
        throw new UnsupportedOperationException("TODO");
    }

    public double getMinSizeLimit(String p0) {
        throw new UnsupportedOperationException("TODO");
    }

    public com.db.reflex.messages.rates.OddPipAwarePrice getPrice(String p0, double p1, java.util.Map p2) {
        throw new UnsupportedOperationException("TODO");
    }

    public com.db.reflex.messages.rates.SimplePrice getPrice() {
        return price;
    }
}
