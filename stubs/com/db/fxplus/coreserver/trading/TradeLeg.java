// Stand-in for the platform's booked trade leg: amounts as magnitudes, prices, maturity and routing.
package com.db.fxplus.coreserver.trading;

import java.util.Date;

public class TradeLeg {
    private double ccy1Amt;
    private double ccy2Amt;
    private double clientPrice;
    private double traderPrice;
    private Date maturityDate;
    private String routingInfo;

    /**
     * @param ccy1Amt     the base currency amount, without sign (the trade's buy/sell gives it)
     * @param ccy2Amt     the quoted currency amount, without sign
     * @param routingInfo "local.reflex.&lt;dealer&gt;.&lt;area&gt;.&lt;portfolio&gt;"
     */
    public TradeLeg(double ccy1Amt, double ccy2Amt, double clientPrice, double traderPrice, Date maturityDate,
                    String routingInfo) {
        this.ccy1Amt = ccy1Amt;
        this.ccy2Amt = ccy2Amt;
        this.clientPrice = clientPrice;
        this.traderPrice = traderPrice;
        this.maturityDate = maturityDate;
        this.routingInfo = routingInfo;
    }

    public double getCcy1Amt() {
        return ccy1Amt;
    }

    public double getCcy2Amt() {
        return ccy2Amt;
    }

    public double getClientPrice() {
        return clientPrice;
    }

    public double getTraderPrice() {
        return traderPrice;
    }

    public Date getMaturityDate() {
        return maturityDate;
    }

    public String getRoutingInfo() {
        return routingInfo;
    }
}
