// Stand-in for the platform's per-pair quote data: decimals and tick sizes given; no caller gives an NDF flag, so it is false.
package com.db.fxit.fxplusimpl.pricing.quote;

import com.db.fxplus.pricing.quote.CcyPairData;

public class DefaultCcyPairData implements CcyPairData, java.io.Serializable {
    private final String ccyPair;
    private final int spotTickSize;
    private final int spotPriceDecimals;
    private final int fwdTickSize;
    private final int fwdPointsDecimals;

    /**
     * @param ccyPair the six-letter pair code, e.g. "EURUSD"
     * @param spotTickSize decimals of one spot pip (4 gives 0.0001)
     * @param spotPriceDecimals decimals a spot price is shown with
     * @param fwdTickSize decimals of one forward pip
     * @param fwdPointsDecimals decimals forward points are shown with
     */
    public DefaultCcyPairData(String ccyPair, byte spotTickSize, byte spotPriceDecimals,
                              byte fwdTickSize, byte fwdPointsDecimals) {
        this.ccyPair = ccyPair;
        this.spotTickSize = spotTickSize;
        this.spotPriceDecimals = spotPriceDecimals;
        this.fwdTickSize = fwdTickSize;
        this.fwdPointsDecimals = fwdPointsDecimals;
    }

    public int getSpotPriceDecimals() {
        return spotPriceDecimals;
    }

    public int getSpotTickSize() {
        return spotTickSize;
    }

    public boolean hasNDFCcy() {
        return false;
    }

    public String toString() {
        return "CcyPairData(" + ccyPair + ", spot " + spotTickSize + "/" + spotPriceDecimals
            + ", fwd " + fwdTickSize + "/" + fwdPointsDecimals + ")";
    }
}
