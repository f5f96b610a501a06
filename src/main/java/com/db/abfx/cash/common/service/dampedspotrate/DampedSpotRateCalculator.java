package com.db.abfx.cash.common.service.dampedspotrate;

import com.db.abfx.cash.common.domain.BaseSpotRate;
import com.db.abfx.cash.common.domain.DampedSpotRate;
import com.db.abfx.cash.common.domain.PriceConfig;
import com.db.abfx.cash.common.domain.Shade;
import com.db.tradingplus.common.domain.CcyPair;

/**
 * This interface defines operations required to create and manage lifecycle of the damped spot rates.
 */
public interface DampedSpotRateCalculator {

    /**
     * Return tick duration for damped spot rate in millisecond.
     *
     * @return tick duration for damped spot rate in millisecond
     */
    long getDampedSpotRateTickInMillis();

    /**
     * Closes, performs cleanup and removes from cache damped rate for a given currency pair.
     *
     * @param ccyPair currency pair
     */
    void cleanupDampedRate(CcyPair ccyPair);


    /**
     * Creates empty damped rate out of the given base spot rate and shade.
     *
     * @param baseRate base spot rate
     * @param shade shared shade
     * @param priceConfig pricing parameters
     * @return newly created damped spot rate
     */
    DampedSpotRate createEmptyDampedSpotRate(BaseSpotRate baseRate, Shade shade, PriceConfig priceConfig);


    /**
     * Recalculates damped rates for all pricing handlers associated with the given baseRate
     * @param baseSpotRate base spot rate
     * @param shade shared shade
     */
    void recalculateDampedRates(BaseSpotRate baseSpotRate, Shade shade);

    /**
     * Creates new TimerTask to refresh damped spot rate and schedules it for run in future
     * @param dampedSpotRate damped spot rate
     */
    void scheduleRefreshDampedSpotRateTask(DampedSpotRate dampedSpotRate);

    /**
     * Cancels all scheduled tasks and releases timer resource.
     */
    void cancelAllTimerTasks();
}
