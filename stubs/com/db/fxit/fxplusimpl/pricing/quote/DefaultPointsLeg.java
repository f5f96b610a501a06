// Stand-in: TODO
package com.db.fxit.fxplusimpl.pricing.quote;

public class DefaultPointsLeg implements com.db.fxplus.pricing.quote.PointsLeg {
    private String tenorId;
    private double beforeSpotAdjustedAskPoints;
    private double beforeSpotAdjustedBidPoints;
    private double maxTradableLimit;
    private String routingInfo;
    private boolean beforeSpotAdjustedAskPointsTradable;
    private boolean beforeSpotAdjustedBidPointsTradable;
    private java.util.Date maturityDate;

    public DefaultPointsLeg(com.db.fxit.fxplusimpl.pricing.DefaultMaturityDate p0, Object p1, char p2, double p3, int p4, double p5, boolean p6, boolean p7, double p8, double p9, String p10, boolean p11) {
        // TODO
    }

    public void setPoints(double p0, double p1) {
        throw new UnsupportedOperationException("TODO");
    }

    public void setTenorId(String p0) {
        tenorId = (String) p0;
    }

    public double getBeforeSpotAdjustedAskPoints() {
        return beforeSpotAdjustedAskPoints;
    }

    public double getBeforeSpotAdjustedBidPoints() {
        return beforeSpotAdjustedBidPoints;
    }

    public double getMaxTradableLimit() {
        return maxTradableLimit;
    }

    public String getRoutingInfo() {
        return routingInfo;
    }

    public String getTenorId() {
        return tenorId;
    }

    public boolean isBeforeSpotAdjustedAskPointsTradable() {
        return beforeSpotAdjustedAskPointsTradable;
    }

    public boolean isBeforeSpotAdjustedBidPointsTradable() {
        return beforeSpotAdjustedBidPointsTradable;
    }

    public java.util.Date getMaturityDate() {
        return maturityDate;
    }
}
