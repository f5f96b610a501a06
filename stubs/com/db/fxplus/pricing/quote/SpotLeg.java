// Stand-in for the platform's spot quote leg: bid/ask spot rates, spot maturity and routing info.
package com.db.fxplus.pricing.quote;

import java.util.Date;

public class SpotLeg implements QuoteLeg, java.io.Serializable {
    private final Date maturityDate;
    private final double bidPrice;
    private final double askPrice;
    private final String routingInfo;

    /**
     * @param maturityDate the spot value date (midnight GMT)
     * @param routingInfo five dot-separated parts, the last three dealer, area and portfolio
     */
    public SpotLeg(Date maturityDate, double bidPrice, double askPrice, String routingInfo) {
        this.maturityDate = maturityDate;
        this.bidPrice = bidPrice;
        this.askPrice = askPrice;
        this.routingInfo = routingInfo;
    }

    public double getAskPrice() {
        return askPrice;
    }

    public double getBidPrice() {
        return bidPrice;
    }

    public Date getMaturityDate() {
        return maturityDate;
    }

    public String getRoutingInfo() {
        return routingInfo;
    }

    public String toString() {
        return "SpotLeg(" + bidPrice + "/" + askPrice + ", maturity=" + maturityDate + ", " + routingInfo + ")";
    }
}
