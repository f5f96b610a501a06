/*
 * Contract for routing price-change events to subscribers. Per-subscription listeners register for
 * a client, pair and product, while broad listeners register with no key. Each update method
 * carries the scope of its change: a pair, a client, both, or a single currency.
 */
package com.db.abfx.cash.common.service.pricedistributor;

import com.db.abfx.cash.common.domain.DampedSpotRate;
import com.db.abfx.cash.common.domain.Product;
import com.db.tradingplus.common.domain.Ccy;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.pk.ClientPK;

import java.util.Set;

public interface PriceUpdateDistributor {
    void addPriceUpdateListener(ClientPK clientPK, CcyPair ccyPair, Product product, PriceUpdateListener listener);

    void removePriceUpdateListener(ClientPK clientPK, CcyPair ccyPair, Product product, PriceUpdateListener listener);

    void removeAllListeners();

    void addBroadPriceUpdateListener(BroadPriceUpdateListener listener);

    void removeBroadPriceUpdateListener(BroadPriceUpdateListener listener);

    void spotRateUpdated(CcyPair ccyPair);

    /**
     * Along with the rate itself, this receives a raw Set of pair codes.
     */
    void dampedSpotRateUpdated(DampedSpotRate dampedSpotRate, Set ccyPairCodes);

    void interestSpotRateUpdated(CcyPair ccyPair);

    void swapPointsUpdated(CcyPair ccyPair);

    void spotLiquidityUsageUpdated(ClientPK clientPk, CcyPair ccyPair);

    void fwdLiquidityUsageUpdated(ClientPK clientPk, CcyPair ccyPair);

    void pairTraded(CcyPair ccyPair);

    void spotClientSettingsUpdated(ClientPK clientPK);

    void fwdClientSettingsUpdated(ClientPK clientPK);

    String[] getBaseCcyPairCodes();

    void positionUpdated(Ccy ccy);
}
