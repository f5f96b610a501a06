/*
 * Holds forward sales spread settings for a currency pair pattern: the pattern with a priority, a
 * default sales spread percent, a liquidity regeneration time, and seven spread overrides named
 * ON, TN, 1M, 3M, 6M, 1Y and Last. Every field is a plain value with no validation; numbers start
 * at zero and the pattern at null. Nothing in this class compares patterns or orders entries by
 * priority.
 */
package com.db.abfx.cash.client.domain;

public class FwdSalesSpreadCcyPairDetailsTO {

    /**
     * Stored as given; no pattern syntax is checked here.
     */
    private String ccyPairPattern;
    private int ccyPairPatternPriority;
    /**
     * An int, so fractional percents cannot be stored, and values outside 0 to 100 are not
     * rejected.
     */
    private int defaultSalesSpreadPercent;
    /**
     * A long with no range check; its default of zero cannot be told apart from an explicit zero.
     */
    private long liquidityRegenTimeInMillis;
    private double spreadOverrideON;
    private double spreadOverrideTN;
    private double spreadOverride1M;
    private double spreadOverride3M;
    private double spreadOverride6M;
    private double spreadOverride1Y;
    /**
     * The seventh override; this class ties it to no tenor.
     */
    private double spreadOverrideLast;

    public String getCcyPairPattern() {
        return ccyPairPattern;
    }

    public void setCcyPairPattern(String ccyPairPattern) {
        this.ccyPairPattern = ccyPairPattern;
    }

    public int getCcyPairPatternPriority() {
        return ccyPairPatternPriority;
    }

    public void setCcyPairPatternPriority(int ccyPairPatternPriority) {
        this.ccyPairPatternPriority = ccyPairPatternPriority;
    }

    public int getDefaultSalesSpreadPercent() {
        return defaultSalesSpreadPercent;
    }

    public void setDefaultSalesSpreadPercent(int defaultSalesSpreadPercent) {
        this.defaultSalesSpreadPercent = defaultSalesSpreadPercent;
    }

    public long getLiquidityRegenTimeInMillis() {
        return liquidityRegenTimeInMillis;
    }

    public void setLiquidityRegenTimeInMillis(long liquidityRegenTimeInMillis) {
        this.liquidityRegenTimeInMillis = liquidityRegenTimeInMillis;
    }

    public double getSpreadOverrideON() {
        return spreadOverrideON;
    }

    public void setSpreadOverrideON(double spreadOverrideON) {
        this.spreadOverrideON = spreadOverrideON;
    }

    public double getSpreadOverrideTN() {
        return spreadOverrideTN;
    }

    public void setSpreadOverrideTN(double spreadOverrideTN) {
        this.spreadOverrideTN = spreadOverrideTN;
    }

    public double getSpreadOverride1M() {
        return spreadOverride1M;
    }

    public void setSpreadOverride1M(double spreadOverride1M) {
        this.spreadOverride1M = spreadOverride1M;
    }

    public double getSpreadOverride3M() {
        return spreadOverride3M;
    }

    public void setSpreadOverride3M(double spreadOverride3M) {
        this.spreadOverride3M = spreadOverride3M;
    }

    public double getSpreadOverride6M() {
        return spreadOverride6M;
    }

    public void setSpreadOverride6M(double spreadOverride6M) {
        this.spreadOverride6M = spreadOverride6M;
    }

    public double getSpreadOverride1Y() {
        return spreadOverride1Y;
    }

    public void setSpreadOverride1Y(double spreadOverride1Y) {
        this.spreadOverride1Y = spreadOverride1Y;
    }

    public double getSpreadOverrideLast() {
        return spreadOverrideLast;
    }

    public void setSpreadOverrideLast(double spreadOverrideLast) {
        this.spreadOverrideLast = spreadOverrideLast;
    }
}
