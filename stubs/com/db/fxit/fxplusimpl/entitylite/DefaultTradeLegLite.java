// Stand-in for the platform's light trade leg bean.
package com.db.fxit.fxplusimpl.entitylite;

import com.db.fxplus.entitylite.TradeLegLite;

public class DefaultTradeLegLite implements TradeLegLite {
    private String valueDate;
    private String ccy1;
    private double ccy1Amount;
    private String ccy2;
    private double ccy2Amount;
    private double rate;

    /**
     * @param valueDate "dd-MMM-yyyy", e.g. "05-Mar-2024"
     */
    public DefaultTradeLegLite(String valueDate, String ccy1, double ccy1Amount, String ccy2, double ccy2Amount,
                               double rate) {
        this.valueDate = valueDate;
        this.ccy1 = ccy1;
        this.ccy1Amount = ccy1Amount;
        this.ccy2 = ccy2;
        this.ccy2Amount = ccy2Amount;
        this.rate = rate;
    }

    public String getValueDate() {
        return valueDate;
    }

    public String getCcy1() {
        return ccy1;
    }

    public double getCcy1Amount() {
        return ccy1Amount;
    }

    public String getCcy2() {
        return ccy2;
    }

    public double getCcy2Amount() {
        return ccy2Amount;
    }

    public double getRate() {
        return rate;
    }

    public String toString() {
        return "TradeLegLite{" + valueDate + ", " + ccy1 + " " + ccy1Amount + ", " + ccy2 + " " + ccy2Amount
                + ", rate=" + rate + "}";
    }
}
