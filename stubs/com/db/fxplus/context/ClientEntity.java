// Stand-in: TODO
package com.db.fxplus.context;

public class ClientEntity {
    private boolean interestPricing;

    public boolean isInterestPricing() {
        return interestPricing;
    }
}
