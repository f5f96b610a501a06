/*
 * Describes one leg of an order: currency pair, amount currency, full and remaining amounts,
 * target rate, market side, a back-reference to the owning order, and the number of decimals for
 * the spot rate. The getters and setters for object-valued fields refuse null and throw
 * IllegalArgumentException, while the numeric fields default to zero and accept any value. Only
 * the remaining-amount accessors and toString are synchronized on the leg.
 */
package com.db.abfx.cash.common.domain.order;

import com.db.tradingplus.common.domain.Ccy;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.MarketSide;
import com.db.tradingplus.common.util.Stringifier;

public class OrderLeg
{
  private String orderLegId;
  private CcyPair ccyPair;
  private Ccy amountCcy;
  private double orderLegAmount;
  private double remainingAmount;
  private double targetRate;
  private MarketSide marketSide;
	/**
	 * Back-reference to the owning order; toString does not print it.
	 */
	private Order order;
	private int spotRateDecimals;


  public OrderLeg()
  {
  }


  /**
   * Copies every field by reference or value, including the order reference, so the copy belongs
   * to the same order as the source until setOrder is called.
   */
  public OrderLeg(OrderLeg orderLeg)
  {
    this.orderLegId = orderLeg.orderLegId;
    this.ccyPair = orderLeg.ccyPair;
    this.amountCcy = orderLeg.amountCcy;
    this.orderLegAmount = orderLeg.orderLegAmount;
    this.remainingAmount = orderLeg.remainingAmount;
    this.targetRate = orderLeg.targetRate;
    this.marketSide = orderLeg.marketSide;
    this.order = orderLeg.order;
    this.spotRateDecimals = orderLeg.spotRateDecimals;
  }


  /**
   * Leaves out the order back-reference and spotRateDecimals, so a leg's text never includes its
   * parent order.
   */
  public synchronized String toString()
  {
    Stringifier s = new Stringifier(this);

    s.add("orderLegId", orderLegId);
    s.add("ccyPair", ccyPair);
    s.add("amountCcy", amountCcy);
    s.add("orderLegAmount", orderLegAmount);
    s.add("remainingAmount", remainingAmount);
    s.add("targetRate", targetRate);
    s.add("marketSide", marketSide);

    return s.toString();
  }


  public String getOrderLegId()
  {
    if (orderLegId == null) throw new IllegalArgumentException("this.orderLegId should not be null");
    return orderLegId;
  }


  public void setOrderLegId(String orderLegId)
  {
    if (orderLegId == null) throw new IllegalArgumentException("orderLegId should not be null");
    this.orderLegId = orderLegId;
  }


  public CcyPair getCcyPair()
  {
    if (ccyPair == null) throw new IllegalArgumentException("this.ccyPair should not be null");
    return ccyPair;
  }


  public void setCcyPair(CcyPair ccyPair)
  {
    if (ccyPair == null) throw new IllegalArgumentException("ccyPair should not be null");
    this.ccyPair = ccyPair;
  }


  public Ccy getAmountCcy()
  {
    if (amountCcy == null) throw new IllegalArgumentException("this.amountCcy should not be null");
    return amountCcy;
  }


  public void setAmountCcy(Ccy amountCcy)
  {
    if (amountCcy == null) throw new IllegalArgumentException("amountCcy should not be null");
    this.amountCcy = amountCcy;
  }


  /**
   * There is no check on the amount: zero or negative values are stored as given.
   */
  public double getOrderLegAmount() { return orderLegAmount; }


  public void setOrderLegAmount(double orderLegAmount) { this.orderLegAmount = orderLegAmount; }


  /**
   * Each call locks on its own. A read-then-write, such as subtracting a fill, therefore needs the
   * caller to hold the leg's lock around both calls for the two steps to stay consistent.
   */
  public synchronized double getRemainingAmount() { return remainingAmount; }


  public synchronized void setRemainingAmount(double remainingAmount) { this.remainingAmount = remainingAmount; }


  public double getTargetRate() { return targetRate; }


  public void setTargetRate(double targetRate) { this.targetRate = targetRate; }


  public MarketSide getMarketSide()
  {
    if (marketSide == null) throw new IllegalArgumentException("this.marketSide should not be null");
    return marketSide;
  }


  public void setMarketSide(MarketSide marketSide)
  {
    if (marketSide == null) throw new IllegalArgumentException("marketSide should not be null");
    this.marketSide = marketSide;
  }


	public Order getOrder()
	{
    if (order == null) throw new IllegalArgumentException("this.order should not be null");
    return order;
	}


	public void setOrder(Order order)
  {
    if (order == null) throw new IllegalArgumentException("order should not be null");
    this.order = order;
  }


	public int getSpotRateDecimals() { return spotRateDecimals; }

	public void setSpotRateDecimals(int spotRateDecimals) { this.spotRateDecimals = spotRateDecimals; }
}
