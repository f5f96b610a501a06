package com.db.abfx.cash.common.service.liquiditydistributor;

import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.pk.ClientPK;

/**
 * This is an interface to be implemented by listeners who are interested in 
 * being informed of liquidity updates for a particular client & spot currency pair.
 */

public interface LiquidityUpdateListener {
	/**
	 * Runs while the distributor holds its lock. A RuntimeException thrown here is logged and does
	 * not stop other listeners.
	 */
	public void liquidityUpdated(ClientPK clientPK, CcyPair spotCcyPair);
}
