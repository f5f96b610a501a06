/*
 * No-op spot locked liquidity store: nothing is kept on lock or unlock, update changes nothing,
 * each side reads zero, and the whole snapshot is a new empty one on every call.
 */
package com.db.abfx.cash.common.service.liquidity;

import com.db.abfx.cash.common.domain.liquidity.SpotLiquidity;
import com.db.tradingplus.common.domain.MarketSide;

public class BatchSpotLockedLiquidityMock implements BatchSpotLockedLiquidity
{
	
	public double getLockedLiquidityUsed(String subscriptionId, MarketSide side)
	{
		return 0;
	}
	
	public void update(SpotLiquidity liquidity, String subscriptionId)
	{
	}
	
	public void lockLiquidity(String subscriptionId, SpotLockedLiquidity liquidity)
	{}
	
	public void unLockLiquidity(String subscriptionId)
	{}
	
	public SpotLockedLiquidity getLockedLiquidityUsed(String subscriptionId)
	{
		return new SpotLockedLiquidity();
	}

}
