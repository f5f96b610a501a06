/*
 * In-memory distributor that keeps one subscription per listener and calls listeners back directly
 * on the calling thread. Each update method maps to a private notify call that filters
 * subscriptions by client, pair and product group, with the ANY marker acting as a wildcard for
 * client or pair. The map is guarded by this object's lock, but callbacks run outside the lock
 * over a snapshot, so a listener can subscribe or unsubscribe during a callback. Broad listeners,
 * interest rate events and position events are accepted with no effect.
 */
package com.db.abfx.cash.common.service.pricedistributor;

import com.db.abfx.cash.common.domain.DampedSpotRate;
import com.db.abfx.cash.common.domain.Product;
import com.db.tradingplus.common.domain.Ccy;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PriceUpdateDistributorMock implements PriceUpdateDistributor {
    private static final List SPOT_PRODUCTS = Arrays.asList(new Product[]{Product.SPOT});
    private static final List FWD_PRODUCTS = Arrays.asList(new Product[]{Product.OUTRIGHT, Product.SWAP});
    /**
     * notify compares this wildcard by reference, never with equals.
     */
    private static final Object ANY = "*";
    private final Log log = LogFactory.getLog(PriceUpdateDistributorMock.class);

    /**
     * Keyed by listener, so adding the same listener again replaces its previous subscription
     * rather than adding a second one.
     */
    private Map listeners = new HashMap();

    public void addPriceUpdateListener(ClientPK clientPK, CcyPair ccyPair, Product product, PriceUpdateListener priceUpdateListener) {
        synchronized (this) {
            listeners.put(priceUpdateListener, new ListenerData(clientPK, ccyPair, product));
        }
        log.info("Adding new subscriber for ccypair :"+ccyPair.getCode()+" clientPk:"+clientPK.getClientId()+" product"+product.getName());
        // Called outside the lock right after registering, so a new subscriber gets an initial
        // callback without waiting for a market event.
        priceUpdateListener.priceUpdated(clientPK, ccyPair, product);
    }

    /**
     * Only the listener identifies the entry; the client, pair and product arguments are not used.
     */
    public synchronized void removePriceUpdateListener(ClientPK clientPK, CcyPair ccyPair, Product product, PriceUpdateListener priceUpdateListener) {
        if (listeners.containsKey(priceUpdateListener)) {
            listeners.remove(priceUpdateListener);
        }
    }

    public void addBroadPriceUpdateListener(BroadPriceUpdateListener listener) {
    }

    public void removeBroadPriceUpdateListener(BroadPriceUpdateListener listener) {
    }

    public synchronized void removeAllListeners() {
        listeners.clear();
    }

    public void spotRateUpdated(CcyPair ccyPair) {
        notify(ANY, ccyPair, SPOT_PRODUCTS);
    }

    /**
     * The pair-code set is not used; the update is treated as a spot rate change on the damped
     * rate's own pair.
     */
    public void dampedSpotRateUpdated(DampedSpotRate dampedSpotRate, Set ccyPairCodes) {
        spotRateUpdated(dampedSpotRate.getCcyPair());
    }

    public void interestSpotRateUpdated(CcyPair ccyPair) {
    }

    public void swapPointsUpdated(CcyPair ccyPair) {
        notify(ANY, ccyPair, FWD_PRODUCTS);
    }

    /**
     * A trade affects both product groups, so spot and then forward subscribers on the pair are
     * notified.
     */
    public void pairTraded(CcyPair ccyPair) {
        notify(ANY, ccyPair, SPOT_PRODUCTS);
        notify(ANY, ccyPair, FWD_PRODUCTS);
    }

    public void spotLiquidityUsageUpdated(ClientPK clientPk, CcyPair ccyPair) {
        notify(clientPk, ccyPair, SPOT_PRODUCTS);
    }

    public void fwdLiquidityUsageUpdated(ClientPK clientPk, CcyPair ccyPair) {
        notify(clientPk, ccyPair, FWD_PRODUCTS);
    }

    public void spotClientSettingsUpdated(ClientPK clientPK) {
        notify(clientPK, ANY, SPOT_PRODUCTS);
    }

    public void fwdClientSettingsUpdated(ClientPK clientPK) {
        notify(clientPK, ANY, FWD_PRODUCTS);
    }

    public String[] getBaseCcyPairCodes() {
        return new String[0];
    }

    public void positionUpdated(Ccy ccy) {

    }

    /**
     * Example: spotLiquidityUsageUpdated(c, p) passes client c, pair p and SPOT only, so a
     * listener subscribed as (c, p, OUTRIGHT) fails the product check and is skipped, while
     * spotRateUpdated(p) reaches every client's SPOT subscription on p.
     */
    private void notify(Object clientPk, Object ccyPair, List products) {
        for (Iterator iterator = currentEntries().iterator(); iterator.hasNext(); ) {
            Map.Entry entry = (Map.Entry) iterator.next();
            ListenerData listenerData = (ListenerData) entry.getValue();
            if (clientPk != ANY && !listenerData.getClientPk().equals(clientPk)) {
                continue;
            }
            if (ccyPair != ANY && !listenerData.getCcyPair().equals(ccyPair)) {
                continue;
            }
            if (products.contains(listenerData.getProduct())) {
                ((PriceUpdateListener) entry.getKey()).priceUpdated(
                        listenerData.getClientPk(),
                        listenerData.getCcyPair(),
                        listenerData.getProduct()
                );
            }
        }
    }

    /**
     * Copies the entries under the lock so that notify can iterate and call listeners without
     * holding the lock and without concurrent modification errors.
     */
    private synchronized Collection currentEntries() {
        return new ArrayList(listeners.entrySet());
    }

    /**
     * Parses the code into a CcyPair and reports whether any subscription, for any client or
     * product, is on that pair.
     */
    public synchronized boolean isSubscribed(String ccyPairCode) {
        CcyPair ccyPair = CcyPair.createCcyPair(ccyPairCode);
        for (Iterator iterator = listeners.values().iterator(); iterator.hasNext();) {
            ListenerData listenerData = (ListenerData) iterator.next();
            if (listenerData.getCcyPair().equals(ccyPair)) {
                return true;
            }
        }
        return false;
    }

    private static class ListenerData {
        private ClientPK clientPk;
        private CcyPair ccyPair;
        private Product product;

        public ListenerData(ClientPK clientPk, CcyPair ccyPair, Product product) {
            this.clientPk = clientPk;
            this.ccyPair = ccyPair;
            this.product = product;
        }

        public ClientPK getClientPk() {
            return clientPk;
        }

        public CcyPair getCcyPair() {
            return ccyPair;
        }

        public Product getProduct() {
            return product;
        }
    }
}
