package com.db.abfx.cash.common.service.interestconfigssynchronizer;

/**
 * Synchronize interests configurations
 */
public interface InterestConfigsSynchronizer {
    /**
     * Store id of missed interest rates
     * @param configId Id of missed rates set
     */
    void putMissedConfigId(long configId);
}
