package com.db.abfx.cash.client.domain;

public class SpotLiquidityCcyPairTO {
    private String ccyPair;
    private double liquidityAmount;
    private double regenAmount;
    private int regenTimeInSeconds;

    public String getCcyPair() {
        return ccyPair;
    }

    public double getLiquidityAmount() {
        return liquidityAmount;
    }

    public double getRegenAmount() {
        return regenAmount;
    }

    public int getRegenTimeInSeconds() {
        return regenTimeInSeconds;
    }

    public void setCcyPair(String p0) {
        ccyPair = (String) p0;
    }

    public void setLiquidityAmount(double p0) {
        liquidityAmount = (double) p0;
    }

    public void setRegenAmount(double p0) {
        regenAmount = (double) p0;
    }

    public void setRegenTimeInSeconds(int p0) {
        regenTimeInSeconds = (int) p0;
    }
}
