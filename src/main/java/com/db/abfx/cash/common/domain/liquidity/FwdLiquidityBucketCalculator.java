package com.db.abfx.cash.common.domain.liquidity;

import com.db.abfx.cash.common.service.tenorcalculator.TenorCalculator;
import com.db.fxplus.pricing.Tenors;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.FinDate;
import com.db.tradingplus.common.system.Registry;

import java.util.Arrays;
import java.util.GregorianCalendar;

/**
 * Calculates liquidity bucket for a given trade date and/or fwdTenor.
 */
public class FwdLiquidityBucketCalculator {
    /**
     * A far-future upper bound for OVER_24M, so every realistic date falls into some bucket.
     * Calendar month 0 is January.
     */
    private static final FinDate SENTINEL_DATE = FinDate.valueOf(new GregorianCalendar(3000, 0, 1));

    private final CcyPair ccyPair;
    private final TenorCalculator tenorCalculator;
    private BucketLiquidity[] bucketLiquidities;

    public FwdLiquidityBucketCalculator(CcyPair ccyPair) {
        this.ccyPair = ccyPair;
        // The TenorCalculator must already be registered when this constructor runs.
        this.tenorCalculator = (TenorCalculator) Registry.getInstance().lookup("TenorCalculator");
        FwdLiquidityBucket[] buckets = FwdLiquidityBucket.getAll();
        bucketLiquidities = new BucketLiquidity[buckets.length];
        for (int ii = 0; ii < buckets.length; ii++) {
            BucketLiquidity liquidity = new BucketLiquidity();
            liquidity.bucket = buckets[ii];
            liquidity.limitDate = SENTINEL_DATE;
            if (buckets[ii].hasLimitTenor()) {
                // Limit dates are fixed at construction; getBucket compares against them and never
                // re-resolves.
                liquidity.limitDate = resolveTenor(buckets[ii].getLimitTenor());
            }
            bucketLiquidities[ii] = liquidity;
        }
    }

    public CcyPair getCcyPair() {
        return ccyPair;
    }

    /**
     * Determines whether the tenor calculator is able to resolve given fx tenor.
     */
    public boolean canGetBucketFor(String fxTenor) {
        return tenorCalculator.canResolve(getCcyPair(), fxTenor);
    }

    /**
     * @throws RuntimeException if date beyond tenor range supported by {@link com.db.fxplus.pricing.Tenors}
     */
    public FwdLiquidityBucket getBucket(String fwdTenor) {
        return getBucket(resolveTenor(fwdTenor));
    }

    /**
     * @throws RuntimeException if date beyond tenor range supported by {@link com.db.fxplus.pricing.Tenors}
     */
    public FwdLiquidityBucket getBucket(FinDate fwdDate) {
        for (int ii = 0; ii < bucketLiquidities.length; ii++) {
            // "Not after" makes each limit inclusive, so a date equal to the 3M date lands in
            // TO_3M. The first match wins.
            if (!fwdDate.after(bucketLiquidities[ii].limitDate)) {
                return bucketLiquidities[ii].bucket;
            }
        }
        // Reached only for dates after the sentinel date.
        throw new IllegalArgumentException("Date is beyond " + SENTINEL_DATE);
    }

    /**
     * @throws RuntimeException if date beyond tenor range supported by {@link com.db.fxplus.pricing.Tenors}
     */
    private FinDate resolveTenor(String fwdTenor) {
        try {
            // Exceptions from the approximate fallback are not caught and propagate to the caller.
            return tenorCalculator.resolveTenor(getCcyPair(), fwdTenor);
        }
        catch (RuntimeException e) {
            // Fall back to an approximate date when the tenor calculator cannot resolve the tenor
            return Tenors.approximateTenor(getCcyPair(), fwdTenor);
        }
    }

    /**
     * Whether the tenor is one of the known tenors; the currency pair is not used.
     */
    public boolean canResolve(CcyPair ccyPair, String tenor) {
        return Arrays.asList(Tenors.ALL_TENORS_LIST).contains(tenor);
    }

//
// Inner classes
//

    /**
     * Pairs buckets with their 'limit' dates.
     */
    private final static class BucketLiquidity {
        FwdLiquidityBucket bucket;
        FinDate limitDate;
    }
}
