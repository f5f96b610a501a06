// Stand-in for the rates engine's calculated price of one ccy pair: ladder prices and size limits from spot, shade and legs.
package com.db.reflex.crosscalculator;

import com.db.reflex.damping.DampedSpotRateCalculator;
import com.db.reflex.damping.LadderedDampedSpotRate;
import com.db.reflex.damping.RungedDampedSpotRate;
import com.db.reflex.damping.SpotPrice;
import com.db.reflex.messages.config.ArmShade;
import com.db.reflex.messages.config.CcyConfig;
import com.db.reflex.messages.config.CrossConfig;
import com.db.reflex.messages.config.LadderGroup;
import com.db.reflex.messages.config.LadderRung;
import com.db.reflex.messages.config.SubLadder;
import com.db.reflex.messages.rates.OddPipAwarePrice;
import com.db.reflex.messages.rates.ReflexSpotPrice;
import com.db.reflex.messages.rates.SimplePrice;

import java.util.Map;

/**
 * A major is priced from its spot rate (or its damped rate, where the ladder damps) on the ladder
 * rung for the amount; a reciprocal inverts its reversed pair; a cross multiplies its legs
 * (bid1 * bid2, ask1 * ask2) or divides them (bid1 / ask2, ask1 / bid2), then scales the spread by
 * the cross percentage / 100 and adds the cross adjustment. Each pair adds its shade. Amounts and
 * limits are in the pair's base ccy and are converted between pairs with their core mids. Only
 * the final price is rounded, to the pair's rounding ticks with its odd pip.
 */
public class CalculatedPrice {

    private final CalculatedPriceCacheImpl cache;
    private final String ccyPair;
    private final CcyConfig config;
    private final CalculatedPrice[] parents;

    CalculatedPrice(CalculatedPriceCacheImpl cache, String ccyPair, CcyConfig config, CalculatedPrice[] parents) {
        this.cache = cache;
        this.ccyPair = ccyPair;
        this.config = config;
        this.parents = parents;
    }

    /**
     * The largest enabled rung limit of the pair's ladder in the map (the core ladder if none),
     * in base ccy. For a cross, the smaller of its legs' limits.
     */
    public double getMaxSizeLimit(Map ladderNameByCcyPair) {
        return getLimit(ladderNameByCcyPair, null, true);
    }

    /**
     * The smallest enabled rung limit of the named ladder (the core ladder for null), in base ccy.
     */
    public double getMinSizeLimit(String ladderName) {
        return getLimit(null, ladderName, false);
    }

    /**
     * The price for the amount (in amountCcy, which must be one of the pair's ccys, else null) on
     * the ladders named per pair code in the map. Null when a ladder has no rungs. Beyond the last
     * rung the price is that of the last rung and untradeable.
     */
    public OddPipAwarePrice getPrice(String amountCcy, double amount, Map ladderNameByCcyPair) {
        double baseAmount;
        if (amountCcy.equals(getBaseCcy())) {
            baseAmount = amount;
        } else if (amountCcy.equals(getQuotedCcy())) {
            baseAmount = amount / getMid();
        } else {
            return null;
        }
        return round(getRawPrice(baseAmount, ladderNameByCcyPair, null, false));
    }

    /**
     * The core price: the core rung of the core ladder. Null without ladder rungs.
     */
    public SimplePrice getPrice() {
        return round(getRawPrice(0, null, null, true));
    }

    private OddPipAwarePrice round(SimplePrice raw) {
        if (raw == null) {
            return null;
        }
        DampedSpotRateCalculator calculator = cache.dampedSpotRateCalculator;
        int roundingStyle = DampedSpotRateCalculator.getRoundingStyle(cache.spotRateCache.getOddPip(ccyPair));
        SpotPrice rounded = calculator.round(new SpotPrice(raw.getBid(), raw.getAsk()), roundingStyle, cache.getRoundingTicks(ccyPair, config));
        return new OddPipAwarePrice(rounded.getBid(), rounded.getAsk(), raw.isTradeable());
    }

    private SimplePrice getRawPrice(double baseAmount, Map ladderNameByCcyPair, String ladderName, boolean core) {
        CrossConfig crossConfig = config.getCrossConfig();
        if (crossConfig != null) {
            SimplePrice price1 = parents[0].getRawPrice(core ? 0 : convert(getBaseCcy(), baseAmount, parents[0].getBaseCcy()), ladderNameByCcyPair, ladderName, core);
            SimplePrice price2 = parents[1].getRawPrice(core ? 0 : convert(getBaseCcy(), baseAmount, parents[1].getBaseCcy()), ladderNameByCcyPair, ladderName, core);
            if (price1 == null || price2 == null) {
                return null;
            }
            double bid;
            double ask;
            if (crossConfig.isDivision()) {
                bid = price1.getBid() / price2.getAsk();
                ask = price1.getAsk() / price2.getBid();
            } else {
                bid = price1.getBid() * price2.getBid();
                ask = price1.getAsk() * price2.getAsk();
            }
            double mid = (bid + ask) / 2 + getShade();
            double spread = (ask - bid) * crossConfig.getPercentage() / 100 + crossConfig.getAdjustment();
            return new SimplePrice(mid - spread / 2, mid + spread / 2, price1.isTradeable() && price2.isTradeable() && config.getManualTradeable());
        }
        if (parents.length == 1) {
            // reciprocal: this base ccy is the quoted ccy of the reversed pair
            SimplePrice price = parents[0].getRawPrice(core ? 0 : baseAmount / parents[0].getMid(), ladderNameByCcyPair, ladderName, core);
            if (price == null) {
                return null;
            }
            double shade = getShade();
            return new SimplePrice(1 / price.getAsk() + shade, 1 / price.getBid() + shade, price.isTradeable() && config.getManualTradeable());
        }
        LadderGroup group = core ? config.getCoreLadder() : getLadder(ladderNameByCcyPair, ladderName);
        SubLadder subLadder = group == null ? null : group.getActiveSubLadder();
        if (subLadder == null || subLadder.getRungCount() == 0) {
            return null;
        }
        int index = -1;
        for (int i = 0; i < subLadder.getRungCount() && index < 0; i++) {
            LadderRung rung = subLadder.getRung(i);
            if (core ? rung.isCoreRung() : (rung.isEnabled() && rung.getMaxTradingLimit() >= baseAmount - 1e-6)) {
                index = i;
            }
        }
        boolean inLadder = index >= 0 || core;
        if (index < 0) {
            index = core ? 0 : subLadder.getRungCount() - 1;
        }
        LadderRung rung = subLadder.getRung(index);
        ReflexSpotPrice spot = cache.spotRateCache.getPrice(ccyPair);
        SpotPrice rate = getDampedRate(group, subLadder, index);
        if (rate == null) {
            rate = cache.dampedSpotRateCalculator.getRungRate(group, rung, spot.getBid(), spot.getAsk());
        }
        boolean tradeable = (spot.isTradeable() || subLadder.isAlwaysTradeable()) && config.getManualTradeable()
                && group.isManualTradeable() && rung.isEnabled() && inLadder && isLadderTradeable(spot, group.getName());
        double shade = getShade();
        return new SimplePrice(rate.getBid() + shade, rate.getAsk() + shade, tradeable);
    }

    /**
     * The damped rate of the rung now, if the sub ladder damps and a damped rate is held for it.
     */
    private SpotPrice getDampedRate(LadderGroup group, SubLadder subLadder, int index) {
        if (!subLadder.isDampingActive()) {
            return null;
        }
        LadderedDampedSpotRate ladderedRate;
        try {
            ladderedRate = cache.dampedSpotRateCache.getDampedSpotRateAtLastUpdate(ccyPair);
        } catch (IllegalStateException e) {
            // no damped rate held
            return null;
        }
        RungedDampedSpotRate[] rungs = ladderedRate == null ? null : ladderedRate.getDampedSpotRate(group.getName());
        if (rungs == null || index >= rungs.length) {
            return null;
        }
        return cache.dampedSpotRateCalculator.getDampedRate(rungs[index], subLadder.getPhi(), ladderedRate.getIntervalsPassed());
    }

    private static boolean isLadderTradeable(ReflexSpotPrice spot, String ladderName) {
        for (int i = 0; i < spot.getLaddersSize(); i++) {
            if (ladderName.equals(spot.getLadder(i).getLadderName())) {
                return spot.getLadder(i).isTradeable();
            }
        }
        return true;
    }

    private double getLimit(Map ladderNameByCcyPair, String ladderName, boolean max) {
        if (config.getCrossConfig() != null) {
            double limit = Double.MAX_VALUE;
            for (int i = 0; i < parents.length; i++) {
                limit = Math.min(limit, convert(parents[i].getBaseCcy(), parents[i].getLimit(ladderNameByCcyPair, ladderName, max), getBaseCcy()));
            }
            return limit;
        }
        if (parents.length == 1) {
            return parents[0].getLimit(ladderNameByCcyPair, ladderName, max) * parents[0].getMid();
        }
        LadderGroup group = getLadder(ladderNameByCcyPair, ladderName);
        SubLadder subLadder = group == null ? null : group.getActiveSubLadder();
        double limit = 0;
        for (int i = 0; subLadder != null && i < subLadder.getRungCount(); i++) {
            LadderRung rung = subLadder.getRung(i);
            if (rung.isEnabled() && (limit == 0 || (max ? rung.getMaxTradingLimit() > limit : rung.getMaxTradingLimit() < limit))) {
                limit = rung.getMaxTradingLimit();
            }
        }
        return limit;
    }

    /**
     * The ladder named for this pair in the map, or by ladderName when there is no map; the core
     * ladder when that name is missing or unknown.
     */
    private LadderGroup getLadder(Map ladderNameByCcyPair, String ladderName) {
        String name = ladderNameByCcyPair != null ? (String) ladderNameByCcyPair.get(ccyPair) : ladderName;
        LadderGroup group = config.getLadder(name);
        return group != null ? group : config.getCoreLadder();
    }

    private double getShade() {
        ArmShade armShade = cache.armCache.getArmShade(ccyPair);
        return armShade == null ? 0 : armShade.getShade();
    }

    private double getMid() {
        SimplePrice core = getRawPrice(0, null, null, true);
        if (core == null) {
            throw new IllegalStateException("No core price for " + ccyPair);
        }
        return (core.getBid() + core.getAsk()) / 2;
    }

    /**
     * Converts an amount between two ccys of this pair and its legs, at the core mids.
     */
    private double convert(String fromCcy, double amount, String toCcy) {
        if (fromCcy.equals(toCcy)) {
            return amount;
        }
        for (int i = -1; i < parents.length; i++) {
            CalculatedPrice price = i < 0 ? this : parents[i];
            if (price.getBaseCcy().equals(fromCcy) && price.getQuotedCcy().equals(toCcy)) {
                return amount * price.getMid();
            }
            if (price.getBaseCcy().equals(toCcy) && price.getQuotedCcy().equals(fromCcy)) {
                return amount / price.getMid();
            }
        }
        throw new IllegalArgumentException("Cannot convert " + fromCcy + " to " + toCcy + " for " + ccyPair);
    }

    private String getBaseCcy() {
        return ccyPair.substring(0, 3);
    }

    private String getQuotedCcy() {
        return ccyPair.substring(3, 6);
    }
}
