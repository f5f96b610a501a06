/*
 * Carries a multi-level quote for one currency pair and risk book: for each side, an array of
 * amounts and an array of prices, plus a tradable flag, display decimals, rounding, spot date, an
 * id and two timestamps. It is a plain holder whose fields are set one at a time, and none of its
 * setters validates or derives anything.
 */
package com.db.abfx.cash.common.domain;

import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.FinDate;
import com.db.tradingplus.common.util.Stringifier;

public class PriceStack implements Cloneable
{
	public final static String TAG = "P";

	private CcyPair ccyPair;
  private String riskBook;
  /**
   * The arrays are stored and returned by reference without copying, so changes a caller makes to
   * an array it passed in or got back are visible through this stack.
   */
  private double[] bidAmounts;
  /**
   * Amounts and prices for a side are set independently, so any match in their length or order is
   * up to the code that fills them.
   */
  private double[] bidPrices;
  private double[] askAmounts;
  private double[] askPrices;
  private boolean tradable;
  private int displayDecimals;
  private double rounding;
  private FinDate spotDate;
  private String stackId;
  private long calculatedTimestamp;
  private long receivedTimeStamp;

  /**
   * Protected and shallow: a clone shares the four arrays, the CcyPair and the FinDate with the
   * original, so writing into an array through either object changes both.
   */
  protected Object clone()
  throws CloneNotSupportedException
  {
    return (PriceStack)super.clone();
  }

	public CcyPair getCcyPair()
	{
		return this.ccyPair;
	}

	public void setCcyPair(CcyPair ccyPair)
	{
		this.ccyPair = ccyPair;
	}

	public String getRiskBook()
	{
		return this.riskBook;
	}

	public void setRiskBook(String riskBook)
	{
		this.riskBook = riskBook;
	}

  public double[] getBidAmounts()
  {
    return this.bidAmounts;
  }

  public void setBidAmounts(double[] bidAmounts)
  {
    this.bidAmounts = bidAmounts;
  }

  public double[] getBidPrices()
  {
    return this.bidPrices;
  }

  public void setBidPrices(double[] bidPrices)
  {
    this.bidPrices = bidPrices;
  }

  public double[] getAskAmounts()
  {
    return this.askAmounts;
  }

  public void setAskAmounts(double[] askAmounts)
  {
    this.askAmounts = askAmounts;
  }

  public double[] getAskPrices()
  {
    return this.askPrices;
  }

  public void setAskPrices(double[] askPrices)
  {
    this.askPrices = askPrices;
  }

  public boolean isTradable()
  {
    return this.tradable;
  }

  public void setTradable(boolean tradable)
  {
    this.tradable = tradable;
  }

  public String getStackId()
  {
    return this.stackId;
  }

  public void setStackId(String stackId)
  {
    this.stackId = stackId;
  }

  public int getDisplayDecimals()
  {
    return this.displayDecimals;
  }

  public void setDisplayDecimals(int displayDecimals)
  {
    this.displayDecimals = displayDecimals;
  }

  public double getRounding()
  {
    return this.rounding;
  }

  public void setRounding(double rounding)
  {
    this.rounding = rounding;
  }

  public FinDate getSpotDate()
  {
    return this.spotDate;
  }

  public void setSpotDate(FinDate spotDate)
  {
    this.spotDate = spotDate;
  }

  public long getCalculatedTimestamp()
  {
    return this.calculatedTimestamp;
  }

  public void setCalculatedTimestamp(long calculatedTimestamp)
  {
    this.calculatedTimestamp = calculatedTimestamp;
  }

  /**
   * The setter and getter names differ (setClientReceivedTimestamp and getReceivedTimeStamp), but
   * both use receivedTimeStamp, which toString labels "receivedTimestamp".
   */
  public void setClientReceivedTimestamp(long receivedTimeStamp)
  {
  	this.receivedTimeStamp = receivedTimeStamp;
  }

  public long getReceivedTimeStamp()
  {
  	return this.receivedTimeStamp;
  }

  public String toString()
  {
    Stringifier stringifier = new Stringifier(this);
    stringifier.add("ccyPair", this.ccyPair);
    stringifier.add("riskBook", this.riskBook);
    stringifier.add("bidAmounts", this.bidAmounts);
    stringifier.add("bidPrices", this.bidPrices);
    stringifier.add("askAmounts", this.askAmounts);
    stringifier.add("askPrices", this.askPrices);
    stringifier.add("tradable", this.tradable);
    stringifier.add("displayDecimals", this.displayDecimals);
    stringifier.add("stackId", this.stackId);
    stringifier.add("rounding", this.rounding);
    stringifier.add("spotDate", this.spotDate);
    stringifier.add("calculatedTimestamp", this.calculatedTimestamp);
    stringifier.add("receivedTimestamp", this.receivedTimeStamp);
    return stringifier.toString();
  }
}
