/*
 * Implements the damped spot rate calculator contract without doing any work. Scheduling, cleanup,
 * recalculation and cancellation have no effect, and the tick is reported as 0.
 */
package com.db.abfx.cash.common.service.dampedspotrate;

import com.db.abfx.cash.common.domain.BaseSpotRate;
import com.db.abfx.cash.common.domain.DampedSpotRate;
import com.db.abfx.cash.common.domain.PriceConfig;
import com.db.abfx.cash.common.domain.Shade;
import com.db.tradingplus.common.domain.CcyPair;

import java.util.HashMap;

public class DampedSpotRateCalculatorMock implements DampedSpotRateCalculator {

    public long getDampedSpotRateTickInMillis() {
        return 0;
    }

    public void scheduleRefreshDampedSpotRateTask(DampedSpotRate dampedSpotRate) {
    }

    public void cleanupDampedRate(CcyPair ccyPair) {
    }

    public DampedSpotRate createEmptyDampedSpotRate(BaseSpotRate currentBaseSpotRate, Shade shade, PriceConfig priceConfig) {
        // The shade and price config are ignored. The ladder map is always empty, so the rate
        // carries no rungs, and the timestamp is fixed at 1.
        return new DampedSpotRate(currentBaseSpotRate, new HashMap(), 1);
    }

    public void recalculateDampedRates(BaseSpotRate currentBaseSpotRate, Shade shade) {

    }

    public void cancelAllTimerTasks() {
    }

}
