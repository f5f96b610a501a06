// Stand-in for the platform's forward points leg: points, tradability, limit, routing and tenor of one quoted forward date.
package com.db.fxit.fxplusimpl.pricing.quote;

import com.db.fxit.fxplusimpl.pricing.DefaultMaturityDate;
import com.db.fxplus.pricing.quote.PointsLeg;

import java.util.Date;

public class DefaultPointsLeg implements PointsLeg, java.io.Serializable {
    private final DefaultMaturityDate maturityDate;
    private String tenorId;
    private final char dealtSide;
    private final double amount;
    private final int level;
    private final double maxTradableLimit;
    private final boolean bidTradable;
    private final boolean askTradable;
    private double bidPoints;
    private double askPoints;
    private final String routingInfo;
    private final boolean indicative;

    /**
     * @param maturityDate the forward date
     * @param tenorId the tenor id, or null for a broken date (see setTenorId)
     * @param dealtSide 'L' for amounts in the base (left) currency, 'R' for the quoted one
     * @param amount the amount the points are good for, NaN for any
     * @param level the ladder level, 0 for the top
     * @param maxTradableLimit the largest amount tradable at this date
     * @param bidTradable whether the bid points may be dealt on
     * @param askTradable whether the ask points may be dealt on
     * @param bidPoints bid points before spot adjustment, NaN until set (see setPoints)
     * @param askPoints ask points before spot adjustment, NaN until set
     * @param routingInfo five dot-separated parts, the last three dealer, area and portfolio
     * @param indicative an indicative leg is tradable on neither side
     */
    public DefaultPointsLeg(DefaultMaturityDate maturityDate, String tenorId, char dealtSide,
                            double amount, int level, double maxTradableLimit,
                            boolean bidTradable, boolean askTradable,
                            double bidPoints, double askPoints, String routingInfo,
                            boolean indicative) {
        this.maturityDate = maturityDate;
        this.tenorId = tenorId;
        this.dealtSide = dealtSide;
        this.amount = amount;
        this.level = level;
        this.maxTradableLimit = maxTradableLimit;
        this.bidTradable = bidTradable;
        this.askTradable = askTradable;
        this.bidPoints = bidPoints;
        this.askPoints = askPoints;
        this.routingInfo = routingInfo;
        this.indicative = indicative;
    }

    /** Sets the bid and ask points before spot adjustment. */
    public void setPoints(double bidPoints, double askPoints) {
        this.bidPoints = bidPoints;
        this.askPoints = askPoints;
    }

    public void setTenorId(String tenorId) {
        this.tenorId = tenorId;
    }

    public double getBeforeSpotAdjustedAskPoints() {
        return askPoints;
    }

    public double getBeforeSpotAdjustedBidPoints() {
        return bidPoints;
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
        return askTradable && !indicative && !Double.isNaN(askPoints);
    }

    public boolean isBeforeSpotAdjustedBidPointsTradable() {
        return bidTradable && !indicative && !Double.isNaN(bidPoints);
    }

    public Date getMaturityDate() {
        return maturityDate;
    }

    public String toString() {
        return "PointsLeg(" + tenorId + ", " + maturityDate + ", " + bidPoints + "/" + askPoints
            + ", tradable " + bidTradable + "/" + askTradable + (indicative ? ", indicative" : "")
            + ", " + dealtSide + " " + amount + " level " + level
            + ", limit " + maxTradableLimit + ", " + routingInfo + ")";
    }
}
