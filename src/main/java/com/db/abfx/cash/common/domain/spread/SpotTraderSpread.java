/*
 * Holds one client's trader spread setup: per-pair trader spreads and a default ladder name.
 * getLadderName returns the ladder of the first entry whose pair equals the requested one, and
 * otherwise falls back to the default ladder. The setters for the spreads and the default ladder
 * reject null, and their messages format the client key, so setClientPK should be called first.
 */
package com.db.abfx.cash.common.domain.spread;

import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.util.Stringifier;

import java.util.Date;

/**
 * A collection of static data defining the trader spreads for a particular client.
 *
 */
public class SpotTraderSpread {

  public static final String OTHERS = "*";

  private ClientPK clientPK;
  private SpotCcyPairTraderSpread[] ccyPairSpreads;
  private String defaultLadder;

  /** Time stamp for when this object was constructed on the server */
  private Date serverTimeStamp;


  public ClientPK getClientPK() {
    if (clientPK == null) throw new RuntimeException("clientPK == null");
    return clientPK;
  }
  public void setClientPK(ClientPK clientPK) {
    if (clientPK == null) throw new RuntimeException("setting clientPK to null");
    this.clientPK = clientPK;
  }

  /**
   * The message formats clientPK, so the client key must already be set.
   */
  public SpotCcyPairTraderSpread[] getCcyPairSpreads() {
    if (ccyPairSpreads == null)
      throw new RuntimeException("ccyPairSpreads == null for client " + clientPK.format());
    return ccyPairSpreads;

  }
  public void setCcyPairSpreads(SpotCcyPairTraderSpread[] ccyPairSpreads) {
    if (ccyPairSpreads == null)
      throw new RuntimeException("setting ccyPairSpreads to null for client " + clientPK.format());
    this.ccyPairSpreads = ccyPairSpreads;
  }

  /**
   * Scans in array order, so the first entry for a pair wins. For a pair with no entry the default
   * ladder is returned, and that getter throws when no default was set.
   */
  public String getLadderName(CcyPair pair) {
    for (int i = 0; i < ccyPairSpreads.length; i++)
      if (pair.equals(ccyPairSpreads[i].getCcyPair()))
        return ccyPairSpreads[i].getReflexLadderName();
    return getDefaultLadder();
  }

  public String getDefaultLadder() {
    if (defaultLadder == null)
      throw new RuntimeException("defaultLadder == null for client " + clientPK.format());
    return defaultLadder;
  }
  public void setDefaultLadder(String defaultLadder) {
    if (defaultLadder == null)
      throw new RuntimeException("setting defaultLadder to null for client " + clientPK.format());
    this.defaultLadder = defaultLadder;
  }

  public Date getServerTimeStamp() {
    return serverTimeStamp;
  }
  public void setServerTimeStamp(Date serverTimeStamp) {
    this.serverTimeStamp = serverTimeStamp;
  }

  /**
   * Reads the fields directly so that a partly filled object prints without throwing.
   */
  public String toString() {
    Stringifier s = new Stringifier(this);
    s.add("clientPK", clientPK);
    s.add("ccyPairSpreads", ccyPairSpreads);
    s.add("defaultLadder", defaultLadder);
    s.add("serverTimeStamp", serverTimeStamp);
    return s.toString();
  }
}
