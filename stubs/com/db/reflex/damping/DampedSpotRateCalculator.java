// Stand-in for the rates engine's damping calculator: prices ladder rungs from a spot rate and damps rate moves exponentially.
package com.db.reflex.damping;

import com.db.reflex.messages.config.LadderGroup;
import com.db.reflex.messages.config.LadderRung;
import com.db.reflex.messages.config.SubLadder;
import com.db.reflex.messages.rates.ReflexSpotPrice;

import java.math.BigDecimal;

/**
 * A rung's undamped rate is the spot mid plus and minus half the rung spread: the market spread
 * held between the rung's min and max spread, plus the group's spread adjust. After a move the
 * damped rate keeps the old bid (ask) where it is below (above) the new one, and its gap to the
 * rate it damps towards shrinks by the sub ladder's phi per damping interval of one second.
 * <p>
 * Rounding styles are BigDecimal rounding modes: 1 (ROUND_DOWN) for a positive odd pip, 2
 * (ROUND_CEILING) for a negative one, 5 (ROUND_HALF_DOWN) otherwise.
 */
public class DampedSpotRateCalculator {

    public static final double INTERVAL_MILLIS = 1000d;

    public DampedSpotRateCalculator() {
    }

    /**
     * Damped equals undamped on every rung of the active sub ladder.
     */
    public RungedDampedSpotRate[] initializeRungs(LadderGroup group, ReflexSpotPrice price, int roundingStyle, double roundingTicks) {
        return recalculateRungs(group, price, price.getProcessingEndTime(), null, roundingStyle, roundingTicks);
    }

    /**
     * Rungs beyond the previous array start undamped.
     */
    public RungedDampedSpotRate[] recalculateRungs(LadderGroup group, ReflexSpotPrice price, long lastSpotUpdateTime,
                                                   RungedDampedSpotRate[] previous, int roundingStyle, double roundingTicks) {
        SubLadder subLadder = group.getActiveSubLadder();
        if (subLadder == null) {
            throw new IllegalArgumentException("No active sub ladder in " + group.getName());
        }
        double intervals = Math.max(0, price.getProcessingEndTime() - lastSpotUpdateTime) / INTERVAL_MILLIS;
        RungedDampedSpotRate[] rungs = new RungedDampedSpotRate[subLadder.getRungCount()];
        for (int i = 0; i < rungs.length; i++) {
            SpotPrice undamped = getRungRate(group, subLadder.getRung(i), price.getBid(), price.getAsk());
            SpotPrice undampedWithOddPip = round(undamped, roundingStyle, roundingTicks);
            if (previous == null || i >= previous.length) {
                rungs[i] = new RungedDampedSpotRate(undamped, undampedWithOddPip, undamped, undampedWithOddPip);
                continue;
            }
            SpotPrice old = getDampedRate(previous[i], subLadder.getPhi(), intervals);
            SpotPrice damped = new SpotPrice(Math.min(undamped.getBid(), old.getBid()), Math.max(undamped.getAsk(), old.getAsk()));
            double bid = undampedWithOddPip.getBid();
            double ask = undampedWithOddPip.getAsk();
            if (roundingTicks > 0 && damped.getBid() < bid - roundingTicks / 2) {
                bid = toGrid(damped.getBid() / roundingTicks, BigDecimal.ROUND_FLOOR, roundingTicks);
            }
            if (roundingTicks > 0 && damped.getAsk() > ask + roundingTicks / 2) {
                ask = toGrid(damped.getAsk() / roundingTicks, BigDecimal.ROUND_CEILING, roundingTicks);
            }
            rungs[i] = new RungedDampedSpotRate(damped, new SpotPrice(bid, ask), undamped, undampedWithOddPip);
        }
        return rungs;
    }

    /**
     * The damped rate after the given number of intervals: undamped + (damped - undamped) * phi^intervals.
     */
    public SpotPrice getDampedRate(RungedDampedSpotRate rung, double phi, double intervals) {
        double factor = Math.pow(phi, intervals);
        SpotPrice damped = rung.getDampedRate();
        SpotPrice undamped = rung.getUndampedRate();
        return new SpotPrice(undamped.getBid() + (damped.getBid() - undamped.getBid()) * factor,
                             undamped.getAsk() + (damped.getAsk() - undamped.getAsk()) * factor);
    }

    /**
     * Mid of bid and ask plus and minus half of: the market spread held between the rung's min and
     * max spread, plus the group's spread adjust.
     */
    public SpotPrice getRungRate(LadderGroup group, LadderRung rung, double bid, double ask) {
        double mid = (bid + ask) / 2;
        double spread = Math.max(rung.getMinSpread(), Math.min(ask - bid, rung.getMaxSpread())) + group.getSpreadAdjust();
        return new SpotPrice(mid - spread / 2, mid + spread / 2);
    }

    /**
     * Puts the price on the rounding grid: the spread becomes the next whole number n of rounding
     * ticks, and the bid is mid - n/2 ticks rounded with the style (so an odd n leaves the odd pip
     * on the side the style picks). A rounding tick of 0 or less leaves the price as it is.
     */
    public SpotPrice round(SpotPrice price, int roundingStyle, double roundingTicks) {
        if (roundingTicks <= 0) {
            return price;
        }
        double ticks = Math.max(0, Math.ceil((price.getAsk() - price.getBid()) / roundingTicks - 1e-6));
        double mid = (price.getBid() + price.getAsk()) / 2;
        double bid = toGrid(mid / roundingTicks - ticks / 2, roundingStyle, roundingTicks);
        return new SpotPrice(bid, toGrid(bid / roundingTicks + ticks, BigDecimal.ROUND_HALF_EVEN, roundingTicks));
    }

    public static int getRoundingStyle(int oddPip) {
        if (oddPip > 0) {
            return BigDecimal.ROUND_DOWN;
        }
        if (oddPip < 0) {
            return BigDecimal.ROUND_CEILING;
        }
        return BigDecimal.ROUND_HALF_DOWN;
    }

    /**
     * Rounds a number of ticks to a whole one with the mode (after dropping float noise) and gives
     * it back as a rate. NaN and infinity pass through.
     */
    private static double toGrid(double ticks, int roundingMode, double roundingTicks) {
        if (Double.isNaN(ticks) || Double.isInfinite(ticks)) {
            return ticks * roundingTicks;
        }
        BigDecimal wholeTicks = new BigDecimal(ticks).setScale(6, BigDecimal.ROUND_HALF_EVEN).setScale(0, roundingMode);
        return wholeTicks.multiply(BigDecimal.valueOf(roundingTicks)).doubleValue();
    }
}
