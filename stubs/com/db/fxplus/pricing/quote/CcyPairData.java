// Stand-in: TODO
package com.db.fxplus.pricing.quote;

public class CcyPairData {
    private int spotPriceDecimals;
    private int spotTickSize;

    public int getSpotPriceDecimals() {
        return spotPriceDecimals;
    }

    public int getSpotTickSize() {
        return spotTickSize;
    }

    public boolean hasNDFCcy() {
        throw new UnsupportedOperationException("TODO");
    }
}
