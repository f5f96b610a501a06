package com.db.abfx.cash.common.service.interestapi;

import com.db.tradingplus.common.domain.CcyPair;

/**
 * Interest price calculator interface
 */
public interface InterestPriceCalculator {
    /**
     * Add client CcyPair and ladder name
     * @param ccyPair Ccy pair
     * @param ladderName Ladder name
     */
    void addCcyPairAndCategory(CcyPair ccyPair, String ladderName);

    /**
     * Remove client CcyPair and ladder name
     * @param ccyPair Ccy pair
     * @param ladderName Ladder name
     */
    void removeCcyPairAndCategory(CcyPair ccyPair, String ladderName);

    /**
     * Signal that damped rate has been updated for ccy pair. Interest price recalculation may be necessary
     * @param ccyPair Ccy pair
     */
    void dampedRateUpdated(CcyPair ccyPair);
}
