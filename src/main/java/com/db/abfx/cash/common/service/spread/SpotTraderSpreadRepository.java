package com.db.abfx.cash.common.service.spread;

import com.db.abfx.cash.common.domain.spread.SpotTraderSpread;
import com.db.tradingplus.common.domain.pk.ClientPK;

/**
 * Per-client store of SpotTraderSpread configurations keyed by ClientPK. A write takes no key
 * argument, so its client comes from the spread itself.
 */
public interface SpotTraderSpreadRepository {

    /**
     * Finds a {@link SpotTraderSpread} configuration for a given client
     *
     * @param clientPk pk for client
     * @return the spot trader spread configuration for the given client
     */
    public SpotTraderSpread findSpotTraderSpreadByClientPk(ClientPK clientPk);

    /**
     * Writes a {@link SpotTraderSpread} configuration for a given client
     *
     * @param salesSpread the spot trader spread to update
     */
    public void writeSpotTraderSpread(SpotTraderSpread salesSpread);

    /**
     * Evict a {@link SpotTraderSpread} configuration for a given client
     *
     * @param clientPk pk for client
     */
    public void evictSpotTraderSpreadByClientPK(ClientPK clientPk);

    /**
     * Indicates if a spot trader spread exists for a given client
     *
     * @param clientPk pk of client for which to check for the configuration
     * @return boolean true if repository has a spot trader spread configuration; else false
     */
    public boolean hasSpotTraderSpread(ClientPK clientPk);

}
