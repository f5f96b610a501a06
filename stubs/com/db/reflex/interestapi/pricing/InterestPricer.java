// Stand-in for the rates engine's interest pricer: prices one interest rung per ladder rung of a ccy pair.
package com.db.reflex.interestapi.pricing;

import com.db.reflex.cache.ArmCache;
import com.db.reflex.cache.CrossDependenciesCache;
import com.db.reflex.cache.SpotAdminConfigCache;
import com.db.reflex.cache.SpotRateCache;
import com.db.reflex.crosscalculator.CalculatedPrice;
import com.db.reflex.crosscalculator.CalculatedPriceCacheImpl;
import com.db.reflex.damping.DampedSpotRateCache;
import com.db.reflex.damping.DampedSpotRateCalculator;
import com.db.reflex.interestapi.InterestRung;
import com.db.reflex.messages.config.CcyConfig;
import com.db.reflex.messages.config.LadderGroup;
import com.db.reflex.messages.config.SubLadder;
import com.db.reflex.messages.rates.SimplePrice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rung i is priced like a spot price for the cumulative amount of rungs 0..i (from the pair's
 * ladder named by the ccy pair category, else its core ladder; for a pair without ladders, its
 * min and max size limits); its limit is the amount it adds to rung i-1.
 */
public class InterestPricer {

    private final SpotAdminConfigCache configCache;
    private final CrossDependenciesCache crossDependenciesCache;
    private final CalculatedPriceCacheImpl calculatedPriceCache;

    /**
     * The fifth cache (future source rates) is not priced from here. roundingTicksByCcyPair maps
     * pair codes to rounding ticks that override the config's.
     */
    public InterestPricer(SpotRateCache spotRateCache, SpotAdminConfigCache configCache, ArmCache armCache,
                          DampedSpotRateCache dampedSpotRateCache, SpotRateCache futureSourceCache,
                          DampedSpotRateCalculator dampedSpotRateCalculator, HashMap roundingTicksByCcyPair) {
        this.configCache = configCache;
        this.crossDependenciesCache = new CrossDependenciesCache(configCache, false);
        this.calculatedPriceCache = new CalculatedPriceCacheImpl(spotRateCache, configCache, armCache, crossDependenciesCache,
                dampedSpotRateCache, dampedSpotRateCalculator, false, roundingTicksByCcyPair);
    }

    /**
     * The base and quoted ccy limit categories do not change the rungs here.
     */
    public InterestRung[] priceInterestRungs(String ccyPair, String ccyPairCategory, String baseCcyCategory, String quotedCcyCategory) {
        CalculatedPrice calculatedPrice = calculatedPriceCache.getPrice(ccyPair);
        Map ladderNameByCcyPair = new HashMap();
        putLadderName(ladderNameByCcyPair, ccyPair, ccyPairCategory);
        double[] amounts = getRungAmounts(configCache.getConfig(ccyPair, false), ccyPairCategory, calculatedPrice, ladderNameByCcyPair);
        List rungs = new ArrayList();
        double previousAmount = 0;
        for (int i = 0; i < amounts.length; i++) {
            if (amounts[i] <= previousAmount) {
                continue;
            }
            SimplePrice price = calculatedPrice.getPrice(ccyPair.substring(0, 3), amounts[i], ladderNameByCcyPair);
            if (price == null) {
                break;
            }
            InterestRung rung = new InterestRung();
            rung.setBidRate(price.getBid());
            rung.setAskRate(price.getAsk());
            rung.setBidLimit(amounts[i] - previousAmount);
            rung.setAskLimit(amounts[i] - previousAmount);
            rung.setBidTradable(price.isTradeable());
            rung.setAskTradable(price.isTradeable());
            rungs.add(rung);
            previousAmount = amounts[i];
        }
        return (InterestRung[]) rungs.toArray(new InterestRung[rungs.size()]);
    }

    private static double[] getRungAmounts(CcyConfig config, String ladderName, CalculatedPrice calculatedPrice, Map ladderNameByCcyPair) {
        LadderGroup ladder = config.getLadder(ladderName) != null ? config.getLadder(ladderName) : config.getCoreLadder();
        SubLadder subLadder = ladder == null ? null : ladder.getActiveSubLadder();
        if (subLadder == null) {
            return new double[] {calculatedPrice.getMinSizeLimit(ladderName), calculatedPrice.getMaxSizeLimit(ladderNameByCcyPair)};
        }
        List amounts = new ArrayList();
        for (int i = 0; i < subLadder.getRungCount(); i++) {
            if (subLadder.getRung(i).isEnabled()) {
                amounts.add(new Double(subLadder.getRung(i).getMaxTradingLimit()));
            }
        }
        double[] result = new double[amounts.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ((Double) amounts.get(i)).doubleValue();
        }
        return result;
    }

    /**
     * The category names the ladder of the pair and of every pair it is priced from.
     */
    private void putLadderName(Map ladderNameByCcyPair, String ccyPair, String ladderName) {
        ladderNameByCcyPair.put(ccyPair, ladderName);
        String[] parents = crossDependenciesCache.getParentCcyPairs(ccyPair);
        for (int i = 0; i < parents.length; i++) {
            putLadderName(ladderNameByCcyPair, parents[i], ladderName);
        }
    }
}
