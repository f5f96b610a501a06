/*
 * Fans out price-change events to registered per-subscription listeners and broad listeners,
 * keeping indexed registries so each kind of event reaches only the subscriptions it affects.
 * Registration puts one ListenerData into several maps keyed by currency pair, client PK or
 * liquidity client-and-pair key; the forward maps are used only for outright and swap products,
 * and the interest map only for clients on interest pricing. Rate, shade, position, config, trade
 * and liquidity events look up the matching map, copy its listeners under the object lock and call
 * them outside it, logging any runtime exception per listener. Spot events also cascade to
 * dependent pairs from RateComponentsRepository and then to the order listener. A JMX admin view
 * exposes listener lists, profiling control and a one-off spot price calculation.
 */
package com.db.abfx.cash.common.service.pricedistributor;

import com.db.abfx.cash.common.domain.BaseSpotRate;
import com.db.abfx.cash.common.domain.ClientPKAndCcyPair;
import com.db.abfx.cash.common.domain.DampedSpotRate;
import com.db.abfx.cash.common.domain.Position;
import com.db.abfx.cash.common.domain.Price;
import com.db.abfx.cash.common.domain.PriceConfig;
import com.db.abfx.cash.common.domain.Product;
import com.db.abfx.cash.common.domain.Shade;
import com.db.abfx.cash.common.domain.interestapi.InterestCcyKey;
import com.db.abfx.cash.common.domain.interestapi.InterestCcyPairKey;
import com.db.abfx.cash.common.domain.spread.ClientProfile;
import com.db.abfx.cash.common.service.client.ClientProfileRepository;
import com.db.abfx.cash.common.service.liquidity.LiquidityUtilities;
import com.db.abfx.cash.common.service.order.OrderListener;
import com.db.abfx.cash.common.service.pricefactory.PriceFactory;
import com.db.abfx.cash.common.service.quote.RateComponentsRepository;
import com.db.abfx.cash.common.service.quote.RateConsumer;
import com.db.abfx.cash.common.service.spotpricer.DecimalPricingSwitcher;
import com.db.abfx.cash.common.service.spotpricer.SpotPricer;
import com.db.abfx.cash.common.service.spread.SpotSalesSpreader;
import com.db.abfx.cash.common.service.spread.SpotTraderSpreadRepository;
import com.db.tradingplus.common.domain.Ccy;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.common.system.Registry;
import com.db.tradingplus.server.administration.Administrable;
import com.db.tradingplus.server.services.profiler.Profiler;
import com.db.tradingplus.server.services.transaction.CurrentTransaction;

import edu.emory.mathcs.backport.java.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Acts as the single hub between rate sources (as a RateConsumer) and price listeners; all
 * registry mutation and snapshotting is guarded by the instance monitor, while listener callbacks
 * run without it.
 */
public class PriceUpdateDistributorImpl implements PriceUpdateDistributor, Administrable, RateConsumer {

    /**
     * Each registry map holds a Collection (an ArrayList) of ListenerData per key; the concurrent
     * map guards only the map itself, so the lists inside are changed and copied only while
     * holding this object's lock.
     */
    private Map spotUpdateListenersByClientPk = new ConcurrentHashMap();
    private Map spotUpdateListenersByCcyPair = new ConcurrentHashMap();
    /**
     * Holds only subscriptions whose client profile had interest pricing enabled at registration
     * time; interest events and currency-level position events read only this map.
     */
    private Map interestSpotUpdateListenersByCcyPair = new ConcurrentHashMap();
    /**
     * Keyed by ClientPKAndCcyPair built from the liquidity client PK, not the subscribing client
     * PK, so one liquidity client can cover several subscribing clients.
     */
    private Map spotLiquidityListenersByCLientPkAndCcyPair = new ConcurrentHashMap();
    /**
     * The three forward registries receive entries only for OUTRIGHT and SWAP subscriptions.
     */
    private Map fwdUpdateListenersByClientPk = new ConcurrentHashMap();
    private Map fwdUpdateListenersByCcyPair = new ConcurrentHashMap();
    private Map fwdLiquidityListenersByCLientPkAndCcyPair = new ConcurrentHashMap();
    /**
     * Plain ArrayList, so adds, removes and the snapshot in notifyBroadListeners all run under
     * this object's lock.
     */
    private List broadPriceUpdateListeners = new ArrayList();
    private static final Log log = LogFactory.getLog(PriceUpdateDistributorImpl.class);
    /**
     * Read on every notification path and switched at runtime through the admin MBean; when true
     * each event records nested timers around the whole event, each map lookup and each single
     * callback.
     */
    private boolean profilingEnabled = true;
    /**
     * Optional; every call site checks for null, so events simply skip the order notification when
     * none is set.
     */
    private OrderListener orderListener;

    public synchronized void setOrderListener(OrderListener listener) {
        orderListener = listener;
    }

    public synchronized void addBroadPriceUpdateListener(BroadPriceUpdateListener listener) {
        broadPriceUpdateListeners.add(listener);
    }

    public synchronized void removeBroadPriceUpdateListener(BroadPriceUpdateListener listener) {
        broadPriceUpdateListeners.remove(listener);
    }

    /**
     * A ListenerData built from these four arguments is added to up to seven maps; the same
     * arguments must later be passed to removePriceUpdateListener to undo every entry.
     */
    public synchronized void addPriceUpdateListener(ClientPK clientPK, CcyPair ccyPair, Product product, PriceUpdateListener listener) {
        ListenerData listenerData = new ListenerData(clientPK, ccyPair, product, listener);
        ClientPKAndCcyPair liquidityKey = getLiquidityKey(clientPK, ccyPair);

        // The client profile is looked up now, so a later change to the interest pricing flag does
        // not move an existing subscription into or out of the interest map.
        ClientProfileRepository clientRepository = (ClientProfileRepository) Registry.getInstance().lookup("ClientProfileRepository");
        ClientProfile clientProfile = clientRepository.findClientProfileByClientPK(clientPK);
        if (clientProfile.isInterestPricing()) {
            addListenerToMap(interestSpotUpdateListenersByCcyPair, ccyPair, listenerData);
        }
        addListenerToMap(spotUpdateListenersByClientPk, clientPK, listenerData);

        // Every subscription, whatever its product, lands in the spot maps; for example a SWAP
        // subscription sits in all six spot and forward maps, plus the interest map if applicable.
        addListenerToMap(spotUpdateListenersByCcyPair, ccyPair, listenerData);
        addListenerToMap(spotLiquidityListenersByCLientPkAndCcyPair, liquidityKey, listenerData);

        // Only OUTRIGHT and SWAP subscriptions are reachable by swap-point, forward liquidity and
        // forward client-settings events.
        if (product == Product.OUTRIGHT || product == Product.SWAP) {
            addListenerToMap(fwdUpdateListenersByClientPk, clientPK, listenerData);
            addListenerToMap(fwdUpdateListenersByCcyPair, ccyPair, listenerData);
            addListenerToMap(fwdLiquidityListenersByCLientPkAndCcyPair, liquidityKey, listenerData);
        }
    }

    /**
     * Collects the codes of pairs that currently have at least one spot subscriber, plus their
     * parent pairs when pricing is not client-side decimal; for example a subscribed pair with
     * parents A and B yields {A, B, pair}, or just {pair} under client-side decimal pricing.
     */
    public synchronized String[] getBaseCcyPairCodes() {
        Set baseCcyPairCodes = new HashSet();
        RateComponentsRepository rateComponentsRepository = (RateComponentsRepository) Registry.getInstance().lookup("RateComponentsRepository");
        DecimalPricingSwitcher decimalPricingSwitcher = (DecimalPricingSwitcher) Registry.getInstance().lookup("DecimalPricingSwitcher");

        for (Iterator it = spotUpdateListenersByCcyPair.keySet().iterator(); it.hasNext();) {
            CcyPair ccyPair = (CcyPair) it.next();
            Collection listeners = (Collection) spotUpdateListenersByCcyPair.get(ccyPair);
            // Keys can remain with empty lists after removals, so an empty list counts as no
            // subscription.
            if (listeners != null && !listeners.isEmpty()) {
                if (!decimalPricingSwitcher.isDecimalPricingEnabled() || decimalPricingSwitcher.isServerSide()) {
                    CcyPair[] parentCcyPairs = rateComponentsRepository.getParentCcyPairs(ccyPair);
                    for (int i = 0; i < parentCcyPairs.length; i++) {
                        baseCcyPairCodes.add(parentCcyPairs[i].getCode());
                    }
                }
                baseCcyPairCodes.add(ccyPair.getCode());
            }
        }

        // The HashSet removes duplicates when two subscribed pairs share a parent; the order of
        // the returned codes is not defined.
        return (String[]) baseCcyPairCodes.toArray(new String[0]);
    }

    /**
     * Maps the subscribing client to its liquidity client so liquidity-usage events addressed to
     * that liquidity client reach every subscriber it covers.
     */
    private ClientPKAndCcyPair getLiquidityKey(ClientPK clientPK, CcyPair ccyPair) {
        ClientPK liquidityClientPK = LiquidityUtilities.getLiquidityClientPk(clientPK);
        return new ClientPKAndCcyPair(liquidityClientPK, ccyPair);
    }

    /**
     * Creates the list lazily on the first listener for a key; the caller must hold this object's
     * lock because the list is a plain ArrayList.
     */
    private void addListenerToMap(Map map, Object key, ListenerData listenerData) {
        Collection listeners = (Collection) map.get(key);
        if (listeners == null) {
            listeners = new ArrayList();
            map.put(key, listeners);
        }
        // Duplicates are not rejected, so registering the same subscription twice stores it twice
        // and it is notified twice per event.
        listeners.add(listenerData);
    }


    /**
     * Mirrors addPriceUpdateListener; the new ListenerData finds the stored entry only through
     * ListenerData equality, and Collection.remove drops one matching occurrence per map.
     */
    public synchronized void removePriceUpdateListener(ClientPK clientPK, CcyPair ccyPair, Product product, PriceUpdateListener listener) {
        ListenerData listenerData = new ListenerData(clientPK, ccyPair, product, listener);
        ClientPKAndCcyPair liquidityKey = getLiquidityKey(clientPK, ccyPair);

        ClientProfileRepository clientRepository = (ClientProfileRepository) Registry.getInstance().lookup("ClientProfileRepository");
        ClientProfile clientProfile = clientRepository.findClientProfileByClientPK(clientPK);
        // The interest map is checked against the current profile, so if the interest pricing flag
        // changed since registration the interest map entry is left in place.
        if (clientProfile.isInterestPricing()) {
            removeListenerFromMap(interestSpotUpdateListenersByCcyPair, ccyPair, listenerData);
        }
        removeListenerFromMap(spotUpdateListenersByClientPk, clientPK, listenerData);

        removeListenerFromMap(spotUpdateListenersByCcyPair, ccyPair, listenerData);
        removeListenerFromMap(spotLiquidityListenersByCLientPkAndCcyPair, liquidityKey, listenerData);

        if (product == Product.OUTRIGHT || product == Product.SWAP) {
            removeListenerFromMap(fwdUpdateListenersByClientPk, clientPK, listenerData);
            removeListenerFromMap(fwdUpdateListenersByCcyPair, ccyPair, listenerData);
            removeListenerFromMap(fwdLiquidityListenersByCLientPkAndCcyPair, liquidityKey, listenerData);
        }

    }

    /**
     * Empties every registry including the broad listeners; the order listener is kept.
     */
    public synchronized void removeAllListeners() {
        spotUpdateListenersByCcyPair.clear();
        interestSpotUpdateListenersByCcyPair.clear();
        spotLiquidityListenersByCLientPkAndCcyPair.clear();
        spotUpdateListenersByClientPk.clear();
        fwdUpdateListenersByCcyPair.clear();
        fwdUpdateListenersByClientPk.clear();
        fwdLiquidityListenersByCLientPkAndCcyPair.clear();
        broadPriceUpdateListeners.clear();
    }

    /**
     * Removing the last listener leaves an empty list under the key rather than removing the key,
     * which is why readers test for emptiness.
     */
    private void removeListenerFromMap(Map map, Object key, ListenerData listenerData) {
        Collection listeners = (Collection) map.get(key);
        if (listeners != null) {
            listeners.remove(listenerData);
        }
    }


    /**
     * Pair-level interest configuration changes re-notify that pair's interest subscribers and its
     * dependent pairs.
     */
    public void interestCcyPairConfigUpdated(InterestCcyPairKey ccyPairKey) {
        interestSpotRateUpdated(ccyPairKey.getCcyPair());
    }

    /**
     * Currency-level interest changes fan out through positionUpdated to every interest-subscribed
     * pair that contains the currency.
     */
    public void interestCcyLimitsConfigUpdated(InterestCcyKey ccyKey) {
        positionUpdated(ccyKey.getCcy());
    }

    public void interestCcyPairTradeabilityUpdated(InterestCcyPairKey ccyPairKey) {
        interestSpotRateUpdated(ccyPairKey.getCcyPair());
    }

    public void interestCcyTradeabilityUpdated(InterestCcyKey ccyKey) {
        positionUpdated(ccyKey.getCcy());
    }

    public void interestCcyPairCategoryActivated(InterestCcyPairKey ccyPairKey) {
        interestSpotRateUpdated(ccyPairKey.getCcyPair());
    }

    public void interestCcyLimitsCategoryActivated(InterestCcyKey ccyKey) {
        positionUpdated(ccyKey.getCcy());
    }

    public void interestCcyPairCommonConfigUpdated(CcyPair ccyPair) {
        interestSpotRateUpdated(ccyPair);
    }

    /**
     * Configuration changes are treated as a spot rate change of the affected pair so subscribers
     * re-price against the new settings.
     */
    public void ccyConfigUpdated(PriceConfig ccyData) {
        spotRateUpdated(ccyData.getCcyPair());
    }

    public void ccyConfigUpdated(CcyPair ccyPair) {
        spotRateUpdated(ccyPair);
    }


    public void spotRateUpdated(BaseSpotRate newRate) {
        spotRateUpdated(newRate.getCcyPair());
    }

    /**
     * Notification order is: direct subscribers of the pair, broad listeners for the pair, then,
     * only when pricing is not client-side decimal and the pair's config is valid, subscribers and
     * broad listeners of each dependent pair, and finally the order listener for the original
     * pair.
     */
    public void spotRateUpdated(CcyPair ccyPair) {
        Date profilingSpotRateDelays = null;

        if (profilingEnabled) {
            profilingSpotRateDelays = Profiler.getInstance().startTimer();
        }

        notifyListenersFromMap(spotUpdateListenersByCcyPair, ccyPair);
        notifyBroadListeners(false, null, ccyPair, Product.SPOT);

        DecimalPricingSwitcher decimalPricingSwitcher = (DecimalPricingSwitcher) Registry.getInstance().lookup("DecimalPricingSwitcher");
        if (!decimalPricingSwitcher.isDecimalPricingEnabled() || decimalPricingSwitcher.isServerSide()) {
            RateComponentsRepository rateComponentsRepository = (RateComponentsRepository) Registry.getInstance().lookup("RateComponentsRepository");
            // Dependent pairs and the order listener are skipped when the pair's price config is
            // not valid, while direct subscribers of the pair were already notified above.
            if (rateComponentsRepository.getPriceConfig(ccyPair).isValid()) {
                CcyPair[] underlyingCcyPairs = rateComponentsRepository.getDependentCcyPairs(ccyPair);
                for (int n = 0; n < underlyingCcyPairs.length; ++n) {
                    notifyListenersFromMap(spotUpdateListenersByCcyPair, underlyingCcyPairs[n]);
                    notifyBroadListeners(false, null, underlyingCcyPairs[n], Product.SPOT);
                }
                if (orderListener != null) orderListener.priceUpdated(ccyPair);
            }
        }

        if (profilingEnabled) {
            Profiler.getInstance().stopTimer("Spot Rate delays", "PriceUpdateDistributorImpl.spotRateUpdated()",
                    profilingSpotRateDelays);
        }
    }


    /**
     * Does nothing at all under client-side decimal pricing; otherwise it notifies only
     * subscribers whose ladder is in dampedLadderNames, while broad listeners are still told about
     * every affected pair.
     */
    public void dampedSpotRateUpdated(DampedSpotRate dampedSpotRate, Set dampedLadderNames) {
        DecimalPricingSwitcher decimalPricingSwitcher = (DecimalPricingSwitcher) Registry.getInstance().lookup("DecimalPricingSwitcher");
        if (!decimalPricingSwitcher.isDecimalPricingEnabled() || decimalPricingSwitcher.isServerSide()) {
            Date profilingSpotRateDelays = null;

            if (profilingEnabled) {
                profilingSpotRateDelays = Profiler.getInstance().startTimer();
            }

            CcyPair ccyPair = dampedSpotRate.getCcyPair();

            //actual change is only in spot ladders with dampedLadderNames!!!
            notifyListenersFromMapByLadderNames(spotUpdateListenersByCcyPair, ccyPair, ccyPair, dampedLadderNames);
            notifyBroadListeners(false, null, ccyPair, Product.SPOT);

            RateComponentsRepository rateComponentsRepository = (RateComponentsRepository) Registry.getInstance().lookup("RateComponentsRepository");
            if (rateComponentsRepository.getPriceConfig(ccyPair).isValid()) {
                CcyPair[] underlyingCcyPairs = rateComponentsRepository.getDependentCcyPairs(ccyPair);
                for (int n = 0; n < underlyingCcyPairs.length; ++n) {
                    // The ladder is resolved against the damped source pair rather than the
                    // dependent pair, so filtering for dependent subscribers follows the ladder
                    // configured for the source pair.
                    notifyListenersFromMapByLadderNames(spotUpdateListenersByCcyPair, underlyingCcyPairs[n], ccyPair, dampedLadderNames);
                    notifyBroadListeners(false, null, underlyingCcyPairs[n], Product.SPOT);
                }
                if (orderListener != null) 
                    orderListener.priceUpdated(ccyPair);
            }

            if (profilingEnabled) {
                Profiler.getInstance().stopTimer("Damped Spot Rate delays", "PriceUpdateDistributorImpl.dampedSpotRateUpdated()",
                        profilingSpotRateDelays);
            }
        }
    }
    
    /**
     * Interest counterpart of spotRateUpdated: it touches only the interest map, ignores the
     * decimal pricing switch, and notifies neither broad listeners nor the order listener.
     */
    public void interestSpotRateUpdated(CcyPair ccyPair) {
        Date profilingSpotRateDelays = null;

        if (profilingEnabled) {
            profilingSpotRateDelays = Profiler.getInstance().startTimer();
        }

        notifyListenersFromMap(interestSpotUpdateListenersByCcyPair, ccyPair);

        RateComponentsRepository rateComponentsRepository = (RateComponentsRepository) Registry.getInstance().lookup("RateComponentsRepository");

        if (rateComponentsRepository.getPriceConfig(ccyPair).isValid()) {
            CcyPair[] underlyingCcyPairs = rateComponentsRepository.getDependentCcyPairs(ccyPair);
            for (int n = 0; n < underlyingCcyPairs.length; ++n) {
                notifyListenersFromMap(interestSpotUpdateListenersByCcyPair, underlyingCcyPairs[n]);
            }
        }

        if (profilingEnabled) {
            Profiler.getInstance().stopTimer("Spot Rate delays", "PriceUpdateDistributorImpl.interestSpotRateUpdated()",
                    profilingSpotRateDelays);
        }
    }

    /**
     * Each shade triggers a full spot cascade for its pair; two shades on the same pair cause two
     * cascades.
     */
    public void shadesUpdated(Shade[] newShades) {
        for (int i = 0; i < newShades.length; i++) {
            Shade shade = newShades[i];
            spotRateUpdated(shade.getCcyPair());
        }
    }

    public void positionsUpdated(Position[] positions) {
        for (int i = 0; i < positions.length; i++) {
            Position position = positions[i];
            positionUpdated(position.getCcy());
        }
    }

    /**
     * Scans every interest-subscribed pair and notifies those whose base or quoted currency equals
     * ccy; for example with keys EURUSD and GBPJPY and ccy USD only the EURUSD subscribers are
     * notified.
     */
    public void positionUpdated(Ccy ccy) {
        Date profilingSpotRateDelays = null;

        if (profilingEnabled) {
            profilingSpotRateDelays = Profiler.getInstance().startTimer();
        }

        // The key set is read without this object's lock; the concurrent map allows iteration
        // while other threads register or remove listeners.
        Set ccyPairs = interestSpotUpdateListenersByCcyPair.keySet();
        for (Iterator iterator = ccyPairs.iterator(); iterator.hasNext();) {
            CcyPair ccyPair = (CcyPair) iterator.next();
            if (ccyPair.getBaseCcy().equals(ccy) || ccyPair.getQuotedCcy().equals(ccy)) {
                notifyListenersFromMap(interestSpotUpdateListenersByCcyPair, ccyPair);
            }
        }

        if (profilingEnabled) {
            Profiler.getInstance().stopTimer("Spot Rate delays", "PriceUpdateDistributorImpl.positionUpdated()",
                    profilingSpotRateDelays);
        }
    }


    /**
     * Swap points affect only forward prices, so just the forward pair map and broad listeners as
     * OUTRIGHT are notified, with no dependent-pair cascade.
     */
    public void swapPointsUpdated(CcyPair ccyPair) {
        notifyListenersFromMap(fwdUpdateListenersByCcyPair, ccyPair);
        notifyBroadListeners(false, null, ccyPair, Product.OUTRIGHT);
    }

    /**
     * Replays a config update for every pair known to RateComponentsRepository, so each subscriber
     * re-prices and can pick up the new suspended state.
     */
    public void suspendPricing() {
        CcyPair[] ccyPairs = ((RateComponentsRepository) Registry.getInstance().lookup("RateComponentsRepository")).getCcyPairs();
        for (int n = 0; n < ccyPairs.length; ++n) {
            ccyConfigUpdated(ccyPairs[n]);
        }
    }

    /**
     * Same replay as suspendPricing, letting every subscriber re-price and pick up the resumed
     * state.
     */
    public void resumePricing() {
        CcyPair[] ccyPairs = ((RateComponentsRepository) Registry.getInstance().lookup("RateComponentsRepository")).getCcyPairs();
        for (int n = 0; n < ccyPairs.length; ++n) {
            ccyConfigUpdated(ccyPairs[n]);
        }
    }


    /**
     * Notifies spot and forward subscribers of the traded pair and the order listener, but not
     * broad listeners or dependent pairs.
     */
    public void pairTraded(CcyPair ccyPair) {
        notifyListenersFromMap(spotUpdateListenersByCcyPair, ccyPair);
        notifyListenersFromMap(fwdUpdateListenersByCcyPair, ccyPair);
        if(orderListener!=null) orderListener.priceUpdated(ccyPair);
    }


    /**
     * The key is built from clientPK as given, so it matches only if the caller passes the
     * liquidity client PK that getLiquidityKey derived at registration.
     */
    public void spotLiquidityUsageUpdated(ClientPK clientPK, CcyPair ccyPair) {
        ClientPKAndCcyPair key = new ClientPKAndCcyPair(clientPK, ccyPair);
        notifyListenersFromMap(spotLiquidityListenersByCLientPkAndCcyPair, key);
        notifyBroadListeners(true, clientPK, ccyPair, Product.SPOT);
        if(orderListener!=null) orderListener.priceUpdated(clientPK, ccyPair);
    }


    /**
     * Forward counterpart of spotLiquidityUsageUpdated; broad listeners are told with product
     * OUTRIGHT and the order listener is not called.
     */
    public void fwdLiquidityUsageUpdated(ClientPK clientPK, CcyPair ccyPair) {
        ClientPKAndCcyPair key = new ClientPKAndCcyPair(clientPK, ccyPair);
        notifyListenersFromMap(fwdLiquidityListenersByCLientPkAndCcyPair, key);
        notifyBroadListeners(true, clientPK, ccyPair, Product.OUTRIGHT);
    }

    /**
     * Client-level settings changes reach every spot subscription of that exact client PK
     * regardless of pair.
     */
    public void spotClientSettingsUpdated(ClientPK clientPK) {
        notifyListenersFromMap(spotUpdateListenersByClientPk, clientPK);
    }

    public void fwdClientSettingsUpdated(ClientPK clientPK) {
        notifyListenersFromMap(fwdUpdateListenersByClientPk, clientPK);
    }

    /**
     * Copies the key's listeners into an array while holding the lock, then calls them after
     * releasing it, so a callback may add or remove listeners without deadlocking or disturbing
     * the loop.
     */
    private void notifyListenersFromMap(Map map, Object key) {
        Date profilingSpotRateDelays = null;

        if (profilingEnabled) {
            profilingSpotRateDelays = Profiler.getInstance().startTimer();
        }

        ListenerData[] listenerArray; // handles concurrency issues when listeners are added/removed within a listener notification callback.
        synchronized (this) {
            // No entry for the key means there is nothing to notify and the method returns at
            // once.
            if (!map.containsKey(key)) {
                return;
            }

            Collection listeners = (Collection) map.get(key);
            listenerArray = (ListenerData[]) listeners.toArray(new ListenerData[0]);
        }

        notifyListeners(listenerArray);

        if (profilingEnabled) {
            Profiler.getInstance().stopTimer("Spot Rate delays", "PriceUpdateDistributorImpl.notifyListenersFromMap()",
                    profilingSpotRateDelays);
        }
    }

    /**
     * Calls each listener with its own client, pair and product; a RuntimeException from one
     * listener is logged and the loop carries on with the next, so one faulty subscriber cannot
     * block the rest.
     */
    private void notifyListeners(ListenerData[] listenerArray) {
        Date profilingSpotRateDelays = null;

        if (profilingEnabled) {
            profilingSpotRateDelays = Profiler.getInstance().startTimer();
        }

        for (int i = 0; i < listenerArray.length; i++) {
            ListenerData j = listenerArray[i];
            Date profilingOnPriceUpdated = null;
            if (profilingEnabled) {
                profilingOnPriceUpdated = Profiler.getInstance().startTimer();
            }
            try {
                j.getListener().priceUpdated(j.getClientPK(), j.getCcyPair(), j.getProduct());
            } catch (RuntimeException e) {
                log.error("Unexpected exception notifying listener " + j.getListener().getClass().getName() +
                        " about " + j.getCcyPair() + " " + j.getProduct() +
                        " price update for " + j.getClientPK().format(), e);
            } finally {
                // The finally block makes sure the per-callback timer is stopped even when the
                // callback throws.
                if (profilingEnabled) {
                    Profiler.getInstance().stopTimer("Pricing", "Distribute price update",
                            profilingOnPriceUpdated);
                }
            }
        }

        if (profilingEnabled) {
            Profiler.getInstance().stopTimer("Spot Rate delays", "PriceUpdateDistributorImpl.notifyListeners()",
                    profilingSpotRateDelays);
        }
    }        

    
    /**
     * ccyPairKey selects whose subscribers to consider, while ccyPair is the damped source pair
     * used to resolve each subscriber's ladder name; a subscriber is notified only if its ladder
     * is in dampedLadderNames.
     */
    private void notifyListenersFromMapByLadderNames(Map map, CcyPair ccyPairKey, CcyPair ccyPair, Set dampedLadderNames) {
        Date profilingSpotRateDelays = null;

        if (profilingEnabled) {
            profilingSpotRateDelays = Profiler.getInstance().startTimer();
        }

        //implementing by brute force algorithm
        ListenerData[] listenerArray; // handles concurrency issues when listeners are added/removed within a listener notification callback.

        //copy listeners for rate pair
        synchronized (this) {
            if (!map.containsKey(ccyPairKey)) {
                return;
            }
            Collection listeners = (Collection) map.get(ccyPairKey);
            listenerArray = (ListenerData[]) listeners.toArray(new ListenerData[0]);
        }
        
        //go though the list of all listeners
        ClientProfileRepository clientProfileRepository = (ClientProfileRepository) Registry.getInstance().lookup("ClientProfileRepository");
        SpotTraderSpreadRepository spotTraderSpreadRepository = (SpotTraderSpreadRepository)Registry.getInstance().lookup("SpotTraderSpreadRepository");
        for (int i = 0; i < listenerArray.length; i++) {
            ListenerData listenerData = listenerArray[i];

            //filter out listeners which do not want to receive notifications
            ClientProfile clientProfile = clientProfileRepository.findClientProfileByClientPK(listenerData.getClientPK());
            String ladderName = null;
            // Interest-priced clients are always treated as being on the fixed ladder name below,
            // so they are notified only when that name is among the damped ladders.
            if (clientProfile.isInterestPricing()){
                ladderName = "Ladder1";
            }
            else{
                // Other clients take the ladder name configured for the source pair in their spot
                // trader spread settings.
                ladderName = spotTraderSpreadRepository.findSpotTraderSpreadByClientPk(clientProfile.getClientPK()).getLadderName(ccyPair);
            }

            // A ladder name absent from the set silently skips the listener; an empty set
            // therefore notifies no one.
            if(dampedLadderNames.contains(ladderName)){
                try {
                    listenerData.getListener().priceUpdated(listenerData.getClientPK(), listenerData.getCcyPair(), listenerData.getProduct());
                } catch (RuntimeException e) {
                    log.error("Unexpected exception notifying listener " + listenerData.getListener().getClass().getName() +
                            " about " + listenerData.getCcyPair() + " " + listenerData.getProduct() +
                            " price update for " + listenerData.getClientPK().format(), e);
                }
            }
        }

        if (profilingEnabled) {
            Profiler.getInstance().stopTimer("Damped Spot Rate delays", "PriceUpdateDistributorImpl.notifyListenersFromMap()",
                    profilingSpotRateDelays);
        }
    }        

    
    /**
     * informAboutClient picks between the client-specific and the all-clients callback; clientPK
     * is read only when it is true, which is why rate events pass null.
     */
    private void notifyBroadListeners(boolean informAboutClient, ClientPK clientPK, CcyPair ccyPair, Product product) {
        Date profilingSpotRateDelays = null;

        if (profilingEnabled) {
            profilingSpotRateDelays = Profiler.getInstance().startTimer();
        }


        BroadPriceUpdateListener[] listeners;
        synchronized (this) {
            // The snapshot is taken under the same lock used by add and remove, so listeners may
            // register or unregister from inside a callback.
            listeners = (BroadPriceUpdateListener[]) broadPriceUpdateListeners.toArray(new BroadPriceUpdateListener[broadPriceUpdateListeners.size()]);
        }
        for (int i = 0; i < listeners.length; i++) {
            BroadPriceUpdateListener listener = listeners[i];
            Date profilingOnPriceUpdated = null;
            if (profilingEnabled) {
                profilingOnPriceUpdated = Profiler.getInstance().startTimer();
            }
            try {
                if (informAboutClient) {
                    listener.priceUpdated(clientPK, ccyPair, product);
                } else {
                    listener.priceUpdated(ccyPair, product);
                }
            } catch (RuntimeException e) {
                log.error("Unexpected exception notifying listener " + listener.getClass().getName() +
                        " about " + ccyPair + " " + product +
                        " price update for " + ((informAboutClient) ? clientPK.format() : "all clients"), e);
            } finally {
                if (profilingEnabled) {
                    Profiler.getInstance().stopTimer("Pricing", "Distribute price update",
                            profilingOnPriceUpdated);
                }
            }
        }

        if (profilingEnabled) {
            Profiler.getInstance().stopTimer("Spot Rate delays", "PriceUpdateDistributorImpl.notifyBroadListeners()",
                    profilingSpotRateDelays);
        }
    }

    /**
     * A new Admin is created on each call; it holds no state of its own and reads and writes the
     * enclosing distributor directly.
     */
    public Object getAdmin() {
        return new Admin();
    }


    private class Admin implements AdminMBean {
        /**
         * Runs one spot price through the pricing chain inside a transaction named JMX: build a
         * laddered spot price for the client and amount, validate it, apply spot pricing, then
         * apply the sales spread, and return the formatted result.
         */
        public String showSpotPriceForCcyPairClientIdNodeIdAmountAmountCcy(String ccyPairCode, String clientId, String nodeId, double amount, String amountCcyCode) {
            CurrentTransaction.getInstance().begin("JMX");
            try {
                PriceFactory priceFactory = (PriceFactory) Registry.getInstance().lookup("PriceFactory");
                CcyPair ccyPair = CcyPair.createCcyPair(ccyPairCode);
                ClientPK clientPK = ClientPK.valueOf(clientId, nodeId);
                Ccy amountCcy = Ccy.createCcy(amountCcyCode);
                Price price = priceFactory.createLadderedSpotPrice(ccyPair, clientPK, amountCcy, amount);
                priceFactory.validatePrice(price);
                SpotPricer spotPricer = (SpotPricer) Registry.getInstance().lookup("SpotPricer");
                spotPricer.price(price);
                SpotSalesSpreader salesMarketSpreader = (SpotSalesSpreader) Registry.getInstance().lookup("SpotSalesSpreader");
                salesMarketSpreader.applySpotSalesSpread(price);
                return price.format();
            } catch (RuntimeException e) {
                log.error("Failed to show spot price in JMX", e);
                return e.toString();
            } finally {
                // The transaction is closed in every case, success or failure.
                CurrentTransaction.getInstance().close();
            }
        }

        public String getSpotListenersByCcyPair(String ccyPairCode) {
            return getListenersFromMapByCcyPair(spotUpdateListenersByCcyPair, ccyPairCode);
        }

        public String getInterestSpotListenersByCcyPair(String ccyPairCode) {
            return getListenersFromMapByCcyPair(interestSpotUpdateListenersByCcyPair, ccyPairCode);
        }

        public boolean isProfilingEnabled() {
            return profilingEnabled;
        }

        /**
         * Writes the outer class's field so the change takes effect on the very next notification.
         */
        public void setProfilingEnabled(boolean profilingEnabled) {
            PriceUpdateDistributorImpl.this.profilingEnabled = profilingEnabled;
        }

        /**
         * Returns each listener's string form followed by an HTML line break, or an empty string
         * when the pair has no entry; the copy is taken under the distributor's lock and formatted
         * outside it.
         */
        private String getListenersFromMapByCcyPair(Map map, String ccyPairCode) {
            CcyPair ccyPair = CcyPair.createCcyPair(ccyPairCode);
            ListenerData[] listenerArray;
            StringBuffer result;
            synchronized (PriceUpdateDistributorImpl.this) {
                if (!map.containsKey(ccyPair)) {
                    return "";
                }

                Collection listeners = (Collection) map.get(ccyPair);
                listenerArray = (ListenerData[]) listeners.toArray(new ListenerData[listeners.size()]);
                result = new StringBuffer();
            }

            for (int i = 0; i < listenerArray.length; i++) {
                ListenerData j = listenerArray[i];
                result.append(j.getListener()).append("<br>");
            }
            return result.toString();
        }

    }


    /**
     * Management interface that Admin implements and getAdmin exposes; each operation maps one to
     * one onto an Admin method.
     */
    public interface AdminMBean {
        public String showSpotPriceForCcyPairClientIdNodeIdAmountAmountCcy(String ccyPairCode, String clientId, String nodeId, double amount, String amountCcyCode);

        public String getSpotListenersByCcyPair(String ccyPairCode);

        public String getInterestSpotListenersByCcyPair(String ccyPairCode);

        public boolean isProfilingEnabled();

        public void setProfilingEnabled(boolean profilingEnabled);
    }

}
