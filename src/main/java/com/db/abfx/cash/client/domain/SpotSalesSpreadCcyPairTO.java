/*
 * Holds the spot sales spread of one currency pair: a method and a unit given as free strings, bid
 * and ask values, a maximum spread, a skew in pips and a count of additional spot decimals. No
 * field is validated, so bid, ask and maxSpread are kept as given even when bid exceeds ask or a
 * value is negative.
 */
package com.db.abfx.cash.client.domain;

public class SpotSalesSpreadCcyPairTO {

    private String ccyPair;
    /**
     * Free text with no accepted values fixed here; null until set.
     */
    private String method;
    private String unit;
    private double bid;
    private double ask;
    private double maxSpread;
    private double skewPips;
    /**
     * Same name and type as the field in ClientProfileTO; this class does not combine the two.
     */
    private int additionalSpotDecimals;

    public String getCcyPair() {
        return ccyPair;
    }

    public void setCcyPair(String ccyPair) {
        this.ccyPair = ccyPair;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public double getBid() {
        return bid;
    }

    public void setBid(double bid) {
        this.bid = bid;
    }

    public double getAsk() {
        return ask;
    }

    public void setAsk(double ask) {
        this.ask = ask;
    }

    public double getMaxSpread() {
        return maxSpread;
    }

    public void setMaxSpread(double maxSpread) {
        this.maxSpread = maxSpread;
    }

    public double getSkewPips() {
        return skewPips;
    }

    public void setSkewPips(double skewPips) {
        this.skewPips = skewPips;
    }

    public int getAdditionalSpotDecimals() {
        return additionalSpotDecimals;
    }

    public void setAdditionalSpotDecimals(int additionalSpotDecimals) {
        this.additionalSpotDecimals = additionalSpotDecimals;
    }
}
