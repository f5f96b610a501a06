// Stand-in for the rates engine's forward rate message; callers only read which ccy pair it is for.
package com.db.reflex.messages.rates;

public class ForwardRate {

    private final String ccyPair;

    public ForwardRate(String ccyPair) {
        this.ccyPair = ccyPair;
    }

    public String getCcyPair() {
        return ccyPair;
    }
}
