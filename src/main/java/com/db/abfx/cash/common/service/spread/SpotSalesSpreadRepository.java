package com.db.abfx.cash.common.service.spread;

import com.db.abfx.cash.common.domain.spread.SpotSalesSpread;
import com.db.tradingplus.common.domain.pk.ClientPK;

/**
 * A client's SpotSalesSpread holds spread group ids for three tiers.
 * SpotSalesSpreadGroupRepository resolves those ids into groups for the client's sbu/fxco.
 */
public interface SpotSalesSpreadRepository {

	/**
	 * Return the SalesSpread for the requested Client
	 * @param clientPK
	 * @return the client's SpotSalesSpread
	 */
	SpotSalesSpread findSpotSalesSpreadByClient(ClientPK clientPK);

	/**
	 * Utility method to save a Sales Spread to persistence
	 * @param salesSpread
	 */
	void writeSpotSalesSpread(SpotSalesSpread salesSpread);

	/**
	 * Return the clients using the spread group id for a sbu/fxco
	 */
	String[] findClientIdsBySpreadGroupId(String spreadGroupId, String sbuFxcoId);

	/**
	 * Return the clients affected by the spread group id for a sbu/fxco.
	 */    
	String[] findAffectedClientIdsBySpreadGroupId(String spreadGroupId, String sbuFxcoId);

	/**
	 * Remove a SpotSalesSpread from the cache
	 * @param clientPK
	 */
	void evictSpotSalesSpreadByClientPK(ClientPK clientPK);

	/**
	 * Return true if a SpotSalesSpread exists for the provided clientPK.
	 * @param clientPK
	 * @return whether a SpotSalesSpread exists
	 */
	boolean hasSpotSalesSpread(ClientPK clientPK);
}
