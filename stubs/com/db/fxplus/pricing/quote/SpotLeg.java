// Stand-in: TODO
package com.db.fxplus.pricing.quote;

public class SpotLeg {
    private double askPrice;
    private double bidPrice;
    private java.util.Date maturityDate;
    private String routingInfo;

    public double getAskPrice() {
        return askPrice;
    }

    public double getBidPrice() {
        return bidPrice;
    }

    public java.util.Date getMaturityDate() {
        return maturityDate;
    }

    public String getRoutingInfo() {
        return routingInfo;
    }
}
