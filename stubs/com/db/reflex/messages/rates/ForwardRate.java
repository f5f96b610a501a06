// Stand-in: TODO
package com.db.reflex.messages.rates;

public class ForwardRate {
    private String ccyPair;

    public String getCcyPair() {
        return ccyPair;
    }
}
