/*
 * Encodes prices per client as changes against stored state, and can reset that state so the next
 * message is full.
 */
package com.db.abfx.cash.common.service.fast;

import com.db.fxpricing.Price;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.pk.ClientPK;

public interface PriceStopBitEncoder {
  public byte[] encode(Price price, String clientId, long timeStamp);
  public void resetDictionary(ClientPK clientPK, CcyPair ccyPair);
}
