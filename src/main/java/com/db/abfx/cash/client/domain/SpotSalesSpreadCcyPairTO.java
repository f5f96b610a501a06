package com.db.abfx.cash.client.domain;

public class SpotSalesSpreadCcyPairTO {
    private int additionalSpotDecimals;
    private double ask;
    private double bid;
    private String ccyPair;
    private double maxSpread;
    private String method;
    private double skewPips;
    private String unit;

    public int getAdditionalSpotDecimals() {
        return additionalSpotDecimals;
    }

    public double getAsk() {
        return ask;
    }

    public double getBid() {
        return bid;
    }

    public String getCcyPair() {
        return ccyPair;
    }

    public double getMaxSpread() {
        return maxSpread;
    }

    public String getMethod() {
        return method;
    }

    public double getSkewPips() {
        return skewPips;
    }

    public String getUnit() {
        return unit;
    }

    public void setAdditionalSpotDecimals(int p0) {
        additionalSpotDecimals = (int) p0;
    }

    public void setAsk(double p0) {
        ask = (double) p0;
    }

    public void setBid(double p0) {
        bid = (double) p0;
    }

    public void setCcyPair(String p0) {
        ccyPair = (String) p0;
    }

    public void setMaxSpread(double p0) {
        maxSpread = (double) p0;
    }

    public void setMethod(String p0) {
        method = (String) p0;
    }

    public void setSkewPips(double p0) {
        skewPips = (double) p0;
    }

    public void setUnit(String p0) {
        unit = (String) p0;
    }
}
