/*
 * Tracks one client's liquidity limit for a currency pair, with separate used amounts for the bid
 * and ask sides. Callers record usage per side with setLiquidityUsed and read back the maximum,
 * used and available figures. Each of those figures passes through round, so the getters and
 * toString all report the same rounded values.
 */
package com.db.abfx.cash.common.domain.liquidity;

import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.MarketSide;
import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.util.Stringifier;
import com.db.tradingplus.common.util.Utilities;

public class SpotLiquidity implements Cloneable
{
  private final ClientPK clientPk;
  private final CcyPair ccyPair;
  private final double maxLiquidity;
  /**
   * Slot 0 holds the bid side and slot 1 every other side, as chosen by indexFor; both start at
   * zero.
   */
  private double[] liquidityUsed = new double[2];


  public SpotLiquidity(ClientPK clientPk, CcyPair ccyPair, double maxLiquidity)
  {
    this.clientPk = clientPk;
    this.ccyPair = ccyPair;
    this.maxLiquidity = maxLiquidity;
  }


  public Object clone() throws CloneNotSupportedException
  {
    final SpotLiquidity result = (SpotLiquidity)super.clone();
    // the clone needs its own array, otherwise both instances share the used amounts
    result.liquidityUsed = new double[2];
    result.liquidityUsed[0] = this.liquidityUsed[0];
    result.liquidityUsed[1] = this.liquidityUsed[1];
    return result;
  }
  

  public ClientPK getClientPk() { return clientPk; }

  public CcyPair getCcyPair() { return ccyPair; }

	/**
	 * The side argument selects nothing here: both sides share the single maximum.
	 */
	public double getMaxLiquidity(MarketSide marketSide)
  {
    return round(maxLiquidity);
  }

	public double getLiquidityUsed(MarketSide marketSide)
  {
    return round(liquidityUsed[indexFor(marketSide)]);
  }

	public void setLiquidityUsed(MarketSide marketSide, double liquidityUsed)
  {
    this.liquidityUsed[indexFor(marketSide)] = liquidityUsed;
  }

	public double getLiquidityAvailable(MarketSide marketSide)
  {
    // The difference is clamped at zero before rounding, so using 1,200,000 against a maximum of
    // 1,000,000 gives -200,000, which is reported as 0 available rather than a negative amount.
    return round(Math.max(0.0, getMaxLiquidity(marketSide) - getLiquidityUsed(marketSide)));
  }

  
  private double round(double amount)
  {
    return Utilities.roundDown(amount, 0);
  }


  /**
   * Compares by reference, so only BID maps to 0; ASK, and even null, map to 1.
   */
  private int indexFor(MarketSide side) { return side == MarketSide.BID ? 0 : 1; }


  public String toString()
  {
    return new Stringifier(this)
      .add("clientPk", getClientPk())
      .add("ccyPair", getCcyPair())
      .add("maxLiquidity", getMaxLiquidity(MarketSide.BID))
      .add("bidLiquidityAvailable", getLiquidityAvailable(MarketSide.BID))
      .add("askLiquidityAvailable", getLiquidityAvailable(MarketSide.ASK))
      .toString();
  }
}
