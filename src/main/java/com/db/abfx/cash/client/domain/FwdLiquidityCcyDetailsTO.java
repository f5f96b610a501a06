package com.db.abfx.cash.client.domain;

public class FwdLiquidityCcyDetailsTO {
    private String ccyPair;
    private double liquidityOverride12M;
    private double liquidityOverride24M;
    private double liquidityOverride3M;
    private double liquidityOverride6M;
    private double liquidityOverrideLast;

    public String getCcyPair() {
        return ccyPair;
    }

    public double getLiquidityOverride12M() {
        return liquidityOverride12M;
    }

    public double getLiquidityOverride24M() {
        return liquidityOverride24M;
    }

    public double getLiquidityOverride3M() {
        return liquidityOverride3M;
    }

    public double getLiquidityOverride6M() {
        return liquidityOverride6M;
    }

    public double getLiquidityOverrideLast() {
        return liquidityOverrideLast;
    }

    public void setCcyPair(String p0) {
        ccyPair = (String) p0;
    }

    public void setLiquidityOverride12M(double p0) {
        liquidityOverride12M = (double) p0;
    }

    public void setLiquidityOverride24M(double p0) {
        liquidityOverride24M = (double) p0;
    }

    public void setLiquidityOverride3M(double p0) {
        liquidityOverride3M = (double) p0;
    }

    public void setLiquidityOverride6M(double p0) {
        liquidityOverride6M = (double) p0;
    }

    public void setLiquidityOverrideLast(double p0) {
        liquidityOverrideLast = (double) p0;
    }
}
