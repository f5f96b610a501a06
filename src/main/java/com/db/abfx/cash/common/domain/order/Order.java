/*
 * Holds an order: its id, legs, user and client keys, product, optional value date, and two pieces
 * of state changed while it is worked, a blackout timestamp and a being-filled flag. Most getters
 * throw IllegalArgumentException when their field is unset, so callers use hasOrderId or
 * isBlackedOut where a field may legitimately be empty. The blackout and fill-state accessors
 * synchronize on the order, while the other fields have no locking. The copy constructor gives the
 * new order fresh leg objects but shares every other reference.
 */
package com.db.abfx.cash.common.domain.order;

import com.db.abfx.cash.common.domain.Product;
import com.db.tradingplus.common.domain.FinDate;
import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.domain.pk.UserPK;
import com.db.tradingplus.common.util.Stringifier;

import java.util.Date;

public class Order implements Cloneable
{
  private String orderId;
  private OrderLeg[] orderLegs;
  private UserPK userPk;
  private ClientPK clientPk;
  private Product product;
  private FinDate valueDate;
  private Date blackoutTillTimestamp;
  private Date orderEntryTimestamp;
  private boolean isBeingFilled;


  public Order()
  {
  }


  /**
   * Each leg is copied with OrderLeg's copy constructor, which keeps the leg's order reference, so
   * the copied legs still point at whatever order the source legs pointed at, not at this new
   * instance. A source with no legs set throws NullPointerException.
   */
  public Order(Order order)
  {
    this.orderId = order.orderId;
    this.orderLegs = new OrderLeg[order.orderLegs.length];

    for (int i = 0; i < orderLegs.length; i++)
    {
      this.orderLegs[i] = new OrderLeg(order.orderLegs[i]);
    }

    this.userPk = order.userPk;
    this.clientPk = order.clientPk;
    this.product = order.product;
    this.valueDate = order.valueDate;
    this.blackoutTillTimestamp = order.blackoutTillTimestamp;
    this.orderEntryTimestamp = order.orderEntryTimestamp;
    this.isBeingFilled = order.isBeingFilled;
  }


  public String getOrderId()
  {
    if (orderId == null) throw new IllegalArgumentException("this.orderId should not be null");
    return orderId;
  }


  public void setOrderId(String orderId)
  {
    if (orderId == null) throw new IllegalArgumentException("orderId should not be null");
    this.orderId = orderId;
  }


  public boolean hasOrderId() { return orderId != null; }


  public void clearOrderId() { orderId = null; }


  public OrderLeg[] getOrderLegs()
  {
    if (orderLegs == null) throw new IllegalArgumentException("this.orderLegs should not be null");
    return orderLegs;
  }


  public void setOrderLegs(OrderLeg[] orderLegs)
  {
    if (orderLegs == null) throw new IllegalArgumentException("orderLegs should not be null");
    this.orderLegs = orderLegs;
  }


  public UserPK getUserPk()
  {
    if (userPk == null) throw new IllegalArgumentException("this.userPk should not be null");
    return userPk;
  }


  public void setUserPk(UserPK userPk)
  {
    if (userPk == null) throw new IllegalArgumentException("userPk should not be null");
    this.userPk = userPk;
  }


  public ClientPK getClientPk()
  {
    if (clientPk == null) throw new IllegalArgumentException("this.clientPk should not be null");
    return clientPk;
  }


  public void setClientPk(ClientPK clientPk)
  {
    if (clientPk == null) throw new IllegalArgumentException("clientPk should not be null");
    this.clientPk = clientPk;
  }


  public Product getProduct()
  {
    if (product == null) throw new IllegalArgumentException("this.product should not be null");
    return product;
  }


  public void setProduct(Product product)
  {
    if (product == null) throw new IllegalArgumentException("product should not be null");

    // Spot orders carry no explicit value date, so switching to SPOT drops any stored date;
    // switching to another product leaves the date as it was.
    if (product.equals(Product.SPOT))
      valueDate = null;
    
    this.product = product;
  }


  public FinDate getValueDate()
  {
    if (valueDate == null) throw new IllegalArgumentException("this.valueDate should not be null");
    // The null check runs first, so a spot order reports a missing date. The spot check fires only
    // if setValueDate was called after setProduct(SPOT), since setValueDate does not look at the
    // product.
    if (product.equals(Product.SPOT)) throw new IllegalArgumentException("Spot orders don't have explicit value date");
    return valueDate;
  }


  public void setValueDate(FinDate valueDate)
  {
    if (valueDate == null) throw new IllegalArgumentException("valueDate should not be null");
    this.valueDate = valueDate;
  }


  public synchronized Date getBlackoutTillTimestamp()
  {
    if (blackoutTillTimestamp == null) throw new IllegalArgumentException("this.blackoutTill should not be null");
    return blackoutTillTimestamp;
  }


  public synchronized void setBlackoutTillTimestamp(Date blackoutTillTimestamp)
  {
    if (blackoutTillTimestamp == null) throw new IllegalArgumentException("blackoutTill should not be null");
    this.blackoutTillTimestamp = blackoutTillTimestamp;
  }


  /**
   * Clearing is the only way back to not blacked out, since the setter rejects null.
   */
  public synchronized void resetBlackoutTillTimestamp()
  {
    this.blackoutTillTimestamp = null;
  }


  /**
   * Only the presence of a timestamp counts. The time itself is not compared with the clock, so
   * the order stays blacked out until resetBlackoutTillTimestamp is called.
   */
  public synchronized boolean isBlackedOut() { return blackoutTillTimestamp != null; }


  public Date getOrderEntryTimestamp()
  {
    if (orderEntryTimestamp == null) throw new IllegalArgumentException("this.orderEntryTimestamp should not be null");
    return orderEntryTimestamp;
  }


  public void setOrderEntryTimestamp(Date orderEntryTimestamp)
  {
    if (orderEntryTimestamp == null) throw new IllegalArgumentException("orderEntryTimestamp should not be null");
    this.orderEntryTimestamp = orderEntryTimestamp;
  }


  public synchronized boolean isBeingFilled() { return isBeingFilled; }


  public synchronized void setBeingFilled(boolean isBeingFilled) { this.isBeingFilled = isBeingFilled; }


  public String toString()
  {
    Stringifier s = new Stringifier(this);

    s.add("orderId", orderId);
    s.add("orderLegs", orderLegs);
    s.add("product", product);
    s.add("valueDate", valueDate);
    s.add("userPk", userPk);
    s.add("clientPK", clientPk);
    s.add("blackoutTillTimestamp", blackoutTillTimestamp);
    s.add("orderEntryTimestamp", orderEntryTimestamp);
    s.add("isBeingFilled", isBeingFilled);

    return s.toString();
  }
}
