// Stand-in for the rates engine's cross calculator: builds the price calculation of a major, cross or reciprocal pair from the caches given.
package com.db.reflex.crosscalculator;

import com.db.reflex.cache.ArmCache;
import com.db.reflex.cache.CrossDependenciesCache;
import com.db.reflex.cache.SpotAdminConfigCache;
import com.db.reflex.cache.SpotRateCache;
import com.db.reflex.damping.DampedSpotRateCache;
import com.db.reflex.damping.DampedSpotRateCalculator;
import com.db.reflex.messages.config.CcyConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds and keeps one CalculatedPrice per pair code under a lock: a pair without config throws,
 * and its parent pairs from the dependency cache are built first by recursion. The calculations
 * read this class's package-visible caches and calculator, and take a pair's rounding ticks from
 * the override map when it holds the pair, else from the config.
 */
public class CalculatedPriceCacheImpl implements CalculatedPriceCache {

    final SpotRateCache spotRateCache;
    final SpotAdminConfigCache configCache;
    final ArmCache armCache;
    final CrossDependenciesCache crossDependenciesCache;
    final DampedSpotRateCache dampedSpotRateCache;
    final DampedSpotRateCalculator dampedSpotRateCalculator;
    final boolean ssrMode;
    private final Map roundingTicksByCcyPair;
    private final Map pricesByCcyPair = new HashMap();

    /**
     * roundingTicksByCcyPair (pair code to Double, may be null) overrides the config's rounding
     * ticks of a pair.
     */
    public CalculatedPriceCacheImpl(SpotRateCache spotRateCache, SpotAdminConfigCache configCache, ArmCache armCache,
                                    CrossDependenciesCache crossDependenciesCache, DampedSpotRateCache dampedSpotRateCache,
                                    DampedSpotRateCalculator dampedSpotRateCalculator, boolean ssrMode, Map roundingTicksByCcyPair) {
        this.spotRateCache = spotRateCache;
        this.configCache = configCache;
        this.armCache = armCache;
        this.crossDependenciesCache = crossDependenciesCache;
        this.dampedSpotRateCache = dampedSpotRateCache;
        this.dampedSpotRateCalculator = dampedSpotRateCalculator;
        this.ssrMode = ssrMode;
        this.roundingTicksByCcyPair = roundingTicksByCcyPair;
    }

    /**
     * Throws IllegalArgumentException for a pair without config.
     */
    public synchronized CalculatedPrice getPrice(String ccyPair) {
        CalculatedPrice price = (CalculatedPrice) pricesByCcyPair.get(ccyPair);
        if (price == null) {
            CcyConfig config = configCache.getConfig(ccyPair, ssrMode);
            if (config == null) {
                throw new IllegalArgumentException("No ccy config for " + ccyPair);
            }
            String[] parentCcyPairs = crossDependenciesCache.getParentCcyPairs(ccyPair);
            CalculatedPrice[] parents = new CalculatedPrice[parentCcyPairs.length];
            for (int i = 0; i < parents.length; i++) {
                parents[i] = getPrice(parentCcyPairs[i]);
            }
            price = new CalculatedPrice(this, ccyPair, config, parents);
            pricesByCcyPair.put(ccyPair, price);
        }
        return price;
    }

    double getRoundingTicks(String ccyPair, CcyConfig config) {
        Double ticks = roundingTicksByCcyPair == null ? null : (Double) roundingTicksByCcyPair.get(ccyPair);
        return ticks != null ? ticks.doubleValue() : config.getRoundingTicks();
    }
}
