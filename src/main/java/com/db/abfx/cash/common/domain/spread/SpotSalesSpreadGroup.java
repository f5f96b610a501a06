/*
 * Holds one spread group, named by a key of group id and node id, with a map from currency pair to
 * that pair's sales spread. setCcyPairSpreads replaces the whole map, keying each spread by its
 * own pair. hasSalesSpreadForCcyPair lets SpotSalesSpread pick the first group covering a pair,
 * and getCcyPairSpread then fetches it, throwing if it is absent.
 */
package com.db.abfx.cash.common.domain.spread;

import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.pk.SpotSalesSpreadGroupPK;
import com.db.tradingplus.common.util.Stringifier;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Static data sales spread group.
 */
public class SpotSalesSpreadGroup {
  private SpotSalesSpreadGroupPK spotSalesSpreadGroupPK;
  private String spreadGroupDesc;
  /**
   * Lookups depend on CcyPair equality and hashing, since pairs are the map keys.
   */
  private Map ccyPairToSalesSpread = new HashMap(); // CcyPair => SpotCcyPairSalesSpread
  private Date serverTimeStamp;

  /**
   * The group id and node id both come from the key, so it must be set first.
   */
  public String getSpreadGroupId() {
    return spotSalesSpreadGroupPK.getSpotSalesSpreadGroupId();
  }
  public String getNodeId() {
    return spotSalesSpreadGroupPK.getNodeId();
  }

  public SpotSalesSpreadGroupPK getSpotSalesSpreadGroupPK() {
    return spotSalesSpreadGroupPK;
  }
  public void setSpotSalesSpreadGroupPK(SpotSalesSpreadGroupPK spotSalesSpreadGroupPK) {
    this.spotSalesSpreadGroupPK = spotSalesSpreadGroupPK;
  }

  public String getSpreadGroupDesc() {
    return spreadGroupDesc;
  }
  public void setSpreadGroupDesc(String spreadGroupDesc) {
    this.spreadGroupDesc = spreadGroupDesc;
  }

  /**
   * Array order follows HashMap iteration, not the order the spreads were given in.
   */
  public SpotCcyPairSalesSpread[] getCcyPairSpreads() {
    Collection col = ccyPairToSalesSpread.values();
    return (SpotCcyPairSalesSpread[]) col.toArray(new SpotCcyPairSalesSpread[col.size()]);
  }
  /**
   * Clearing first makes pairs missing from the new array disappear. If two spreads share a pair,
   * the later one in the array wins.
   */
  public void setCcyPairSpreads(SpotCcyPairSalesSpread[] ccyPairSpreads) {
    ccyPairToSalesSpread.clear();
    for (int i = 0; i < ccyPairSpreads.length; i++) {
      SpotCcyPairSalesSpread spread = ccyPairSpreads[i];
      ccyPairToSalesSpread.put(spread.getCcyPair(), spread);
    }
  }

  /**
   * Throws rather than returning null; call hasSalesSpreadForCcyPair first when the pair may be
   * absent.
   */
  public SpotCcyPairSalesSpread getCcyPairSpread(CcyPair ccyPair) {
    SpotCcyPairSalesSpread ret = (SpotCcyPairSalesSpread) ccyPairToSalesSpread.get(ccyPair);
    if (ret == null)
      throw new RuntimeException("Sales spread for ccypair " + ccyPair + 
        " is not set up in Spread Group " + spotSalesSpreadGroupPK);
    return ret;
  }

  public boolean hasSalesSpreadForCcyPair(CcyPair ccyPair) {
    return ccyPairToSalesSpread.containsKey(ccyPair);
  }

  public CcyPair[] getCcyPairs() {
    return (CcyPair[]) ccyPairToSalesSpread.keySet().toArray(new CcyPair[] {});
  }

  public Date getServerTimeStamp() {
    return serverTimeStamp;
  }
  public void setServerTimeStamp(Date serverTimeStamp) {
    this.serverTimeStamp = serverTimeStamp;
  }

  public String toString() {
    Stringifier s = new Stringifier(this);
    s.add("spotSalesSpreadGroupPK", spotSalesSpreadGroupPK);
    s.add("spreadGroupDesc", spreadGroupDesc);
    s.add("ccyPairToSalesSpread", ccyPairToSalesSpread);
    s.add("serverTimeStamp", serverTimeStamp);
    return s.toString();
  }
}
