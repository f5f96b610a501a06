// Stand-in: TODO
package com.db.fxit.fxplusimpl.pricing.quote;

public class DefaultCcyPairData {

    public DefaultCcyPairData(String p0, byte p1, byte p2, byte p3, byte p4) {
        // TODO
    }
}
