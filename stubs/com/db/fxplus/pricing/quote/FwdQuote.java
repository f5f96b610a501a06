// Stand-in for the platform's forward quote: one quoted forward date of a quote set.
package com.db.fxplus.pricing.quote;

public interface FwdQuote {

    PointsLeg getPointsLeg();
}
