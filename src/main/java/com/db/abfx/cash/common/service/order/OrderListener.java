/*
 * Callback for price updates on a currency pair, optionally scoped to a spot-limit client.
 */
package com.db.abfx.cash.common.service.order;

import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.pk.ClientPK;

public interface OrderListener {
  public void priceUpdated(ClientPK spotLimitClientPK, CcyPair ccyPair);
  public void priceUpdated(CcyPair ccyPair);
}
