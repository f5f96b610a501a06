/*
 * Holds spot liquidity for one currency pair as an amount, a regeneration amount and a
 * regeneration period in whole seconds.
 */
package com.db.abfx.cash.client.domain;

public class SpotLiquidityCcyPairTO {

    private String ccyPair;
    private double liquidityAmount;
    private double regenAmount;
    /**
     * An int of seconds, unlike the millisecond long in FwdSalesSpreadCcyPairDetailsTO; converting
     * needs a factor of 1000, so 5 s is 5000 ms.
     */
    private int regenTimeInSeconds;

    public String getCcyPair() {
        return ccyPair;
    }

    public void setCcyPair(String ccyPair) {
        this.ccyPair = ccyPair;
    }

    public double getLiquidityAmount() {
        return liquidityAmount;
    }

    public void setLiquidityAmount(double liquidityAmount) {
        this.liquidityAmount = liquidityAmount;
    }

    public double getRegenAmount() {
        return regenAmount;
    }

    public void setRegenAmount(double regenAmount) {
        this.regenAmount = regenAmount;
    }

    public int getRegenTimeInSeconds() {
        return regenTimeInSeconds;
    }

    public void setRegenTimeInSeconds(int regenTimeInSeconds) {
        this.regenTimeInSeconds = regenTimeInSeconds;
    }
}
