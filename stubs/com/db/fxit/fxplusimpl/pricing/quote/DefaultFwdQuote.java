// Stand-in: TODO
package com.db.fxit.fxplusimpl.pricing.quote;

public class DefaultFwdQuote implements com.db.fxplus.pricing.quote.FwdQuote {
    private com.db.fxplus.pricing.quote.PointsLeg pointsLeg;

    public DefaultFwdQuote(String p0, com.db.fxit.fxplusimpl.pricing.quote.DefaultPointsLeg p1) {
        // TODO
    }

    public com.db.fxplus.pricing.quote.PointsLeg getPointsLeg() {
        return pointsLeg;
    }
}
