/*
 * No-op forward locked liquidity store: locking and unlocking keep nothing, update leaves the
 * liquidity unchanged, and each side reads as zero.
 */
package com.db.abfx.cash.common.service.liquidity;

import com.db.abfx.cash.common.domain.liquidity.FwdLiquidity;
import com.db.tradingplus.common.domain.MarketSide;

public class BatchFwdLockedLiquidityMock implements BatchFwdLockedLiquidity
{
	private static final FwdLockedLiquidity nullLockedLiquidity = new FwdLockedLiquidity();
	
	public void lockLiquidity(String subscriptionId, FwdLockedLiquidity liquidity)
	{
	}
	

 	public void unLockLiquidity(String subscriptionId)
	{
	}

	public double getLockedLiquidityUsed(String subscriptionId, MarketSide side)
	{
		return 0;
	}
	
	public FwdLockedLiquidity FwdLockedLiquidityImpl(String subscriptionId)
	{
		return nullLockedLiquidity;
	}
	
	public void update(FwdLiquidity liquidity, String messageId)
	{
	}

	/**
	 * Returns null rather than an empty snapshot, so callers must check before using the result.
	 */
	public FwdLockedLiquidity getLockedLiquidityUsed(String subscriptionId)
	{
		return null;
	}

}
