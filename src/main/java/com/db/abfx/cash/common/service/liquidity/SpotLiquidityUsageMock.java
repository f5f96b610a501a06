package com.db.abfx.cash.common.service.liquidity;

import com.db.abfx.cash.common.domain.Price;
import com.db.abfx.cash.common.domain.trade.Trade;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.FinDate;
import com.db.tradingplus.common.domain.MarketSide;
import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.domain.pk.UserPK;

import java.util.Date;

/**
 * <p>An implementation of the {@link SpotLiquidityUsage} interface used to 
 * test components that depend on knowing how much spot liquidity was used.</p>
 * 
 * <p>Extended test classes can for example override the {@link #canUseLiquidity(com.db.abfx.cash.common.domain.Price, com.db.tradingplus.common.domain.MarketSide)}.</p>
 * 
 * <p>If the client code is only interested in setting the bid/ask used amounts
 * to values that would be returned from the {@link #getLiquidityUsed(com.db.tradingplus.common.domain.pk.ClientPK, com.db.tradingplus.common.domain.CcyPair, com.db.tradingplus.common.domain.MarketSide)}, 
 * methods such as {@link #setBidUsed(double)} or {@link #setAskUsed(double)} 
 * can be used.</p>
 */
public class SpotLiquidityUsageMock implements SpotLiquidityUsage
	{
	/**
	 * Both amounts start at zero, so getLiquidityUsed returns 0 for either side until a setter is
	 * called.
	 */
	private double bidUsed = 0.0d;
	private double askUsed = 0.0d;
	
	/**
	 * Sets total bid used to 0, and sets ask used to 0.
	 */
	void clearUsed()
		{
		bidUsed = 0.0d;
		askUsed = 0.0d;
		}
	
	/**
	 * Set the bid used amount to the given amount, and clears the ask used.
	 * @param amount the bid used amount to set
	 */
	void setBidUsed(double amount)
		{
		// Only one side holds a value at a time; setting one side zeroes the other.
		bidUsed = amount;
		askUsed = 0.0d;
		}
	
	/**
	 * Set the ask used amount to the given amount, and clears the bid used.
	 * @param amount the ask used amount to set
	 */
	void setAskUsed(double amount)
		{
		askUsed = amount;
		bidUsed = 0.0d;
		}
	
	/**
	 * @see com.db.abfx.cash.common.service.liquidity.SpotLiquidityUsage#useLiquidity(com.db.tradingplus.common.domain.pk.ClientPK, com.db.abfx.cash.common.domain.trade.Trade, boolean)
	 */
	public void useLiquidity(ClientPK clientPk, Trade trade, boolean liquidityOnly) 
		{
		}

	public void useLiquidity(ClientPK clientPK, Trade trade, boolean liquidityOnly, boolean isQuoted) 
		{
		}
	
	/**
	 * @see com.db.abfx.cash.common.service.liquidity.SpotLiquidityUsage#canUseLiquidity(com.db.tradingplus.common.domain.pk.ClientPK, com.db.abfx.cash.common.domain.trade.Trade)
	 */
	public boolean canUseLiquidity(ClientPK clientPk, Trade trade) 
		{
		return true;
		}

	/**
	 * @see com.db.abfx.cash.common.service.liquidity.SpotLiquidityUsage#canUseLiquidity(com.db.abfx.cash.common.domain.Price, com.db.tradingplus.common.domain.MarketSide)
	 */
	public boolean canUseLiquidity(Price aPrice, MarketSide aSide)
		{
		return true;
		}
	
	/**
	 * Returns the value set via set and clear used methods.
	 * @see com.db.abfx.cash.common.service.liquidity.SpotLiquidityUsage#getLiquidityUsed(com.db.tradingplus.common.domain.pk.ClientPK, com.db.tradingplus.common.domain.CcyPair, com.db.tradingplus.common.domain.MarketSide)
	 */
	public double getLiquidityUsed(ClientPK aClientPK, CcyPair aCcyPair, MarketSide aSide)
		{
		// Client and currency pair are ignored, and any side other than BID reads the ask amount.
		return (aSide == MarketSide.BID ? bidUsed : askUsed);
		}
	
	public boolean canUseLiquidityForBatch(Price price, MarketSide side, String batchGUID) 
		{
		// Delegates so that a subclass overriding canUseLiquidity(Price, MarketSide) changes the
		// batch answer as well. The batch id is ignored.
		return canUseLiquidity(price, side);
		}

	public Usage[] getUsagesByClientPk(ClientPK clientPK) {
		return new Usage[0];
	}

	public double calculateSpotRiskForSwap(String ccyPair, FinDate nearDate,
			FinDate farDate, String ccy, double nearAmount, double farAmount) {
		// With zero risk, SpotLockedLiquidity.addSwap locks nothing on either side when it looks
		// up this object.
		return 0;
	}

	public void clear() {
		
	}

	public Usage[] getUsagesByUserPk(UserPK userPk) {
		return new Usage[0];
	}

	public boolean useLiquidity(ClientPK clientPk, UserPK userPK,
			CcyPair ccyPair, MarketSide side, double amount, Date dateAndTime,
			boolean isQuoted, boolean forBulk) {
		// Always reports that nothing was used and records nothing, so getLiquidityUsed keeps
		// returning whatever the setters put there.
		return false;
	}

	public void unuseLiquidity(ClientPK clientPK, Trade trade) {
		
	}
	}
