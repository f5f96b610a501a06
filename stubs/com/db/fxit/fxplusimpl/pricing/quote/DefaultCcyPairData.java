// Stand-in for the platform's per-pair quote data: decimals and tick sizes given, the NDF flag taken from the pair's currencies.
package com.db.fxit.fxplusimpl.pricing.quote;

import com.db.fxplus.pricing.quote.CcyPairData;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class DefaultCcyPairData implements CcyPairData, java.io.Serializable {
    /** Currencies that trade as non-deliverable forwards. */
    private static final Set NDF_CCYS = new HashSet(Arrays.asList(new String[] {
        "ARS", "BRL", "CLP", "CNY", "COP", "EGP", "IDR", "INR", "KRW", "KZT", "MYR", "PEN", "PHP",
        "TWD", "VND"}));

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

    /** Whether either currency of the pair is a non-deliverable one. */
    public boolean hasNDFCcy() {
        return ccyPair.length() >= 6
            && (NDF_CCYS.contains(ccyPair.substring(0, 3)) || NDF_CCYS.contains(ccyPair.substring(3, 6)));
    }

    public String toString() {
        return "CcyPairData(" + ccyPair + ", spot " + spotTickSize + "/" + spotPriceDecimals
            + ", fwd " + fwdTickSize + "/" + fwdPointsDecimals + ")";
    }
}
