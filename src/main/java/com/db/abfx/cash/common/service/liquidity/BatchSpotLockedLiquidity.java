/*
 * Per-subscription store of locked spot liquidity snapshots: a caller locks a snapshot, reads it
 * per market side or whole, adds it to a spot liquidity's amount used, then unlocks it.
 */
package com.db.abfx.cash.common.service.liquidity;

import com.db.abfx.cash.common.domain.liquidity.SpotLiquidity;
import com.db.tradingplus.common.domain.MarketSide;

public interface BatchSpotLockedLiquidity
{
	public void lockLiquidity(String subscriptionId, SpotLockedLiquidity liquidity);
	public void unLockLiquidity(String subscriptionId);
	public double getLockedLiquidityUsed(String subscriptionId, MarketSide side);
	public SpotLockedLiquidity getLockedLiquidityUsed(String subscriptionId);
	public void update(SpotLiquidity liquidity, String messageId);
}
