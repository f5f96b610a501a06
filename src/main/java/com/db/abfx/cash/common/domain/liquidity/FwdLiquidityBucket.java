package com.db.abfx.cash.common.domain.liquidity;

import java.util.Vector;

/**
 * Provides lookup of FX liquidity buckets with configurable liquidity amounts.
 * Forward liquidity is determined by looking at relatively small set of possible forward tenors
 * and mapping them onto a handful of liquidity amounts (buckets).
 * Forward liquidity buckets are <i>inclusive upper bound</i>, i.e. they represent <i>up to and including</i>
 * indicated period of time.
 * Currently, the following buckets are supported: Spot...3M, 4M...6M, 7M...12M, 13M...24M, 24M+.
 */
public abstract class FwdLiquidityBucket extends com.db.tradingplus.common.util.enum_.Enum {
    private static final long serialVersionUID = 1;
    /**
     * Must be declared before the constants: static initialisers run in textual order, and each
     * constant hands this vector to the Enum superclass when it is built.
     */
    private static Vector values = new Vector();

    public static final FwdLiquidityBucket TO_3M = new To3M();
    public static final FwdLiquidityBucket TO_6M = new To6M();
    public static final FwdLiquidityBucket TO_12M = new To12M();
    public static final FwdLiquidityBucket TO_24M = new To24M();
    public static final FwdLiquidityBucket OVER_24M = new Over24M();

    public static FwdLiquidityBucket[] getAll() {
        // Order matters. The calculator takes the first bucket whose limit date is not before the
        // trade date, so limits must stay ascending with OVER_24M last.
        return new FwdLiquidityBucket[] {TO_3M, TO_6M, TO_12M, TO_24M, OVER_24M};
    }
    private final String limitTenor;

    private FwdLiquidityBucket(String name, int ordinal, String limitTenor) {
        super(values, name, ordinal);
        this.limitTenor = limitTenor;
    }

    /**
     * Deserialisation swaps in the registered constant of the same name, which keeps identity
     * checks such as hasLimitTenor working.
     */
    private Object readResolve() {
        return get(values, getName());
    }

    public static FwdLiquidityBucket valueOf(String name) {
        return (FwdLiquidityBucket) get(values, name);
    }

    public static Vector getValues() {
        return values;
    }

    public boolean hasLimitTenor() {
        // An identity check; OVER_24M is the only bucket without a limit tenor.
        return this != OVER_24M;
    }

    /**
     * Returns tenor that symbolicly represents upper limit for this bucket.
     * Returns an empty string for {@link #OVER_24M}.
     */
    public String getLimitTenor() {
        return limitTenor;
    }

    public abstract double getLiquidity(FwdLiquidityCcyDetails rmFwdLiquidityCcyDetails);

    private static class To3M extends FwdLiquidityBucket {
        private static final long serialVersionUID = 1;
        To3M() {
            // The limit tenor "3M" is resolved to a date by FwdLiquidityBucketCalculator; this
            // bucket's upper bound is inclusive.
            super("<=3M", 0, "3M");
        }
        public double getLiquidity(FwdLiquidityCcyDetails ccyDetails) {
            return ccyDetails.getLiquidityOverride3M();
        }
    }
    private static class To6M extends FwdLiquidityBucket {
        private static final long serialVersionUID = 1;
        To6M() {
            super("<=6M", 1, "6M");
        }
        public double getLiquidity(FwdLiquidityCcyDetails ccyDetails) {
            return ccyDetails.getLiquidityOverride6M();
        }
    }
    private static class To12M extends FwdLiquidityBucket {
        private static final long serialVersionUID = 1;
        To12M() {
            super("<=12M", 2, "12M");
        }
        public double getLiquidity(FwdLiquidityCcyDetails ccyDetails) {
            return ccyDetails.getLiquidityOverride12M();
        }
    }
    private static class To24M extends FwdLiquidityBucket {
        private static final long serialVersionUID = 1;
        To24M() {
            super("<=24M", 3, "24M");
        }
        public double getLiquidity(FwdLiquidityCcyDetails ccyDetails) {
            return ccyDetails.getLiquidityOverride24M();
        }
    }
    private static class Over24M extends FwdLiquidityBucket {
        private static final long serialVersionUID = 1;
        Over24M() {
            // The empty limit tenor is never resolved; the calculator gives this bucket a sentinel
            // date instead.
            super("24M<", 4, "");
        }
        public double getLiquidity(FwdLiquidityCcyDetails ccyDetails) {
            return ccyDetails.getLiquidityOverrideLast();
        }
    }
}
