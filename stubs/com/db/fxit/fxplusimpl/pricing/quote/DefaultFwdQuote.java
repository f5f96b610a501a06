// Stand-in for the platform's forward quote: a quote type and its points leg.
package com.db.fxit.fxplusimpl.pricing.quote;

import com.db.fxplus.pricing.quote.FwdQuote;
import com.db.fxplus.pricing.quote.PointsLeg;

public class DefaultFwdQuote implements FwdQuote, java.io.Serializable {
    private final String type;
    private final PointsLeg pointsLeg;

    /**
     * @param type the quote type, e.g. "FWD"
     */
    public DefaultFwdQuote(String type, DefaultPointsLeg pointsLeg) {
        this.type = type;
        this.pointsLeg = pointsLeg;
    }

    public PointsLeg getPointsLeg() {
        return pointsLeg;
    }

    public String toString() {
        return "FwdQuote(" + type + ", " + pointsLeg + ")";
    }
}
