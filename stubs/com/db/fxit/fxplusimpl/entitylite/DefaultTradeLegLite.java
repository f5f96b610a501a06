// Stand-in: TODO
package com.db.fxit.fxplusimpl.entitylite;

public class DefaultTradeLegLite implements com.db.fxplus.entitylite.TradeLegLite {
    private String ccy1;
    private double ccy1Amount;
    private String ccy2;
    private double ccy2Amount;
    private double rate;
    private String valueDate;

    public DefaultTradeLegLite(String p0, String p1, double p2, String p3, double p4, double p5) {
        // TODO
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

    public String getValueDate() {
        return valueDate;
    }
}
