// Stand-in: TODO
package com.db.fxplus.pricing.quote;

public interface PointsLeg extends com.db.fxplus.pricing.quote.QuoteLeg {

    double getBeforeSpotAdjustedAskPoints();

    double getBeforeSpotAdjustedBidPoints();

    double getMaxTradableLimit();

    String getRoutingInfo();

    String getTenorId();

    boolean isBeforeSpotAdjustedAskPointsTradable();

    boolean isBeforeSpotAdjustedBidPointsTradable();
}
