package com.db.abfx.cash.client.domain;

public class FwdSalesSpreadCcyPairDetailsTO {
    private String ccyPairPattern;
    private int ccyPairPatternPriority;
    private int defaultSalesSpreadPercent;
    private long liquidityRegenTimeInMillis;
    private double spreadOverride1M;
    private double spreadOverride1Y;
    private double spreadOverride3M;
    private double spreadOverride6M;
    private double spreadOverrideLast;
    private double spreadOverrideON;
    private double spreadOverrideTN;

    public String getCcyPairPattern() {
        return ccyPairPattern;
    }

    public int getCcyPairPatternPriority() {
        return ccyPairPatternPriority;
    }

    public int getDefaultSalesSpreadPercent() {
        return defaultSalesSpreadPercent;
    }

    public long getLiquidityRegenTimeInMillis() {
        return liquidityRegenTimeInMillis;
    }

    public double getSpreadOverride1M() {
        return spreadOverride1M;
    }

    public double getSpreadOverride1Y() {
        return spreadOverride1Y;
    }

    public double getSpreadOverride3M() {
        return spreadOverride3M;
    }

    public double getSpreadOverride6M() {
        return spreadOverride6M;
    }

    public double getSpreadOverrideLast() {
        return spreadOverrideLast;
    }

    public double getSpreadOverrideON() {
        return spreadOverrideON;
    }

    public double getSpreadOverrideTN() {
        return spreadOverrideTN;
    }

    public void setCcyPairPattern(String p0) {
        ccyPairPattern = (String) p0;
    }

    public void setCcyPairPatternPriority(int p0) {
        ccyPairPatternPriority = (int) p0;
    }

    public void setDefaultSalesSpreadPercent(int p0) {
        defaultSalesSpreadPercent = (int) p0;
    }

    public void setLiquidityRegenTimeInMillis(long p0) {
        liquidityRegenTimeInMillis = (long) p0;
    }

    public void setSpreadOverride1M(double p0) {
        spreadOverride1M = (double) p0;
    }

    public void setSpreadOverride1Y(double p0) {
        spreadOverride1Y = (double) p0;
    }

    public void setSpreadOverride3M(double p0) {
        spreadOverride3M = (double) p0;
    }

    public void setSpreadOverride6M(double p0) {
        spreadOverride6M = (double) p0;
    }

    public void setSpreadOverrideLast(double p0) {
        spreadOverrideLast = (double) p0;
    }

    public void setSpreadOverrideON(double p0) {
        spreadOverrideON = (double) p0;
    }

    public void setSpreadOverrideTN(double p0) {
        spreadOverrideTN = (double) p0;
    }
}
