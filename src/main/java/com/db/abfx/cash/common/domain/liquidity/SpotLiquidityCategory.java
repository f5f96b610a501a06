/*
 * Holds a liquidity category: its key, description, server timestamp and a table of
 * per-currency-pair liquidity details. setDetails fills the table, keyed by each detail's own
 * currency pair, and lookups by pair read it back, throwing when a pair is missing. The key must
 * be set before any method that reads the category id, including the missing-pair error message
 * and createAnnotationTO.
 */
package com.db.abfx.cash.common.domain.liquidity;

import com.db.abfx.cash.client.domain.AnnotationTO;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.pk.SpotLiquidityCategoryPK;
import com.db.tradingplus.common.util.Stringifier;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SpotLiquidityCategory
{
  private SpotLiquidityCategoryPK spotLiquidityCategoryPK;
  private String categoryDesc;
  private Date serverTimeStamp;

  /**
   * Raw map from CcyPair to SpotCcyPairLiquidity, holding at most one detail per pair.
   */
  private Map ccyPairToLiquidity = new HashMap();


  public SpotLiquidityCategory()
  {
  }


  //
  // Accessors
  //

  public String getNodeId()
  {
    // The key is set only through the setter, which rejects null, so this fires only for a
    // category whose key was never set.
    if (spotLiquidityCategoryPK == null)
      throw new RuntimeException("spotLiquidityCategoryPK == null");

    return spotLiquidityCategoryPK.getNodeId();
  }


  public String getCategoryId()
  {
    if (spotLiquidityCategoryPK == null)
      throw new RuntimeException("spotLiquidityCategoryPK == null");

    return spotLiquidityCategoryPK.getLiquidityCategoryId();
  }


  public SpotLiquidityCategoryPK getSpotLiquidityCategoryPK()
  {
    if (spotLiquidityCategoryPK == null)
      throw new RuntimeException("spotLiquidityCategoryPK == null");

    return spotLiquidityCategoryPK;
  }


  public void setSpotLiquidityCategoryPK(SpotLiquidityCategoryPK spotLiquidityCategoryPK)
  {
    if (spotLiquidityCategoryPK == null)
      throw new RuntimeException("spotLiquidityCategoryPK == null");

    this.spotLiquidityCategoryPK = spotLiquidityCategoryPK;
  }


  public String getCategoryDesc()
  {
    return categoryDesc;
  }


  public void setCategoryDesc(String spotLiquidityCategoryDesc)
  {
    this.categoryDesc = spotLiquidityCategoryDesc;
  }


  public SpotCcyPairLiquidity[] getDetails()
  {
    Collection c = ccyPairToLiquidity.values();
    // The order of the returned array follows HashMap iteration and is unspecified.
    return (SpotCcyPairLiquidity[])c.toArray(new SpotCcyPairLiquidity[c.size()]);
  }


  /**
   * Adds to or overwrites the table without clearing it, so pairs from an earlier call remain. If
   * two details share a pair, the later one in the array wins. A null array throws
   * NullPointerException.
   */
  public void setDetails(SpotCcyPairLiquidity[] details)
  {
    for (int i = 0; i < details.length; i++)
    {
      SpotCcyPairLiquidity ccyPairLiquidity = details[i];
      ccyPairToLiquidity.put(ccyPairLiquidity.getCcyPair(), ccyPairLiquidity);
    }
  }


  //
  // Other business methods
  //

  public CcyPair[] getCcyPairs()
  {
    return (CcyPair[])ccyPairToLiquidity.keySet().toArray(new CcyPair[0]);
  }


  public boolean hasCcyPairLiquidity(CcyPair ccyPair)
  {
    return ccyPairToLiquidity.containsKey(ccyPair);
  }


  public SpotCcyPairLiquidity getCcyPairLiquidity(CcyPair ccyPair)
  {
    SpotCcyPairLiquidity ccyPairLiquidity = (SpotCcyPairLiquidity)ccyPairToLiquidity.get(ccyPair);

    if (ccyPairLiquidity == null)
      throw new RuntimeException("Liquidity for ccy pair " + ccyPair + " is not set up in category " + getCategoryId());

    return ccyPairLiquidity;
  }


  public Date getServerTimeStamp() { return serverTimeStamp; }

  public void setServerTimeStamp(Date serverTimeStamp) { this.serverTimeStamp = serverTimeStamp; }

  
  public AnnotationTO createAnnotationTO()
  {
    AnnotationTO annotation = new AnnotationTO();
    annotation.setId(getCategoryId());
    annotation.setDescription(categoryDesc);
    return annotation;
  }


  //
  // Standard methods
  //
  
  public String toString()
  {
    Stringifier s = new Stringifier(this);

    s.add("spotLiquidityCategoryPK", spotLiquidityCategoryPK);
    s.add("categoryDesc", categoryDesc);
    s.add("ccyPairToLiquidity", ccyPairToLiquidity);
    s.add("serverTimeStamp", serverTimeStamp);

    return s.toString();
  }
}
