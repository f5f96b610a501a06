package com.db.abfx.cash.common.service.spread;

import com.db.abfx.cash.common.domain.spread.SpotSalesSpreadGroup;
import com.db.tradingplus.common.domain.pk.SpotSalesSpreadGroupPK;

/**
 * Groups are keyed by SpotSalesSpreadGroupPK, which pairs a group id with a sbu/fxco id, so the
 * same group id can exist under several sbu/fxcos.
 */
public interface SpotSalesSpreadGroupRepository {

    /**
     * Return all spread group ids for a sbu/fxco.
     * @param sbuFxcoId
     * @return array of ids
     */
    String[] findAllSpreadGroupIds(String sbuFxcoId);

    /**
     * Return the spread group with the provided key.
     * @param spreadSGPK
     * @return SpotSalesSpreadGroup
     */
    SpotSalesSpreadGroup findSpotSalesSpreadGroupByPK(SpotSalesSpreadGroupPK spreadSGPK);

    /**
     * Utility method to return a list of spread groups based on provided request of keys.
     * @param spreadSGPKs
     * @return array of SpreadGroup
     */
    SpotSalesSpreadGroup[] findSpotSalesSpreadGroupsByIds(SpotSalesSpreadGroupPK[] spreadSGPKs);

    /**
     * Utility method to save a SpreadGroup to persistence.
     * @param currentGroup
     */
    void writeSpotSalesSpreadGroup(SpotSalesSpreadGroup currentGroup);

    /**
     * Evict and delete take the same key, and the mock treats them the same, by dropping the map
     * entry.
     */
    void evictSpreadGroup(SpotSalesSpreadGroupPK spreadSGPK);

    void deleteSpotSalesSpreadGroupByPK(SpotSalesSpreadGroupPK spreadSGPK);

}
