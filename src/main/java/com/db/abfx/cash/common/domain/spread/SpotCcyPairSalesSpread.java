/*
 * Holds one currency pair's spot sales spread: its unit and method, bid and ask values, a maximum
 * spread, a skew in pips and a count of extra spot decimals. The pair, unit and method getters
 * throw when their field is unset, while the setters accept null, so a missing value shows up at
 * the first read rather than at assignment. Numeric fields default to zero.
 */
package com.db.abfx.cash.common.domain.spread;

import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.util.Stringifier;

public class SpotCcyPairSalesSpread 
{

   private CcyPair ccyPair;
   private SalesSpreadUnit unit;
   private SalesSpreadMethod method;
   /**
    * Kept separately from ClientProfile's field of the same name. Nothing in this class links the
    * two.
    */
   private int additionalSpotDecimals;
   private double maxSpread;
   /**
    * A zero default here cannot be told apart from an unset value, unlike the NaN overrides in
    * FwdSalesSpreadCcyPairDetails.
    */
   private double bid;
   private double ask;
   private double skewPips;
   
   
   /**
    * Throws on null, so a partly built spread fails at the first read of its pair.
    */
   public CcyPair getCcyPair() {
      if (ccyPair == null)
      {
         throw new RuntimeException("ccyPair == null");
      }
      return ccyPair;
   }
   /**
    * @see #getCcyPair
    */
   public void setCcyPair(CcyPair ccyPair) {
      this.ccyPair = ccyPair;
   }
   
   public SalesSpreadUnit getUnit() {
      if (unit == null)
      {
         throw new RuntimeException("unit == null");
      }
      return unit;
   }
   /**
    * @see #getUnit
    */
   public void setUnit(SalesSpreadUnit unit) {
      this.unit = unit;
   }

   public SalesSpreadMethod getMethod() 
   {
      if (method == null)
      {
         throw new RuntimeException("method == null");
      }
      return method;
   }

   public void setMethod(SalesSpreadMethod method) 
   {
      this.method = method;
   }
   
   
   public double getMaxSpread() {
      return maxSpread;
   }
   /**
    * @see #getMaxSpread
    */
   public void setMaxSpread(double maxSpread) {
      this.maxSpread = maxSpread;
   }

   public double getBid() {
      return bid;
   }
   /**
    * @see #getBid
    */
   public void setBid(double bid) {
      this.bid = bid;
   }
   
   public double getAsk() {
      return ask;
   }
   /**
    * @see #getAsk
    */
   public void setAsk(double ask) {
      this.ask = ask;
   }

   public double getSkewPips() {
      return skewPips;
   }
   /**
    * @see #getSkewPips
    */
   public void setSkewPips(double skewPips) {
      this.skewPips = skewPips;
   }

   public int getAdditionalSpotDecimals() 
   {
      return additionalSpotDecimals;
   }
   /**
    * @see #getAdditionalSpotDecimals
    */
   public void setAdditionalSpotDecimals(int additionalSpotDecimals) 
   {
      this.additionalSpotDecimals = additionalSpotDecimals;
   }

   /**
    * Reads the fields directly, so it prints null for an unset pair, unit or method instead of
    * throwing as the getters do.
    */
   public String toString()
   {
      Stringifier stringifier = new Stringifier(this);
      stringifier.add("ccyPair", ccyPair);
      stringifier.add("unit", unit);
      stringifier.add("method", method);
      stringifier.add("additionalSpotDecimals", additionalSpotDecimals);
      stringifier.add("maxSpread", maxSpread);
      stringifier.add("bid", bid);
      stringifier.add("ask", ask);
      stringifier.add("skewPips", skewPips);
      return stringifier.toString();
   }
   
}
