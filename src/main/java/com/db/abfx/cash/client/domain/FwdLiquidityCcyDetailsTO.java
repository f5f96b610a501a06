/*
 * Holds liquidity override values for one currency pair in five doubles, four named 3M, 6M, 12M
 * and 24M and one named Last. All start at zero, so an override that was never set cannot be told
 * apart from an explicit zero. No setter checks sign or range.
 */
package com.db.abfx.cash.client.domain;

public class FwdLiquidityCcyDetailsTO {

    private String ccyPair;
    private double liquidityOverride3M;
    private double liquidityOverride6M;
    private double liquidityOverride12M;
    private double liquidityOverride24M;
    /**
     * The fifth override; nothing in this class ties it to a period.
     */
    private double liquidityOverrideLast;

    public String getCcyPair() {
        return ccyPair;
    }

    public void setCcyPair(String ccyPair) {
        this.ccyPair = ccyPair;
    }

    public double getLiquidityOverride3M() {
        return liquidityOverride3M;
    }

    public void setLiquidityOverride3M(double liquidityOverride3M) {
        this.liquidityOverride3M = liquidityOverride3M;
    }

    public double getLiquidityOverride6M() {
        return liquidityOverride6M;
    }

    public void setLiquidityOverride6M(double liquidityOverride6M) {
        this.liquidityOverride6M = liquidityOverride6M;
    }

    public double getLiquidityOverride12M() {
        return liquidityOverride12M;
    }

    public void setLiquidityOverride12M(double liquidityOverride12M) {
        this.liquidityOverride12M = liquidityOverride12M;
    }

    public double getLiquidityOverride24M() {
        return liquidityOverride24M;
    }

    public void setLiquidityOverride24M(double liquidityOverride24M) {
        this.liquidityOverride24M = liquidityOverride24M;
    }

    public double getLiquidityOverrideLast() {
        return liquidityOverrideLast;
    }

    public void setLiquidityOverrideLast(double liquidityOverrideLast) {
        this.liquidityOverrideLast = liquidityOverrideLast;
    }
}
