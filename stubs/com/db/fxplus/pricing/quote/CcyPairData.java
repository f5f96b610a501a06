// Stand-in for the platform's per-pair quote data: spot decimals, tick size and the NDF flag of a quote set.
package com.db.fxplus.pricing.quote;

public interface CcyPairData {

    int getSpotPriceDecimals();

    int getSpotTickSize();

    boolean hasNDFCcy();
}
