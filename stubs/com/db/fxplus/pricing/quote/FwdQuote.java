// Stand-in: TODO
package com.db.fxplus.pricing.quote;

public interface FwdQuote {

    com.db.fxplus.pricing.quote.PointsLeg getPointsLeg();
}
