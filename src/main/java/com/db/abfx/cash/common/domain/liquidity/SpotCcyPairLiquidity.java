/*
 * Holds the spot liquidity settings for one currency pair: a liquidity amount, plus a regeneration
 * amount and a regeneration interval in seconds. The only check is in getCcyPair. The setter
 * accepts null, and the failure then shows up only when the pair is read.
 */
package com.db.abfx.cash.common.domain.liquidity;

import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.util.Stringifier;

/**
 * Domain object to represent the dynamic spot liquidity for the currency pair.
 */

public class SpotCcyPairLiquidity {

    private CcyPair ccyPair;
    private double liquidityAmount;
    /**
     * Measured in whole seconds; the value is 0 until set.
     */
    private int regenTimeInSeconds;
    private double regenAmount;

    public CcyPair getCcyPair() {
        // This getter throws instead of returning null, so an object whose pair was never set, or
        // was set to null, fails on the first read.
        if(ccyPair == null) {
            throw new RuntimeException("ccyPair == null");
        }
        return ccyPair;
    }

    public void setCcyPair(CcyPair ccyPair) {
        this.ccyPair = ccyPair;
    }

    public double getLiquidityAmount() {
        return liquidityAmount;
    }

    public void setLiquidityAmount(double liquidityAmount) {
        this.liquidityAmount = liquidityAmount;
    }

    public int getRegenTimeInSeconds() {
        return regenTimeInSeconds;
    }

    public void setRegenTimeInSeconds(int regenTimeInSeconds) {
        this.regenTimeInSeconds = regenTimeInSeconds;
    }

    public double getRegenAmount() {
        return regenAmount;
    }

    public void setRegenAmount(double regenAmount) {
        this.regenAmount = regenAmount;
    }

    public String toString() {
        Stringifier stringifier = new Stringifier(this);
        stringifier.add("ccyPair", ccyPair);
        stringifier.add("liquidityAmount", liquidityAmount);
        stringifier.add("regenTimeInSeconds", regenTimeInSeconds);
        stringifier.add("regenAmount", regenAmount);
        return stringifier.toString();
    }
}
