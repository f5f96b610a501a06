/*
 * Holds one client's sales spread setup: the client key, two EUR amount borders that split deal
 * sizes into three tiers, and an array of spread group ids for each tier. A caller turns a deal
 * amount in EUR into the keys of that tier's groups with
 * getSpotSpotSalesSpreadGroupPKsForEurAmount, loads those groups, and passes them to
 * findCcyPairSalesSpread to get the spread for a currency pair. Tier getters throw when their ids
 * are unset. Key building needs clientPK, because each key pairs a group id with the client's node
 * id.
 */
package com.db.abfx.cash.common.domain.spread;

import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.domain.pk.SpotSalesSpreadGroupPK;
import com.db.tradingplus.common.util.Stringifier;

import java.util.Date;

/**
 * A collection of static data defining the sales spreads for a particular client.
 */
public class SpotSalesSpread {
  /**
   * Must be set before any tier key getter runs, since those call getNodeId on this field directly
   * rather than through the checking getter.
   */
  private ClientPK clientPK;

  /**
   * These borders have no setters, so within this class they always keep these defaults of
   * 1,000,000 and 30,000,000 EUR.
   */
  private double tier12BorderEur = 1000000d; // 1 mln eur
  private double tier23BorderEur = 30000000d; // 30 mln eur

  /** Collections of spread groups IDs that constitute tier1, tier2 and tier3 */
  private String[] tier1SpreadGroupIds;
  private String[] tier2SpreadGroupIds;
  private String[] tier3SpreadGroupIds;

  /** Time stamp for when this object was constructed on the server */
  private Date serverTimeStamp;

  public ClientPK getClientPK() {
    if (clientPK == null) throw new RuntimeException("clientPK == null");
    return clientPK;
  }
  public void setClientPK(ClientPK clientPK) {
    this.clientPK = clientPK;
  }

  public String[] getTier1SpreadGroupIds() {
    if (tier1SpreadGroupIds == null) throw new RuntimeException("tier1SpreadGroupIds == null");
    return tier1SpreadGroupIds;
  }
  public void setTier1SpreadGroupIds(String[] tier1SpreadGroupIds) {
    this.tier1SpreadGroupIds = tier1SpreadGroupIds;
  }
  /**
   * Builds one key per id in the same order, each pairing the id with the client's node id; an
   * empty id array gives an empty key array.
   */
  public SpotSalesSpreadGroupPK[] getTier1SpreadGroupPKs() {
    if (tier1SpreadGroupIds == null) throw new RuntimeException("tier1SpreadGroupIds == null");
    SpotSalesSpreadGroupPK[] ret = new SpotSalesSpreadGroupPK[tier1SpreadGroupIds.length];
    for (int i = 0; i < ret.length; i++)
      ret[i] = SpotSalesSpreadGroupPK.create(tier1SpreadGroupIds[i], clientPK.getNodeId());
    return ret;
  }

  public String[] getTier2SpreadGroupIds() {
    if (tier2SpreadGroupIds == null) throw new RuntimeException("tier2SpreadGroupIds == null");
    return tier2SpreadGroupIds;
  }
  public void setTier2SpreadGroupIds(String[] tier2SpreadGroupIds) {
    this.tier2SpreadGroupIds = tier2SpreadGroupIds;
  }
  public SpotSalesSpreadGroupPK[] getTier2SpreadGroupPKs() {
    if (tier2SpreadGroupIds == null) throw new RuntimeException("tier2SpreadGroupIds == null");
    SpotSalesSpreadGroupPK[] ret = new SpotSalesSpreadGroupPK[tier2SpreadGroupIds.length];
    for (int i = 0; i < ret.length; i++)
      ret[i] = SpotSalesSpreadGroupPK.create(tier2SpreadGroupIds[i], clientPK.getNodeId());
    return ret;
  }

  public String[] getTier3SpreadGroupIds() {
    if (tier3SpreadGroupIds == null) throw new RuntimeException("tier3SpreadGroupIds == null");
    return tier3SpreadGroupIds;
  }
  public void setTier3SpreadGroupIds(String[] tier3SpreadGroupIds) {
    this.tier3SpreadGroupIds = tier3SpreadGroupIds;
  }
  public SpotSalesSpreadGroupPK[] getTier3SpreadGroupPKs() {
    if (tier3SpreadGroupIds == null) throw new RuntimeException("tier3SpreadGroupIds == null");
    SpotSalesSpreadGroupPK[] ret = new SpotSalesSpreadGroupPK[tier3SpreadGroupIds.length];
    for (int i = 0; i < ret.length; i++)
      ret[i] = SpotSalesSpreadGroupPK.create(tier3SpreadGroupIds[i], clientPK.getNodeId());
    return ret;
  }

  /**
   * Runs the same search as the OrNull variant but treats no match as a setup error, naming both
   * the pair and the client in the message.
   */
  public SpotCcyPairSalesSpread findCcyPairSalesSpread(SpotSalesSpreadGroup[] groups, CcyPair ccyPair) {
    SpotCcyPairSalesSpread ret = findCcyPairSalesSpreadOrNull(groups, ccyPair);
    if (ret == null)
      throw new RuntimeException("No " + ccyPair + " sales spread settings found for " + getClientPK().format());
    return ret;
  }

  /**
   * Scans the groups in array order and returns the spread from the first group that has the pair,
   * so an earlier group wins over a later one. An empty array gives null.
   */
  public SpotCcyPairSalesSpread findCcyPairSalesSpreadOrNull(SpotSalesSpreadGroup[] groups, CcyPair ccyPair) {
    for (int i = 0; i < groups.length; i++) {
      if (groups[i].hasSalesSpreadForCcyPair(ccyPair))
        return groups[i].getCcyPairSpread(ccyPair);
    }
    return null;
  }

  public double getTier12BorderEur() {
    return tier12BorderEur;
  }
  public double getTier23BorderEur() {
    return tier23BorderEur;
  }

  public Date getServerTimeStamp() {
    return serverTimeStamp;
  }
  public void setServerTimeStamp(Date serverTimeStamp) {
    this.serverTimeStamp = serverTimeStamp;
  }

  /**
   * Each border belongs to the higher tier: 999,999 EUR picks tier 1, exactly 1,000,000 picks tier
   * 2, and 30,000,000 or more picks tier 3. Zero and negative amounts fall in tier 1.
   */
  public SpotSalesSpreadGroupPK[] getSpotSpotSalesSpreadGroupPKsForEurAmount(double amountInEur) {
    if (amountInEur < tier12BorderEur)
      return getTier1SpreadGroupPKs();
    else if (amountInEur < tier23BorderEur)
      return getTier2SpreadGroupPKs();
    else
      return getTier3SpreadGroupPKs();
  }

  /**
   * Reads the fields directly instead of using the throwing getters, so an object with unset
   * fields can still be printed.
   */
  public String toString() {
    Stringifier s = new Stringifier(this);
    s.add("clientPK", clientPK);

    s.add("tier12BorderEur", tier12BorderEur);
    s.add("tier23BorderEur", tier23BorderEur);

    s.add("tier1SpreadGroupIds", tier1SpreadGroupIds);
    s.add("tier2SpreadGroupIds", tier2SpreadGroupIds);
    s.add("tier3SpreadGroupIds", tier3SpreadGroupIds);

    s.add("serverTimeStamp", serverTimeStamp);
    return s.toString();
  }
}
