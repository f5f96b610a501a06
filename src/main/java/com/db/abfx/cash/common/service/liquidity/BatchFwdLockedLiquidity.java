/*
 * Per-subscription store of locked forward liquidity snapshots: a caller locks a snapshot, reads
 * it per market side or whole, folds it into a forward liquidity's percent used, then unlocks it.
 */
package com.db.abfx.cash.common.service.liquidity;

import com.db.abfx.cash.common.domain.liquidity.FwdLiquidity;
import com.db.tradingplus.common.domain.MarketSide;

public interface BatchFwdLockedLiquidity
{
	public void lockLiquidity(String subscriptionId, FwdLockedLiquidity liquidity);
	public void unLockLiquidity(String subscriptionId);
	public double getLockedLiquidityUsed(String subscriptionId, MarketSide side);
	public FwdLockedLiquidity getLockedLiquidityUsed(String subscriptionId);
	public void update(FwdLiquidity liquidity, String messageId);
}
