// Stand-in: TODO
package com.db.fxplus.coreserver.trading;

public class TradeLeg {
    private double ccy1Amt;
    private double ccy2Amt;
    private double clientPrice;
    private java.util.Date maturityDate;
    private String routingInfo;
    private double traderPrice;

    public double getCcy1Amt() {
        return ccy1Amt;
    }

    public double getCcy2Amt() {
        return ccy2Amt;
    }

    public double getClientPrice() {
        return clientPrice;
    }

    public java.util.Date getMaturityDate() {
        return maturityDate;
    }

    public String getRoutingInfo() {
        return routingInfo;
    }

    public double getTraderPrice() {
        return traderPrice;
    }
}
