/*
 * Matches resting take-profit order legs against live rates and hands matched legs to the order
 * processor for filling. submit validates a leg, keeps one SPOT price subscription per currency
 * pair with a count of legs, files the leg in a bid or ask TreeSet ordered by OrderLegComparator,
 * and asks for an immediate check. Each rate update only queues the pair's current RateComponents;
 * the queue thread then calls receiveQueuedItem, which scans the bid set and then the ask set.
 * submit, cancel and receiveQueuedItem are synchronized, so the shared maps and sets change under
 * one lock. configure must run before start, because it builds the queue and its thread.
 */
package com.db.abfx.cash.common.service.order;

import com.db.abfx.cash.common.domain.Price;
import com.db.abfx.cash.common.domain.Product;
import com.db.abfx.cash.common.domain.RateComponents;
import com.db.abfx.cash.common.domain.liquidity.FwdLiquidity;
import com.db.abfx.cash.common.domain.liquidity.SpotLiquidity;
import com.db.abfx.cash.common.domain.order.OrderLeg;
import com.db.abfx.cash.common.domain.order.OrderValidationResult;
import com.db.abfx.cash.common.service.fwdpricer.FwdPricer;
import com.db.abfx.cash.common.service.liquidity.FwdLiquidityCalculator;
import com.db.abfx.cash.common.service.liquidity.FwdLiquidityUsage;
import com.db.abfx.cash.common.service.liquidity.SpotLiquidityUsage;
import com.db.abfx.cash.common.service.pricedistributor.PriceUpdateDistributor;
import com.db.abfx.cash.common.service.pricedistributor.PriceUpdateListener;
import com.db.abfx.cash.common.service.pricefactory.PriceFactory;
import com.db.abfx.cash.common.service.quote.RateComponentsRepository;
import com.db.abfx.cash.common.service.spotpricer.SpotPricer;
import com.db.abfx.cash.common.service.spread.FwdSalesSpreader;
import com.db.abfx.cash.common.service.spread.SpotSalesSpreader;
import com.db.abrc.widgets.AbrcFormat;
import com.db.tradingplus.common.domain.Ccy;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.MarketSide;
import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.common.system.Registry;
import com.db.tradingplus.common.threadpool.QueueProcessor;
import com.db.tradingplus.common.util.Stringifier;
import com.db.tradingplus.common.util.Utilities;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.avalon.framework.activity.Startable;
import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;

/**
 * Serves as the price listener registered with PriceUpdateDistributor and as the receiver of its
 * own QueueProcessor, so price callbacks and matching run on different threads.
 */
public class TakeProfitOrderLegMatcher implements OrderLegMatcher, PriceUpdateListener, Configurable, Startable,
        QueueProcessor.QueuedItemReceiver {

    private static Log log = LogFactory.getLog(TakeProfitOrderLegMatcher.class);

    /**
     * Legs whose amount is at or below 100 get a LITTLE_AMOUNT result from validate; submit does
     * not reject them for it.
     */
    private static final double WARNING_LITTLE_AMOUNT = 100D;

    /**
     * Collaborators are fetched by name from the Registry in configure and stay null until then.
     */
    private SpotPricer spotPricer;
    private SpotSalesSpreader spotSalesSpreader;
    private FwdPricer fwdPricer;
    private FwdSalesSpreader fwdSalesSpreader;
    private OrderProcessor orderProcessor;
    private UnitRepository unitRepository;
    private PriceFactory priceFactory;
    /**
     * Created in configure with this class as receiver; items are queued under the currency pair
     * code.
     */
    private QueueProcessor queueProcessor;
    /**
     * Runs queueProcessor; it is created in configure but only started by start.
     */
    private Thread queueProcessorThread;

    /**
     * Maps a CcyPair to an Integer count of submitted legs on both sides; the listener is added
     * when the count goes from absent to 1 and removed when it falls from 1.
     */
    private Map subscribeCountByCcyPair = new HashMap();
    /**
     * Keeps the ClientPK the listener was registered under, so the last cancel for a pair removes
     * it under that client even if its own leg has another client.
     */
    private Map subscribedClientPkByCcyPair = new HashMap();
    /**
     * Per pair, a TreeSet of BID legs in OrderLegComparator order; findAndMatch tries legs in this
     * order, so the comparator decides which leg gets each update.
     */
    private Map bidSortedOrderLegListByCcyPair = new HashMap();
    /**
     * Same as the bid map but for every leg whose side is not BID.
     */
    private Map askSortedOrderLegListByCcyPair = new HashMap();

    /**
     * Resolves all collaborators and builds the queue processor and its thread without starting
     * them; the Configuration argument is not read.
     */
    public void configure(Configuration configuration) {
        spotPricer = (SpotPricer) Registry.getInstance().lookup("SpotPricer");
        spotSalesSpreader = (SpotSalesSpreader) Registry.getInstance().lookup("SpotSalesSpreader");
        fwdPricer = (FwdPricer) Registry.getInstance().lookup("FwdPricer");
        fwdSalesSpreader = (FwdSalesSpreader) Registry.getInstance().lookup("FwdSalesSpreader");
        priceFactory = (PriceFactory) Registry.getInstance().lookup("PriceFactory");
        unitRepository = (UnitRepository) Registry.getInstance().lookup("UnitRepository");
        orderProcessor = (OrderProcessor) Registry.getInstance().lookup("OrderProcessor");
        queueProcessor = new QueueProcessor(this);
        queueProcessorThread = new Thread(queueProcessor, "TakeProfitOrderLegMatcherQueueProcessor");
    }

    public void start() throws Exception {
        queueProcessorThread.start();
    }

    /**
     * Tells the queue processor to stop; the thread is left to finish on its own.
     */
    public void stop() throws Exception {
        queueProcessor.stopProcessing();
    }

    /**
     * Rejects the leg only on NO_RATES or AMOUNT_MORE_THAN_LIQUIDITY, returning the full result
     * list in that case; otherwise the leg is accepted and an empty array is returned, so warnings
     * such as LITTLE_AMOUNT or BELOW_THE_MARKET do not reach the caller from here.
     */
    public synchronized OrderValidationResult[] submit(OrderLeg orderLeg) {
        OrderValidationResult[] validationResults = validate(orderLeg);
        // Returns at the first blocking result found, but the array returned still holds every
        // result validate produced.
        if (validationResults.length > 0) {
            for (int i = 0; i < validationResults.length; i++) {
                if (validationResults[i].equals(OrderValidationResult.NO_RATES)) {
                    return validationResults;
                } else if (validationResults[i].equals(OrderValidationResult.AMOUNT_MORE_THAN_LIQUIDITY)) {
                    return validationResults;
                }
            }
        }

        // One price listener per ccy pair, counted across all legs of that pair; cancel() removes
        // it when the count falls from 1. It is always registered for SPOT under the client of the
        // first leg, and removed under that same client.
        Integer count = (Integer) subscribeCountByCcyPair.get(orderLeg.getCcyPair());
        if (count == null) {
            log.info("No previous " + orderLeg.getCcyPair() + " subscriptions, adding a new one");
            PriceUpdateDistributor priceUpdateDistributor =
                    (PriceUpdateDistributor) Registry.getInstance().lookup("PriceUpdateDistributor");
            priceUpdateDistributor.addPriceUpdateListener(orderLeg.getOrder().getClientPk(), orderLeg.getCcyPair(),
                    Product.SPOT, this);
            subscribedClientPkByCcyPair.put(orderLeg.getCcyPair(), orderLeg.getOrder().getClientPk());
            subscribeCountByCcyPair.put(orderLeg.getCcyPair(), new Integer(1));
        } else {
            int c = count.intValue();
            log.info(c + " previous " + orderLeg.getCcyPair() + " subscriptions, incrementing the counter");
            subscribeCountByCcyPair.put(orderLeg.getCcyPair(), new Integer(c + 1));
        }

        // A side other than BID is treated as ASK here and in cancel, so both methods must pick
        // the same set.
        Set legs = null;
        if (orderLeg.getMarketSide().equals(MarketSide.BID)) {
            legs = (Set) bidSortedOrderLegListByCcyPair.get(orderLeg.getCcyPair());
        } else {
            legs = (Set) askSortedOrderLegListByCcyPair.get(orderLeg.getCcyPair());
        }
        // The per-pair, per-side set is created on first use and kept after it empties.
        if (legs == null) {
            legs = new TreeSet(new OrderLegComparator());
            if (orderLeg.getMarketSide().equals(MarketSide.BID)) {
                bidSortedOrderLegListByCcyPair.put(orderLeg.getCcyPair(), legs);
            } else {
                askSortedOrderLegListByCcyPair.put(orderLeg.getCcyPair(), legs);
            }
        }

        legs.add(orderLeg);
        if (log.isDebugEnabled()) {
            log.debug("Order leg " + orderLeg.getOrder() + " submitted");
        }

        // Queues a check with the current rates at once, so a leg already at its target can fill
        // without waiting for the next tick; the product passed is only used for logging.
        priceUpdated(orderLeg.getOrder().getClientPk(), orderLeg.getCcyPair(), orderLeg.getOrder().getProduct());

        return new OrderValidationResult[0];
    }

    /**
     * Adjusts the subscription count only when the leg is found in its side's set, so a second
     * cancel of the same leg does not decrement again.
     */
    public synchronized void cancel(OrderLeg orderLeg) {
        Set legs = null;
        if (orderLeg.getMarketSide().equals(MarketSide.BID)) {
            legs = (Set) bidSortedOrderLegListByCcyPair.get(orderLeg.getCcyPair());
        } else {
            legs = (Set) askSortedOrderLegListByCcyPair.get(orderLeg.getCcyPair());
        }
        if (legs != null && legs.contains(orderLeg)) {
            legs.remove(orderLeg);

            Integer count = (Integer) subscribeCountByCcyPair.get(orderLeg.getCcyPair());
            PriceUpdateDistributor priceUpdateDistributor =
                    (PriceUpdateDistributor) Registry.getInstance().lookup("PriceUpdateDistributor");
            // With no count recorded, the listener is removed under the leg's own client rather
            // than a stored one.
            if (count == null) {
                log.info("Cancelling an orderleg that did not have a price update subscription");
                priceUpdateDistributor.removePriceUpdateListener(orderLeg.getOrder().getClientPk(),
                        orderLeg.getCcyPair(), Product.SPOT, this);
            } else {
                int c = count.intValue();
                // At the last leg of a pair both map entries are dropped, so the next submit for
                // that pair registers a fresh listener.
                if (c == 1) {
                    log.info("Removing the last " + orderLeg.getCcyPair() + " subscription");
                    priceUpdateDistributor.removePriceUpdateListener(
                            (ClientPK) subscribedClientPkByCcyPair.remove(orderLeg.getCcyPair()),
                            orderLeg.getCcyPair(), Product.SPOT, this);
                    subscribeCountByCcyPair.remove(orderLeg.getCcyPair());
                } else {
                    log.info(c + " previous " + orderLeg.getCcyPair() + " subscriptions, decrementing the counter");
                    subscribeCountByCcyPair.put(orderLeg.getCcyPair(), new Integer(c - 1));
                }
            }
        } else {
            log.info("Can't cancel order leg " + orderLeg + " as it is not the list");
        }
    }

    /**
     * Not synchronized and does no matching: it reads the pair's current RateComponents and queues
     * them under the pair code; clientPk and product appear only in the debug log.
     */
    public void priceUpdated(ClientPK clientPk, CcyPair ccyPair, Product product) {
        RateComponents rateComponents = ((RateComponentsRepository) Registry.getInstance().
                lookup("RateComponentsRepository")).getCurrentRateComponents(ccyPair);
        if (log.isDebugEnabled()) {
            // The Exception passed to the debug log records the stack of the caller that triggered
            // the check.
            log.debug("enqueued " + rateComponents.hashCode() + " " + ccyPair + " " + product + " " + clientPk +
                    ", queue size " + queueProcessor.size(), new Exception());
        }
        queueProcessor.queue(ccyPair.getCode(), rateComponents);
    }

    /**
     * Synchronized so that a scan never overlaps submit or cancel. Each update can fill at most
     * one bid leg and one ask leg, bid first.
     */
    public synchronized void receiveQueuedItem(String queueKey, Object object) {
        RateComponents rateComponents = (RateComponents) object;
        if (log.isDebugEnabled()) {
            log.debug("dequeued " + rateComponents.hashCode() + " " + rateComponents.getCcyPair() +
                    ", queue size " + queueProcessor.size());
        }
        findAndMatch(bidSortedOrderLegListByCcyPair, rateComponents);
        findAndMatch(askSortedOrderLegListByCcyPair, rateComponents);
    }

    /**
     * Uses the set kept for the update's currency pair; a pair with no legs on this side does
     * nothing.
     */
    private void findAndMatch(Map sortedOrderLegListByCcyPair, RateComponents rateComponents) {
        Set sortedOrderLegs = (Set) sortedOrderLegListByCcyPair.get(rateComponents.getCcyPair());
        if (sortedOrderLegs != null) {
            // Iterates over an array copy, so the set may change, for example through a cancel
            // reached from a fill, without breaking the loop.
            OrderLeg[] orderLegArray = (OrderLeg[]) sortedOrderLegs.toArray(new OrderLeg[0]);
            for (int i = 0; i < orderLegArray.length; i++) {
                OrderLeg orderLeg = orderLegArray[i];
                // An order already being filled is skipped; match sets this flag when it sends a
                // fill.
                if (orderLeg.getOrder().isBeingFilled()) {
                    continue;
                }
                // A leg is eligible when its order is not blacked out or its blackout time is not
                // after now. The method returns after the first eligible leg even when match sends
                // no fill, so later legs wait for the next update.
                if (!orderLeg.getOrder().isBlackedOut() ||
                        !orderLeg.getOrder().getBlackoutTillTimestamp().after(new Date())) {
                    match(rateComponents, orderLeg);
                    // only the first eligible leg is matched per update
                    return;
                } else {
                    if (log.isDebugEnabled()) {
                        log.debug("Order leg " + orderLeg.getOrderLegId() + " blacked out till " +
                                orderLeg.getOrder().getBlackoutTillTimestamp());
                    }
                }
            }
        }
    }

    /**
     * Prices the leg twice: first for an amount of 1 to get liquidity snapshots and the maximum
     * tradable amount, then at that maximum with the same snapshots. Also writes the spot decimals
     * onto the leg as a side effect.
     */
    public OrderValidationResult[] validate(OrderLeg orderLeg) {
        log.info("Validating " + orderLeg);
        List validationResults = new ArrayList();
        if (Utilities.compare(orderLeg.getOrderLegAmount(), WARNING_LITTLE_AMOUNT) <= 0) {
            validationResults.add(OrderValidationResult.LITTLE_AMOUNT);
        }

        RateComponentsRepository rateComponentsRepository = (RateComponentsRepository)
                Registry.getInstance().lookup("RateComponentsRepository");
        RateComponents rateComponents = rateComponentsRepository.getCurrentRateComponents(orderLeg.getCcyPair());
        Price testPrice = getPrice(rateComponents, 1, orderLeg, null, null);
        // Open liquidity converted into the leg's amount currency; for outrights it is the lower
        // of spot and forward availability.
        double maxTradable = getMaxTradable(orderLeg.getMarketSide(), testPrice);

        Price price = getPrice(rateComponents, maxTradable, orderLeg,
                testPrice.getSpotLiquidity(), testPrice.getFwdLiquidity());
        orderLeg.setSpotRateDecimals(price.getSpotDecimals());

        if (!price.isValid()) {
            validationResults.add(OrderValidationResult.NO_RATES);
        }

        // UNTRADABLE_PRICE is only checked when the amount fits the liquidity, so the two results
        // never appear together.
        if (Utilities.compare(orderLeg.getOrderLegAmount(), maxTradable) > 0) {
            validationResults.add(OrderValidationResult.AMOUNT_MORE_THAN_LIQUIDITY);
        } else if (!price.isTradable(orderLeg.getMarketSide())) {
            validationResults.add(OrderValidationResult.UNTRADABLE_PRICE);
        }

        // Flags a target the market already satisfies: a BID target strictly below the sales bid,
        // or an ASK target strictly above the sales ask, compared at spot decimals. Example: BID
        // target 1.2340 against sales bid 1.2345 gives BELOW_THE_MARKET.
        if (orderLeg.getMarketSide().equals(MarketSide.BID) && Utilities.compare(orderLeg.getTargetRate(),
                price.getSpotLeg().getSalesSpot(MarketSide.BID), price.getSpotDecimals()) < 0) {
            validationResults.add(OrderValidationResult.BELOW_THE_MARKET);
        } else if (orderLeg.getMarketSide().equals(MarketSide.ASK) && Utilities.compare(orderLeg.getTargetRate(),
                price.getSpotLeg().getSalesSpot(MarketSide.ASK), price.getSpotDecimals()) > 0) {
            validationResults.add(OrderValidationResult.ABOVE_THE_MARKET);
        }

        OrderValidationResult[] validationResultArray = (OrderValidationResult[])
                validationResults.toArray(new OrderValidationResult[validationResults.size()]);

        log.info("maxTradable=" + maxTradable + ", validation results=" + Stringifier.toString(validationResultArray));

        return validationResultArray;
    }

    /**
     * First tries to fill the whole remaining amount. If that price misses the target, it prices
     * one amount matching unit and, when that matches, searches for the largest fillable amount.
     * Sends no fill when neither matches.
     */
    private void match(RateComponents rateComponents, OrderLeg orderLeg) {
        Price price = getPrice(rateComponents, orderLeg.getRemainingAmount(), orderLeg, null, null);
        // Remaining amount of zero or less at the amount currency's decimals means nothing is left
        // to fill.
        if (Utilities.compare(orderLeg.getRemainingAmount(), 0D,
                price.getAmountDecimals(orderLeg.getAmountCcy())) <= 0) {
            log.info("Order leg with remaining amount " + orderLeg.getRemainingAmount() +
                    " not matched (" + orderLeg.getOrderLegId() + ")");
            return;
        }
        orderLeg.setSpotRateDecimals(price.getSpotDecimals());

        double marketRate = price.getSpotLeg().getSalesSpot(orderLeg.getMarketSide());
        if (isMatch(orderLeg.getTargetRate(), price, orderLeg.getMarketSide())) {
            log.info("Order leg " + orderLeg.getOrderLegId() + " matched: " + orderLeg.getMarketSide() +
                    " targetRate=" + orderLeg.getTargetRate() + " marketRate=" + marketRate);
            // The order is flagged before the fill so later updates skip it; liquidity is booked
            // and the remaining amount reduced before orderProcessor.fill is called.
            orderLeg.getOrder().setBeingFilled(true);
            useLiquidity(price, orderLeg);
            orderLeg.setRemainingAmount(orderLeg.getRemainingAmount() - price.getSpotLeg().getAmount());
            orderProcessor.fill(orderLeg, price);
        } else {
            // Try the smallest amount order matching unit
            Price price2 = getPrice(rateComponents,
                    unitRepository.findAmountOrderMatchingUnit(orderLeg.getAmountCcy()),
                    orderLeg, price.getSpotLiquidity(), price.getFwdLiquidity());
            double marketRate2 = price2.getSpotLeg().getSalesSpot(orderLeg.getMarketSide());

            // The unit-sized price reuses the liquidity snapshot of the full-amount price; if even
            // one unit misses the target the leg waits for the next update.
            if (isMatch(orderLeg.getTargetRate(), price2, orderLeg.getMarketSide())) {
                Price maxPrice = findMaxAmountPrice(price2, orderLeg);
                // findMaxAmountPrice can return null when no amount in its search matches; then
                // nothing is filled and the order is not flagged.
                if (maxPrice != null) {
                    log.info("Order leg " + orderLeg.getOrderLegId() + " matched: " + orderLeg.getMarketSide() +
                            " targetRate=" + orderLeg.getTargetRate() + " marketRate=" + marketRate2);
                    orderLeg.getOrder().setBeingFilled(true);
                    useLiquidity(maxPrice, orderLeg);
                    orderLeg.setRemainingAmount(orderLeg.getRemainingAmount() - maxPrice.getSpotLeg().getAmount());
                    orderProcessor.fill(orderLeg, maxPrice);
                }
            } else {
                if (log.isDebugEnabled()) {
                    log.debug("Order leg " + orderLeg.getOrderLegId() + " skipped: " + orderLeg.getMarketSide() +
                            " targetRate=" + orderLeg.getTargetRate() + " marketRate=" + marketRate2);
                }
            }
        }
    }

    /**
     * True only when the side is tradable and the market is at or through the target at spot
     * decimals: BID needs target <= sales bid, ASK needs target >= sales ask. Example: ASK target
     * 1.1000 with sales ask 1.0998 matches.
     */
    private boolean isMatch(double targetRate, Price price, MarketSide marketSide) {
        return price.isTradable(marketSide) &&
                (marketSide == MarketSide.BID &&
                        Utilities.compare(targetRate, price.getSpotLeg().getSalesSpot(MarketSide.BID),
                                price.getSpotDecimals()) <= 0 ||
                        marketSide == MarketSide.ASK &&
                                Utilities.compare(targetRate, price.getSpotLeg().getSalesSpot(MarketSide.ASK),
                                        price.getSpotDecimals()) >= 0);
    }

    /**
     * Books the spot part in base currency and, for OUTRIGHT orders, the forward part as a
     * percentage of the client's maximum forward liquidity for the order's value date.
     */
    private void useLiquidity(Price matchedPrice, OrderLeg orderLeg) {
        // mark the spot part of the liquidity as used
        SpotLiquidityUsage spotLiquidityUsage =
                (SpotLiquidityUsage) Registry.getInstance().lookup("SpotLiquidityUsage");
        // Example: 1,000,000 in the quote currency at mid 1.25 books 800,000 of base currency,
        // rounded down to base decimals.
        double amountInBaseCcy = convertToBaseCcy(matchedPrice.getSpotLeg().getAmount(), matchedPrice);
        spotLiquidityUsage.useLiquidity(orderLeg.getOrder().getClientPk(), orderLeg.getOrder().getUserPk(),
                orderLeg.getCcyPair(), orderLeg.getMarketSide(), amountInBaseCcy, new Date(),
                true, true);
        log.info("Spot liquidity used for order " + orderLeg.getOrderLegId() + " " +
                amountInBaseCcy + " of " + orderLeg.getCcyPair());

        if (orderLeg.getOrder().getProduct().equals(Product.OUTRIGHT)) {
            // mark the fwd part of the liquidity as used, as a percentage of the max liquidity
            FwdLiquidityUsage fwdLiquidityUsage =
                    (FwdLiquidityUsage) Registry.getInstance().lookup("FwdLiquidityUsage");
            FwdLiquidityCalculator fwdLiquidityCalculator = (FwdLiquidityCalculator)
                    Registry.getInstance().lookup("FwdLiquidityCalculator");
            double maxLiquidity = fwdLiquidityCalculator
                    .getLiquidity(orderLeg.getOrder().getClientPk(), orderLeg.getCcyPair())
                    .getMaxLiquidity(orderLeg.getMarketSide(), orderLeg.getOrder().getValueDate());
            // Example: 500,000 base against a maximum of 2,000,000 books 25; a maximum of zero
            // books positive infinity instead of dividing by zero.
            double usagePercent =
                    maxLiquidity == 0D ? Double.POSITIVE_INFINITY :
                    convertToBaseCcy(matchedPrice.getOutrightLeg().getAmount(), matchedPrice) / maxLiquidity * 100D;
            fwdLiquidityUsage.useLiquidity(
                    orderLeg.getOrder().getClientPk(), orderLeg.getOrder().getUserPk(),
                    orderLeg.getCcyPair(), orderLeg.getMarketSide(), usagePercent,
                    new Date(),
                    true
            );
            log.info("Fwd liquidity used for order " + orderLeg.getOrderLegId() + " " +
                    usagePercent + "%");
        }
    }

    // find maximum amount that satisfies the price and liquidity in the size of at least one smallest order unit
    private Price findMaxAmountPrice(Price smallOrderPriceFrom, OrderLeg orderLeg) {
        // Searches amounts in whole multiples of the unit priced in smallOrderPriceFrom, from an
        // upper bound down by halving steps, moving up after a match and down after a miss, and
        // returns the last matching price or null. Example with unit 1,000,000 and bound
        // 10,000,000: 10M misses, 5M matches, 7.5M matches and rounds up to 8M which matches, 9M
        // misses, the step drops below one unit and 8M is returned.
        Price foundPrice = null;
        Ccy amountCcy = orderLeg.getAmountCcy();
        MarketSide side = orderLeg.getMarketSide();
        double targetRate = orderLeg.getTargetRate();
        RateComponents initialRateComponents = smallOrderPriceFrom.getRateComponents();
        int amountDecimals =
                initialRateComponents.getPriceConfig(smallOrderPriceFrom.getCcyPair()).getAmountDecimals(amountCcy);

        double minAmount = smallOrderPriceFrom.getSpotLeg().getAmount();
        // The bound is the lower of the maximum liquidity in the amount currency and the leg's
        // full amount, not its remaining amount.
        double maxAmount = getMaxLiquidity(side, smallOrderPriceFrom);
        maxAmount = Math.min(maxAmount, orderLeg.getOrderLegAmount());
        // Trims the bound to a multiple of the unit, e.g. 7,350,000 with unit 1,000,000 becomes
        // 7,000,000.
        if (Utilities.compare(maxAmount % minAmount, 0D, amountDecimals) > 0) {
            maxAmount = roundDown(maxAmount, minAmount, amountDecimals);
        }

        if (log.isDebugEnabled()) {
            log.debug("Start finding " + initialRateComponents.hashCode());
            log.debug("To find: " + AbrcFormat.formatDouble(orderLeg.getRemainingAmount(), amountDecimals));
            log.debug("Limit: " + AbrcFormat.formatDouble(maxAmount, amountDecimals));
        }

        // A bound not above one unit leaves only the unit amount, which the caller has already
        // matched.
        if (Utilities.compare(maxAmount, minAmount, amountDecimals) > 0) {
            Price testPrice = getPrice(initialRateComponents, maxAmount, orderLeg,
                    smallOrderPriceFrom.getSpotLiquidity(), smallOrderPriceFrom.getFwdLiquidity());
            boolean foundMatch = isMatch(targetRate, testPrice, side);
            if (log.isDebugEnabled()) {
                log.debug("Amount: " + AbrcFormat.formatDouble(testPrice.getSpotLeg().getAmount(), amountDecimals) +
                        " @ " +
                        AbrcFormat.formatDouble(testPrice.getSpotLeg().getSalesSpot(side), testPrice.getSpotDecimals()) +
                        ", match? : " + foundMatch);
            }
            if (foundMatch) {
                foundPrice = testPrice;
            } else {
                // The first step goes down by half the bound.
                double searchStep = -maxAmount / 2D;
                // The search ends once the step is smaller than one unit, or when a branch sets it
                // to zero.
                while (Utilities.compare(Math.abs(searchStep), minAmount, amountDecimals) >= 0) {
                    maxAmount += searchStep;
                    testPrice = getPrice(initialRateComponents, maxAmount, orderLeg, testPrice.getSpotLiquidity(),
                            testPrice.getFwdLiquidity());
                    foundMatch = isMatch(targetRate, testPrice, side);
                    if (log.isDebugEnabled()) {
                        log.debug("Amount: " + AbrcFormat.formatDouble(testPrice.getSpotLeg().getAmount(), amountDecimals) +
                                " @ " +
                                AbrcFormat.formatDouble(testPrice.getSpotLeg().getSalesSpot(side), testPrice.getSpotDecimals()) +
                                ", match? : " + foundMatch);
                    }
                    // Amounts reached by halving may fall between unit multiples and are snapped
                    // to one before they count.
                    if (Utilities.compare(maxAmount % minAmount, 0D, amountDecimals) > 0) {
                        // not multiples of minAmount
                        if (foundMatch) { // try round up
                            maxAmount = roundUp(maxAmount, minAmount, amountDecimals);
                            testPrice = getPrice(initialRateComponents, maxAmount, orderLeg, testPrice.getSpotLiquidity(),
                                    testPrice.getFwdLiquidity());
                            foundMatch = isMatch(targetRate, testPrice, side);
                            if (log.isDebugEnabled()) {
                                log.debug("Amount: " + AbrcFormat.formatDouble(testPrice.getSpotLeg().getAmount(), amountDecimals) +
                                        " @ " +
                                        AbrcFormat.formatDouble(testPrice.getSpotLeg().getSalesSpot(side), testPrice.getSpotDecimals()) +
                                        ", match? : " + foundMatch);
                            }
                            if (foundMatch) {
                                foundPrice = testPrice;
                                // After a rounded-up match the next step is the previous step
                                // rounded down to whole units and halved, keeping it upward.
                                searchStep = roundDown(Math.abs(searchStep), minAmount, amountDecimals) / 2D;
                            } else {
                                // A rounded-up miss steps back one unit, takes that price without
                                // testing it again, and ends the search.
                                maxAmount -= minAmount; // backtrack
                                foundPrice = getPrice(initialRateComponents, maxAmount, orderLeg, testPrice.getSpotLiquidity(),
                                        testPrice.getFwdLiquidity());
                                searchStep = 0D;
                            }
                        } else { // foundMatch = false; try round down
                            maxAmount = roundDown(maxAmount, minAmount, amountDecimals);
                            testPrice = getPrice(initialRateComponents, maxAmount, orderLeg, testPrice.getSpotLiquidity(),
                                    testPrice.getFwdLiquidity());
                            foundMatch = isMatch(targetRate, testPrice, side);
                            if (log.isDebugEnabled()) {
                                log.debug("Amount: " + AbrcFormat.formatDouble(testPrice.getSpotLeg().getAmount(), amountDecimals) +
                                        " @ " +
                                        AbrcFormat.formatDouble(testPrice.getSpotLeg().getSalesSpot(side), testPrice.getSpotDecimals()) +
                                        ", match? : " + foundMatch);
                            }
                            if (foundMatch) {
                                foundPrice = testPrice;
                                // A rounded-down match ends the search at once.
                                searchStep = 0D;
                            } else {
                                // A rounded-down miss continues downward with the step rounded up
                                // to whole units and halved.
                                searchStep = -roundUp(Math.abs(searchStep), minAmount, amountDecimals) / 2D;
                            }
                        }
                    } else { // multiples of minAmount
                        if (foundMatch) {
                            foundPrice = testPrice;
                            // On exact multiples the step halves, upward after a match and
                            // downward after a miss.
                            searchStep = Math.abs(searchStep) / 2D;
                        } else {
                            searchStep = -Math.abs(searchStep) / 2D;
                        }
                    }
                }
            }
        } else {
            foundPrice = smallOrderPriceFrom;
        }

        if (log.isDebugEnabled()) {
            log.debug("Found amount: " + (foundPrice == null ? null :
                    AbrcFormat.formatDouble(foundPrice.getSpotLeg().getAmount(), amountDecimals)));
            log.debug("Stop finding");
        }

        return foundPrice;
    }

    // get max available liquidity in the amount CCY
    private double getMaxLiquidity(MarketSide side, Price price) {
        // Spot uses the outstanding spot maximum; OUTRIGHT takes the lower of that and the forward
        // maximum for the outright value date. Any other product throws IllegalArgumentException.
        double allOutstandingLiquidity = price.getSpotLiquidity().getMaxLiquidity(side);
        if (price.getProduct().equals(Product.SPOT)) {
            return convertToAmountCcy(allOutstandingLiquidity, price);
        } else if (price.getProduct().equals(Product.OUTRIGHT)) {
            return convertToAmountCcy(
                    Math.min(allOutstandingLiquidity,
                            price.getFwdLiquidity().getMaxLiquidity(side, price.getOutrightLeg().getValueDate())
                    ), price);
        } else {
            throw new IllegalArgumentException("Product " + price.getProduct() + " is not supported");
        }
    }

    // get max available open liquidity in the amount CCY
    private double getMaxTradable(MarketSide side, Price price) {
        // Like getMaxLiquidity but with currently available liquidity; validate and getPrice use
        // it for the tradable limit.
        double liquidityAvailable = price.getSpotLiquidity().getLiquidityAvailable(side);
        if (price.getProduct().equals(Product.SPOT)) {
            return convertToAmountCcy(liquidityAvailable, price);
        } else if (price.getProduct().equals(Product.OUTRIGHT)) {
            return convertToAmountCcy(
                    Math.min(liquidityAvailable,
                            price.getFwdLiquidity().getLiquidityAvailable(side, price.getOutrightLeg().getValueDate())
                    ), price);
        } else {
            throw new IllegalArgumentException("Product " + price.getProduct() + " is not supported");
        }
    }

    /**
     * Multiplies by mid spot when the amount currency is not the base, rounding down to amount
     * decimals. Example: 1,000,000 base at mid 1.2345 gives 1,234,500.
     */
    private double convertToAmountCcy(double baseCcyAmount, Price price) {
        if (price.getCcyPair().getBaseCcy().equals(price.getAmountCcy())) {
            return baseCcyAmount;
        } else {
            return Utilities.roundDown(baseCcyAmount * price.getSpotLeg().getMidSpot(),
                    price.getAmountDecimals(price.getAmountCcy()));
        }
    }

    /**
     * Divides by mid spot when the amount currency is not the base, rounding down to base currency
     * decimals.
     */
    private double convertToBaseCcy(double quoteCcyAmount, Price price) {
        if (price.getCcyPair().getBaseCcy().equals(price.getAmountCcy())) {
            return quoteCcyAmount;
        } else {
            return Utilities.roundDown(quoteCcyAmount / price.getSpotLeg().getMidSpot(),
                    price.getAmountDecimals(price.getCcyPair().getBaseCcy()));
        }
    }

    /**
     * Builds a laddered spot or outright price for the amount in the leg's amount currency, then
     * validates, prices and spreads it. Passing non-null liquidity replaces the price's own, so
     * repeated pricing in a search sees one liquidity snapshot; null keeps what the factory
     * attached.
     */
    private Price getPrice(RateComponents rateComponents, double amount, OrderLeg orderLeg,
            SpotLiquidity spotLiquidity, FwdLiquidity fwdLiquidity) {
        Price price = null;
        if (orderLeg.getOrder().getProduct().equals(Product.SPOT)) {
            price = priceFactory.createLadderedSpotPrice(orderLeg.getCcyPair(),
                    orderLeg.getOrder().getClientPk(), orderLeg.getAmountCcy(), amount);
        } else {
            price = priceFactory.createLadderedOutrightPrice(orderLeg.getCcyPair(),
                    orderLeg.getOrder().getClientPk(), orderLeg.getAmountCcy(), amount);
        }
        price.setRateComponents(rateComponents);
        if (spotLiquidity != null) {
            price.setSpotLiquidity(spotLiquidity);
        }
        if (fwdLiquidity != null) {
            price.setFwdLiquidity(fwdLiquidity);
        }
        if (orderLeg.getOrder().getProduct().equals(Product.OUTRIGHT)) {
            // Outright prices take the order's value date before pricing.
            price.getOutrightLeg().setValueDate(orderLeg.getOrder().getValueDate());
        }
        // Steps run in a fixed order: validation, spot pricer, forward pricer, spot spread,
        // forward spread.
        priceFactory.validatePrice(price);
        spotPricer.price(price);
        fwdPricer.price(price);
        spotSalesSpreader.applySpotSalesSpread(price);
        fwdSalesSpreader.applyFwdSalesSpread(price);

        // A side stays tradable only if the pricer left it tradable and the requested amount is
        // within that side's available liquidity; a spot amount not above zero makes both sides
        // untradable.
        if (Utilities.isGreater(price.getSpotLeg().getAmount(), 0D)) {
            double maxTradable = getMaxTradable(MarketSide.BID, price);
            price.setTradable(price.isTradable(MarketSide.BID) && Utilities.compare(amount, maxTradable) <= 0,
                    MarketSide.BID);
            maxTradable = getMaxTradable(MarketSide.ASK, price);
            price.setTradable(price.isTradable(MarketSide.ASK) && Utilities.compare(amount, maxTradable) <= 0,
                    MarketSide.ASK);
        } else {
            price.setTradable(false, MarketSide.BID);
            price.setTradable(false, MarketSide.ASK);
        }

        return price;
    }

    // round with double inaccuracy in mind
    public double roundUp(double value, double unit, int decimalPlaces) {
        // Adds the missing part of a unit when the remainder is non-zero at the given decimals, so
        // floating-point noise below that precision does not push the value up. Example: 7,500,000
        // with unit 1,000,000 becomes 8,000,000.
        double remain = (value % unit);
        if (Utilities.compare(Math.abs(remain), 0D, decimalPlaces) > 0) {
            value += unit - remain;
        }

        return round(value, decimalPlaces);
    }

    // round with double inaccuracy in mind
    public double roundDown(double value, double unit, int decimalPlaces) {
        // Removes a remainder that is non-zero at the given decimals. Example: 7,350,000 with unit
        // 1,000,000 becomes 7,000,000.
        double remain = (value % unit);
        if (Utilities.compare(Math.abs(remain), 0D, decimalPlaces) > 0) {
            value -= remain;
        }

        return round(value, decimalPlaces);
    }

    // round with double inaccuracy in mind
    public double round(double value, int decimalPlaces) {
        // Scales, rounds half up with Math.round and scales back; example: 1.23456 at 2 decimals
        // gives 123.456, then 123, then 1.23.
        double multiplicator = Math.pow(10, decimalPlaces);
        return Math.round(value * multiplicator) / multiplicator;
    }

}
