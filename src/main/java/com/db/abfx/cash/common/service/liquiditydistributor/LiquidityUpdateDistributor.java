package com.db.abfx.cash.common.service.liquiditydistributor;

import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.pk.ClientPK;

/**
 * 
 * This interface is for the LiquidityUpdateDistributor which will inform any registered listeners of liquidity updates
 * for a client & spot currency pair.
 */

public interface LiquidityUpdateDistributor {

	/**
	 * Informs listeners that the liquidity on the spot limit has been updated
	 * @param clientPK
	 * @param spotCcyPair
	 */
	public void spotLiquidityUsageUpdated(ClientPK clientPK, CcyPair spotCcyPair);
	
	/**
	 * Adds a liquidity update listener for the client & currency pair
	 * @param clientPK
	 * @param spotCcyPair
	 * @param listener
	 */
	public void addLiquidityUpdateListener(ClientPK clientPK, CcyPair spotCcyPair, LiquidityUpdateListener listener);
	
	/**
	 * Removes a listener from the client & currency pair
	 * @param clientPK
	 * @param spotCcyPair
	 * @param listener
	 */
	public void removeLiquidityUpdateListener(ClientPK clientPK, CcyPair spotCcyPair, LiquidityUpdateListener listener);


}
