/*
 * Holds one currency pair's forward liquidity amounts, one for each FwdLiquidityBucket: up to 3M,
 * 6M, 12M and 24M, and a last amount for anything beyond 24M. Each bucket subclass reads its own
 * amount through the matching getter. The pair is required: both its getter and its setter throw
 * on null. FwdLiquidityCategory keys its map by the result of getCcyPair, so the pair must be set
 * before the details are stored there.
 */
package com.db.abfx.cash.common.domain.liquidity;

import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.util.Stringifier;

/**
 * Domain object used within a given category. Specifies a ccy and liquidity for each tenor.
 *
 */
public class FwdLiquidityCcyDetails {
    private CcyPair ccyPair;
    /**
     * The amounts default to 0.0 until set. An unset bucket therefore gives a maximum liquidity of
     * zero in FwdLiquidity, because the result is the minimum of this amount and the pricer's cap.
     */
    private double liquidityOverride3M;
    private double liquidityOverride6M;
    private double liquidityOverride12M;
    private double liquidityOverride24M;
    /**
     * This amount is read by the OVER_24M bucket, which covers dates after the 24M limit date.
     */
    private double liquidityOverrideLast;

    public CcyPair getCcyPair() {
        // This getter throws rather than returning null, so a details object built without
        // setCcyPair fails when it is stored or looked up.
        if(ccyPair == null) {
            throw new RuntimeException("ccyPair == null");
        }
        return ccyPair;
    }

    public void setCcyPair(CcyPair ccyPair) {
        if(ccyPair == null) {
            throw new RuntimeException("ccyPair == null");
        }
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

    public String toString() {
        Stringifier stringifier = new Stringifier(this);
        stringifier.add("ccyPair", ccyPair);
        stringifier.add("liquidityOverride3M", liquidityOverride3M);
        stringifier.add("liquidityOverride6M", liquidityOverride6M);
        stringifier.add("liquidityOverride12M", liquidityOverride12M);
        stringifier.add("liquidityOverride24M", liquidityOverride24M);
        stringifier.add("liquidityOverrideLast", liquidityOverrideLast);
        return stringifier.toString();
    }
}
