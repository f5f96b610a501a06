/*
 * Contract for working out a client's forward liquidity for one ccy pair, including the share
 * already used.
 */
package com.db.abfx.cash.common.service.liquidity;

import com.db.abfx.cash.common.domain.liquidity.FwdLiquidity;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.pk.ClientPK;

public interface FwdLiquidityCalculator
{
	public FwdLiquidity getLiquidity(ClientPK clientPk, CcyPair ccyPair);
}
