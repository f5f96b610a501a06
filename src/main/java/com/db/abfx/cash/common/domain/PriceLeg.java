/*
 * Holds one leg of an FX price: a tenor or value date, an amount, desk labels, and separate bid
 * and ask fields for trader spot, trader swap points, their unrounded forms, and two layers of
 * markup (sales and WLC) on each. Side-keyed accessors use the bid field when side ==
 * MarketSide.BID and the ask field otherwise. A leg is filled field by field through the setters
 * and read back through the derived getters. Sales prices widen the trader price by the sales
 * markup and then, optionally, by the WLC markup. Outrights add swap points to a spot that is
 * taken from side.invert() when usingOppositeSpotSide is set.
 */
package com.db.abfx.cash.common.domain;

import com.db.tradingplus.common.domain.FinDate;
import com.db.tradingplus.common.domain.MarketSide;
import com.db.tradingplus.common.util.Stringifier;

public class PriceLeg implements Cloneable
{
  private FinDate valueDate;
  private String tenor;
  private double amount;
  private String reflexDealer;
  private String area;
  private String portfolio;

  private double midSpot;

  private double bidTraderSpot;
  private double askTraderSpot;

  private double bidUnroundedTraderSpot;
  private double askUnroundedTraderSpot;

  private double bidSalesSpotMarkup;
  private double askSalesSpotMarkup;

  private double bidWlcSpotMarkup;
  private double askWlcSpotMarkup;

  private double bidTraderSwapPoints;
  private double askTraderSwapPoints;

  private double bidUnroundedTraderSwapPoints;
  private double askUnroundedTraderSwapPoints;

  private double bidSalesSwapPointsMarkup;
  private double askSalesSwapPointsMarkup;

  private double bidWlcSwapPointsMarkup;
  private double askWlcSwapPointsMarkup;

  /**
   * When true, both outright getters take the spot from side.invert(), while the swap points still
   * come from the requested side.
   */
  private boolean usingOppositeSpotSide;


  /**
   * Object.clone makes a shallow copy: the doubles are copied, while the FinDate and String
   * references are shared with the original.
   */
  public Object clone()
  throws CloneNotSupportedException
  {
    return super.clone();
  }

  /**
   * Throws until setValueDate has been called, and again after clearTenorAndValueDate;
   * formatValueDate is the null-tolerant way to show the date.
   */
  public FinDate getValueDate()
  {
  	if (this.valueDate == null)
  		throw new RuntimeException("valueDate == null");
    return this.valueDate;
  }

  /**
   * Rejects null, so clearTenorAndValueDate is the only way to return a leg to the unset state.
   */
  public void setValueDate(FinDate valueDate)
  {
  	if (valueDate == null)
  		throw new RuntimeException("valueDate == null");
    this.valueDate = valueDate;
  }

  public boolean isTenorSpecified()
  {
  	return this.tenor != null;
  }

  /**
   * Throws when no tenor is set; callers can check isTenorSpecified first.
   */
  public String getTenor()
  {
  	if (this.tenor == null)
  		throw new RuntimeException("tenor == null");
    return this.tenor;
  }

  public void setTenor(String tenor)
  {
  	if (tenor == null)
  		throw new RuntimeException("tenor == null");
    this.tenor = tenor;
  }

  /**
   * Restores the state a new leg starts in; afterwards getTenor and getValueDate throw, and
   * formatValueDate prints "unresolved".
   */
  public void clearTenorAndValueDate()
  {
    this.tenor = null;
    this.valueDate = null;
  }

  public double getAmount()
  {
    return this.amount;
  }

  public void setAmount(double amount)
  {
    this.amount = amount;
  }

  public double getMidSpot()
  {
    return this.midSpot;
  }

  public void setMidSpot(double midSpot)
  {
    this.midSpot = midSpot;
  }

  /**
   * Derived from mid and trader spot, not stored: BID gives midSpot - bidTraderSpot, and any other
   * side gives askTraderSpot - midSpot, so both are positive when trader prices sit outside mid.
   * Example: mid 1.2000 and bid 1.1995 give 0.0005.
   */
  public double getTraderMarkup(MarketSide side)
  {
    if (side == MarketSide.BID)
      return this.midSpot - this.bidTraderSpot;
    else
    	return this.askTraderSpot - this.midSpot;
  }

  public double getSalesSpotMarkup(MarketSide side)
  {
    return side == MarketSide.BID ? this.bidSalesSpotMarkup : this.askSalesSpotMarkup;
  }

  /**
   * As in every side-keyed setter here, the value goes to the bid field only for MarketSide.BID;
   * any other side, including null, writes the ask field.
   */
  public void setSalesSpotMarkup(double bidSalesSpotMarkup, MarketSide side)
  {
    if (side == MarketSide.BID)
      this.bidSalesSpotMarkup = bidSalesSpotMarkup;
    else
    	this.askSalesSpotMarkup = bidSalesSpotMarkup;
  }

	public double getWlcSpotMarkup(MarketSide side)
	{
	  return side == MarketSide.BID ? this.bidWlcSpotMarkup : this.askWlcSpotMarkup;
	}

	public void setWlcSpotMarkup(double bidWlcSpotMarkup, MarketSide side)
	{
	  if (side == MarketSide.BID)
	    this.bidWlcSpotMarkup = bidWlcSpotMarkup;
	  else
	  	this.askWlcSpotMarkup = bidWlcSpotMarkup;
	}

	/**
	 * The flag picks one field and does not add to the other: with includeWlc true, only the WLC
	 * markup is written and the sales markup keeps its value, whereas getSalesSpot applies both.
	 */
	public void setSpotMarkup(double markup, MarketSide side, boolean includeWlc)
	{
		if (includeWlc)
			setWlcSpotMarkup(markup, side);
		else
			setSalesSpotMarkup(markup, side);
	}

	public double getSpotMarkup(MarketSide side, boolean includeWlc)
	{
		return includeWlc ? getWlcSpotMarkup(side) : getSalesSpotMarkup(side);
	}

  public double getSalesSwapPointsMarkup(MarketSide side)
  {
    return side == MarketSide.BID ? this.bidSalesSwapPointsMarkup : this.askSalesSwapPointsMarkup;
  }

  public void setSalesSwapPointsMarkup(double bidSwapPointsMarkup, MarketSide side)
  {
    if (side == MarketSide.BID)
      this.bidSalesSwapPointsMarkup = bidSwapPointsMarkup;
    else
    	this.askSalesSwapPointsMarkup = bidSwapPointsMarkup;
  }

	public double getWlcSwapPointsMarkup(MarketSide side)
	{
	  return side == MarketSide.BID ? this.bidWlcSwapPointsMarkup : this.askWlcSwapPointsMarkup;
	}

	public void setWlcSwapPointsMarkup(double bidWlcSwapPointsMarkup, MarketSide side)
	{
	  if (side == MarketSide.BID)
	    this.bidWlcSwapPointsMarkup = bidWlcSwapPointsMarkup;
	  else
	  	this.askWlcSwapPointsMarkup = bidWlcSwapPointsMarkup;
	}

	/**
	 * Uses the same one-field selection as setSpotMarkup, applied to the swap-point markups.
	 */
	public void setSwapPointsMarkup(double markup, MarketSide side, boolean includeWlc)
	{
		if (includeWlc)
			setWlcSwapPointsMarkup(markup, side);
		else
			setSalesSwapPointsMarkup(markup, side);
	}

	public double getSwapPointsMarkup(MarketSide side, boolean includeWlc)
	{
		return includeWlc ? getWlcSwapPointsMarkup(side) : getSalesSwapPointsMarkup(side);
	}

	public double getTraderSpot(MarketSide side)
  {
    return side == MarketSide.BID ? this.bidTraderSpot : this.askTraderSpot;
  }

	public void setTraderSpot(double bidTraderSpot, MarketSide side)
	{
	  if (side == MarketSide.BID)
	    this.bidTraderSpot = bidTraderSpot;
	  else
	  	this.askTraderSpot = bidTraderSpot;
	}

	/**
	 * With the flag off, BID gives bidTraderSpot + bidTraderSwapPoints, for example 1.1995 +
	 * 0.0012 = 1.2007; with it on, the spot term is read for side.invert() instead.
	 */
	public double getTraderOutright(MarketSide side)
  {
	  return getTraderSpot(usingOppositeSpotSide ? side.invert() : side) + getTraderSwapPoints(side);
  }

	public double getTraderSwapPoints(MarketSide side)
  {
    return side == MarketSide.BID ? this.bidTraderSwapPoints : this.askTraderSwapPoints;
  }

	public void setTraderSwapPoints(double bidTraderSwapPoints, MarketSide side)
	{
	  if (side == MarketSide.BID)
	    this.bidTraderSwapPoints = bidTraderSwapPoints;
	  else
	  	this.askTraderSwapPoints = bidTraderSwapPoints;
	}

	/**
	 * The unrounded trader spot for the given side.
	 */
	public double getUnroundedTraderSpot(MarketSide side)
  {
    return side == MarketSide.BID ? this.bidUnroundedTraderSpot : this.askUnroundedTraderSpot;
  }

	/**
	 * Sets the unrounded trader spot for the given side.
	 */
	public void setUnroundedTraderSpot(double bidUnroundedTraderSpot, MarketSide side)
	{
	  if (side == MarketSide.BID)
	    this.bidUnroundedTraderSpot = bidUnroundedTraderSpot;
	  else
	  	this.askUnroundedTraderSpot = bidUnroundedTraderSpot;
	}

	/**
	 * The unrounded trader swap points for the given side.
	 */
	public double getUnroundedTraderSwapPoints(MarketSide side)
  {
    return side == MarketSide.BID ? this.bidUnroundedTraderSwapPoints : this.askUnroundedTraderSwapPoints;
  }

	/**
	 * Sets the unrounded trader swap points for the given side.
	 */
	public void setUnroundedTraderSwapPoints(double bidUnroundedTraderSwapPoints, MarketSide side)
	{
	  if (side == MarketSide.BID)
	    this.bidUnroundedTraderSwapPoints = bidUnroundedTraderSwapPoints;
	  else
	  	this.askUnroundedTraderSwapPoints = bidUnroundedTraderSwapPoints;
	}

	/**
	 * Defaults includeWlc to true, so the result includes both markup layers.
	 */
	public double getSalesSpot(MarketSide side)
  {
    return getSalesSpot(side, true);
  }

  /**
   * Markups widen the trader spread: the bid subtracts the sales markup and then the WLC markup,
   * and the ask adds them. Example: bid trader 1.1995, sales 0.0002 and WLC 0.0001 give 1.1993
   * without WLC and 1.1992 with it.
   */
  public double getSalesSpot(MarketSide side, boolean includeWlc)
  {
  	double spot = side == MarketSide.BID ? this.bidTraderSpot - this.bidSalesSpotMarkup : this.askTraderSpot + this.askSalesSpotMarkup;
  	double wlcSpot = side == MarketSide.BID ? spot - this.bidWlcSpotMarkup : spot + this.askWlcSpotMarkup;
  	return includeWlc ? wlcSpot : spot;
  }

	public double getSalesSwapPoints(MarketSide side)
  {
    return getSalesSwapPoints(side, true);
  }

  /**
   * Uses the same layering as getSalesSpot on swap points; for example, ask trader points 12.0
   * plus sales 1.0 plus WLC 0.5 give 13.5 when includeWlc is true.
   */
  public double getSalesSwapPoints(MarketSide side, boolean includeWlc)
  {
  	double swapPoints = side == MarketSide.BID ? this.bidTraderSwapPoints - this.bidSalesSwapPointsMarkup : this.askTraderSwapPoints + this.askSalesSwapPointsMarkup;
  	double wlcSwapPoints = side == MarketSide.BID ? swapPoints - this.bidWlcSwapPointsMarkup : swapPoints + this.askWlcSwapPointsMarkup;
  	return includeWlc ? wlcSwapPoints : swapPoints;
  }

	/**
	 * Both terms include the WLC markup, because the one-argument getters default includeWlc to
	 * true; with every markup at zero this equals getTraderOutright(side).
	 */
	public double getSalesOutright(MarketSide side)
  {
	  return getSalesSpot(usingOppositeSpotSide ? side.invert() : side) + getSalesSwapPoints(side);
  }

	public String getArea()
	{
		return this.area;
	}

	public void setArea(String area)
	{
		this.area = area;
	}

	public String getPortfolio()
	{
		return this.portfolio;
	}

	public void setPortfolio(String portfolio)
	{
		this.portfolio = portfolio;
	}

	public String getReflexDealer()
	{
		return this.reflexDealer;
	}

	public void setReflexDealer(String reflexDealer)
	{
		this.reflexDealer = reflexDealer;
	}

  public void setUsingOppositeSpotSide(boolean usingOppositeSpotSide)
  {
  	this.usingOppositeSpotSide = usingOppositeSpotSide;
  }

  public boolean isUsingOppositeSpotSide()
  {
  	return this.usingOppositeSpotSide;
  }

	/**
	 * Tolerates unset fields: tenor "1M" with no date gives "1M [unresolved]", and no tenor gives
	 * " [unresolved]" with a leading space; once a date is set, its FinDate.format() text replaces
	 * "unresolved".
	 */
	public String formatValueDate()
	{
		String s = new String();
		if (this.tenor != null)
			s += this.tenor;
		return s + " [" + (this.valueDate != null ? this.valueDate.format() : "unresolved") + "]";
	}

  /**
   * Each bid and ask pair is joined into one "bid/ask" entry, such as "1.1995/1.2005", so a pair
   * is one Stringifier item.
   */
  public String toString()
  {
    Stringifier stringifier = new Stringifier(this);

    stringifier.add("valueDate", this.valueDate);
    stringifier.add("amount", this.amount);

    stringifier.add("midSpot", this.midSpot);

    stringifier.add("traderSpot", this.bidTraderSpot + "/" + this.askTraderSpot);

    stringifier.add("unroundedTraderSpot", this.bidUnroundedTraderSpot + "/" + this.askUnroundedTraderSpot);

    stringifier.add("salesSpotMarkup", this.bidSalesSpotMarkup + "/" + this.askSalesSpotMarkup);

    stringifier.add("traderSwapPoints", this.bidTraderSwapPoints + "/" + this.askTraderSwapPoints);

    stringifier.add("unroundedTraderSwapPoints", this.bidUnroundedTraderSwapPoints + "/" + this.askUnroundedTraderSwapPoints);

    stringifier.add("salesSwapPointsMarkup", this.bidSalesSwapPointsMarkup + "/" + this.askSalesSwapPointsMarkup);

    return stringifier.toString();
  }
}
