/*
 * Holds the forward sales spread settings for one currency-pair pattern: the pattern string, its
 * priority in FwdSalesSpread lookups, a default sales spread percent, a liquidity regeneration
 * time in seconds and a set of per-tenor spread overrides. Every override starts as NaN, which
 * lets readers tell an unset override from an explicit zero. Such checks must use Double.isNaN,
 * because NaN never equals itself. toString lists every field.
 */
package com.db.abfx.cash.common.domain.spread;

import com.db.tradingplus.common.util.Stringifier;

public class FwdSalesSpreadCcyPairDetails
{
   /**
    * Used as the map key by FwdSalesSpread.setFwdSalesSpreadCcyPairDetails. Changing it after the
    * entry is stored does not re-key the map.
    */
   private String ccyPairPattern;
   /**
    * Lower numbers win in FwdSalesSpread lookup, so the default of 0 outranks any positive
    * priority.
    */
   private int ccyPairPatternPriority;
   /**
    * An int, so fractional percentages cannot be held here.
    */
   private int defaultSalesSpreadPercent;
   private long liquidityRegenTimeInSeconds;
   /**
    * The NaN default marks the override as unset until a setter supplies a value. The ON, TN, 1M,
    * 3M, 6M, 1Y and Last overrides all follow this rule.
    */
   private double spreadOverrideON = Double.NaN;
   private double spreadOverrideTN = Double.NaN;
   private double spreadOverride1M = Double.NaN;
   private double spreadOverride3M = Double.NaN;
   private double spreadOverride6M = Double.NaN;
   private double spreadOverride1Y = Double.NaN;
   private double spreadOverrideLast = Double.NaN;


   public String getCcyPairPattern()
   {
      return ccyPairPattern;
   }
   /**
    * @see #getCcyPairPattern
    */
   public void setCcyPairPattern(String ccyPairPattern)
   {
      this.ccyPairPattern = ccyPairPattern;
   }

   public int getCcyPairPatternPriority()
   {
      return ccyPairPatternPriority;
   }
   public void setCcyPairPatternPriority( int ccyPairPatternPriority)
   {
      this.ccyPairPatternPriority = ccyPairPatternPriority;
   }

   public int getDefaultSalesSpreadPercent()
   {
      return defaultSalesSpreadPercent;
   }
   public void setDefaultSalesSpreadPercent(int defaultSalesSpreadPercent)
   {
      this.defaultSalesSpreadPercent = defaultSalesSpreadPercent;
   }

   
   public long getLiquidityRegenTimeInSeconds()
   {
      return liquidityRegenTimeInSeconds;
   }
   public void setLiquidityRegenTimeInSeconds( long liquidityRegenTimeInSeconds)
   {
      this.liquidityRegenTimeInSeconds = liquidityRegenTimeInSeconds;
   }


   public double getSpreadOverrideON()
   {
      return spreadOverrideON;
   }
   
   /**
    * @see #getSpreadOverrideON
    */
   public void setSpreadOverrideON(double spreadOverrideON)
   {
      this.spreadOverrideON = spreadOverrideON;
   }
   
   public double getSpreadOverrideTN()
   {
      return spreadOverrideTN;
   }
   
   /**
    * @see #getSpreadOverrideTN
    */
   public void setSpreadOverrideTN(double spreadOverrideTN)
   {
      this.spreadOverrideTN = spreadOverrideTN;
   }
   
   public double getSpreadOverride1M()
   {
      return spreadOverride1M;
   }
   
   /**
    * @see #getSpreadOverride1M
    */
   public void setSpreadOverride1M(double spreadOverride1M)
   {
      this.spreadOverride1M = spreadOverride1M;
   }
   
   public double getSpreadOverride3M()
   {
      return spreadOverride3M;
   }
   
   /**
    * @see #getSpreadOverride3M
    */
   public void setSpreadOverride3M(double spreadOverride3M)
   {
      this.spreadOverride3M = spreadOverride3M;
   }
   
   
   public double getSpreadOverride6M()
   {
      return spreadOverride6M;
   }
   
   /**
    * @see #getSpreadOverride6M
    */
   public void setSpreadOverride6M(double spreadOverride6M)
   {
      this.spreadOverride6M = spreadOverride6M;
   }
   
   public double getSpreadOverride1Y()
   {
      return spreadOverride1Y;
   }
   
   /**
    * @see #getSpreadOverride1Y
    */
   public void setSpreadOverride1Y(double spreadOverride1Y)
   {
      this.spreadOverride1Y = spreadOverride1Y;
   }
   
   
   public double getSpreadOverrideLast()
   {
      return spreadOverrideLast;
   }
   
   /**
    * @see #getSpreadOverrideLast
    */
   public void setSpreadOverrideLast(double spreadOverrideLast)
   {
      this.spreadOverrideLast = spreadOverrideLast;
   }
   
   
   
   /**
    * Unset overrides print as NaN.
    */
   public String toString()
   {
      Stringifier stringifier = new Stringifier(this);
      stringifier.add("ccyPairPattern", ccyPairPattern);
      stringifier.add("ccyPairPatternPriority", ccyPairPatternPriority);
      stringifier.add("defaultSalesSpreadPercent", defaultSalesSpreadPercent);
      stringifier.add("liquidityRegenTimeInSeconds", liquidityRegenTimeInSeconds);
      stringifier.add("spreadOverrideON", spreadOverrideON);
      stringifier.add("spreadOverrideTN", spreadOverrideTN);
      stringifier.add("spreadOverride1M", spreadOverride1M);
      stringifier.add("spreadOverride3M", spreadOverride3M);
      stringifier.add("spreadOverride6M", spreadOverride6M);
      stringifier.add("spreadOverride1Y", spreadOverride1Y);
      stringifier.add("spreadOverrideLast", spreadOverrideLast);
      return stringifier.toString();
   }
   
}
