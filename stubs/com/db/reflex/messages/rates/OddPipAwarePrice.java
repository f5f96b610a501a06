// Stand-in for the rates engine's ladder price: a simple price rounded to the rounding ticks with the odd pip applied.
package com.db.reflex.messages.rates;

public class OddPipAwarePrice extends SimplePrice {

    public OddPipAwarePrice(double bid, double ask, boolean tradeable) {
        super(bid, ask, tradeable);
    }
}
