// Stand-in for the platform's forward points leg: bid/ask points, their tradability, limit, routing and tenor of one forward date.
package com.db.fxplus.pricing.quote;

public interface PointsLeg extends QuoteLeg {

    double getBeforeSpotAdjustedAskPoints();

    double getBeforeSpotAdjustedBidPoints();

    double getMaxTradableLimit();

    String getRoutingInfo();

    String getTenorId();

    boolean isBeforeSpotAdjustedAskPointsTradable();

    boolean isBeforeSpotAdjustedBidPointsTradable();
}
