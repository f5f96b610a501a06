/*
 * Callback for price updates not tied to one subscription, reported either per pair and product or
 * per client, pair and product.
 */
package com.db.abfx.cash.common.service.pricedistributor;

import com.db.abfx.cash.common.domain.Product;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.pk.ClientPK;

public interface BroadPriceUpdateListener {
        void priceUpdated(CcyPair ccyPair, Product product);

        void priceUpdated(ClientPK clientPk, CcyPair ccyPair, Product product);
}
