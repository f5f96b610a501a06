/*
 * Callback a distributor invokes with the client, currency pair and product of a subscription
 * whose price was updated.
 */
package com.db.abfx.cash.common.service.pricedistributor;

import com.db.abfx.cash.common.domain.Product;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.pk.ClientPK;

public interface PriceUpdateListener {
    void priceUpdated(ClientPK clientPK, CcyPair ccyPair, Product product);
}
