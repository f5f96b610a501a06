/*
 * Keeps the user's open fast orders and books trades when their legs are filled. submit and
 * cancelInternal pass each leg to the registry's order leg matcher and keep orderById and
 * listenerByOrderId in step under this object's monitor. fill runs on the thread pool built in
 * start: it builds a trade request, books it, and then removes the order, blacks it out for a
 * retry, or cancels it, reporting to the order's fill listener. configure must run before start,
 * and start before fill. onTrade shows this user's fast order trades in one affirmation panel per
 * order on the Swing thread.
 */
package com.db.abfx.cash.common.service.order;

import com.db.abfx.cash.client.command.SubmitTradeRequestCommand;
import com.db.abfx.cash.client.command.TradeAffirmationCommand;
import com.db.abfx.cash.common.converter.TradeLiteToTradeConverter;
import com.db.abfx.cash.common.converter.TradeRequestConverter;
import com.db.abfx.cash.common.domain.Price;
import com.db.abfx.cash.common.domain.Product;
import com.db.abfx.cash.common.domain.RateType;
import com.db.abfx.cash.common.domain.order.Order;
import com.db.abfx.cash.common.domain.order.OrderLeg;
import com.db.abfx.cash.common.domain.order.OrderValidationResult;
import com.db.abfx.cash.common.domain.trade.Trade;
import com.db.abfx.cash.common.domain.trade.TradeAction;
import com.db.abfx.cash.common.domain.trade.TradeSource;
import com.db.abfx.cash.common.domain.trade.TradeState;
import com.db.abfx.cash.common.service.liquidity.FwdLiquidityUsage;
import com.db.abfx.cash.common.service.liquidity.SpotLiquidityUsage;
import com.db.abfx.cash.common.service.pricedistributor.PriceUpdateDistributor;
import com.db.abrc.localisation.SkinningService;
import com.db.abrc.miniblotter.MiniBlotterService;
import com.db.abrc.windowmanager.client.ApplicationCloseListener;
import com.db.abrc.windowmanager.client.AutobahnFrame;
import com.db.abrc.windowmanager.client.DesktopManager;
import com.db.abrc.windowmanager.client.PanelListener;
import com.db.fxit.fxplusimpl.abrc.FXCashApplication;
import com.db.fxit.fxplusimpl.abrc.gui.affirmation.FastOrderAffirmationPanel;
import com.db.fxit.fxplusimpl.gui.fxplusapplet.util.TradeRequestFactory;
import com.db.fxplus.coreserver.trading.TradeRequest;
import com.db.fxplus.coreserver.trading.TradeResult;
import com.db.fxplus.entitylite.TradeLite;
import com.db.tradingplus.common.command.ServerCommandException;
import com.db.tradingplus.common.domain.MarketSide;
import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.enum_.ProductType;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.common.services.commandexecutor.CommandExecutor;
import com.db.tradingplus.common.services.userauthenticator.UserAuthenticator;
import com.db.tradingplus.common.system.Registry;
import com.db.tradingplus.common.threadpool.DefaultThreadPool;
import com.db.tradingplus.common.threadpool.ThreadPool;
import com.db.tradingplus.common.util.Utilities;

import java.awt.Frame;
import java.awt.Window;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import org.apache.avalon.framework.activity.Startable;
import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;

import ratesapi.fx.common.services.idgenerator.IdGenerator;
import ratesapi.fx.common.services.tradereceiver.TradeReceiver;
import ratesapi.fx.common.services.tradereceiver.TradeReceiverListener;

public class OrderProcessorImpl implements OrderProcessor, Configurable, Startable, TradeReceiverListener {

    /**
     * Shared by all instances; used for the submit, cancel and fill trail and for booking errors.
     */
    private static Log log = LogFactory.getLog(OrderProcessorImpl.class);

    /**
     * Delay applied to an order after a retryable booking rejection; the console message shows it
     * in whole seconds.
     */
    private long rejectBlackoutInMillis;

    /**
     * Incremented under the monitor by generateOrderId, so the first order of a session gets
     * number 1.
     */
    private long orderNumber = 0;
    /**
     * Both maps are keyed by the same order id, and an entry stays in orderById only while the
     * order is open; both are read and changed only while holding this object's monitor.
     */
    private Map orderById = new HashMap();
    private Map listenerByOrderId = new HashMap();

    /**
     * Created in start, so fill must not be called before start has run.
     */
    private ThreadPool threadPool;
    /**
     * The two timeouts below are read in seconds and multiplied by 1000 when the thread pool is
     * built.
     */
    private long inactiveTtlInSeconds;
    private int maxThreadCount;
    private int maxQueueSize;
    private long noResourceTimeOutInSeconds;

    public void configure(Configuration config) throws ConfigurationException {

        // Each value is read from a child element of the same name (the timeout from
        // noResourceTimeoutInSeconds); getValueAsLong and getValueAsInteger throw
        // ConfigurationException if an element has no value that parses.
        rejectBlackoutInMillis = config.getChild("rejectBlackoutInMillis").getValueAsLong();

        inactiveTtlInSeconds = config.getChild("inactiveTtlInSeconds").getValueAsLong();
        maxThreadCount = config.getChild("maxThreadCount").getValueAsInteger();
        maxQueueSize = config.getChild("maxQueueSize").getValueAsInteger();
        noResourceTimeOutInSeconds = config.getChild("noResourceTimeoutInSeconds").getValueAsLong();
    }

    public void start() throws Exception {

        // Check if any orders open when closing application
        FXCashApplication.getInstance().getWindowManager().addApplicationCloseListener(new ApplicationCloseListener() {

            // Looked up once, when the listener is created in start, and reused for every title,
            // message and button label.
            private SkinningService skinningService = FXCashApplication.getInstance().getSkinningService();

            public boolean isActionNeeded() {
                // Locks the processor's monitor because fill and submit change orderById from
                // other threads.
                synchronized (OrderProcessorImpl.this) {
                    return orderById.size() > 0;
                }
            }

            public boolean isOption() {
                return true;
            }

            public String getTitle() {
                return skinningService.getLocalisedString("fast.order.appclose.title");
            }

            public String getMessage() {
                // Different message for a single order
                synchronized (OrderProcessorImpl.this) {
                    int orderCount = orderById.size();
                    // With exactly one open order the warning names the currency pair of that
                    // order's first leg; otherwise it shows the count, e.g. 3.
                    if (orderCount == 1) {
                        Order order = (Order) orderById.values().iterator().next();
                        return skinningService.getLocalisedString
                                ("fast.order.appclose.warningOne",
                                        new Object[] { order.getOrderLegs()[0].getCcyPair().getCode() });
                    }
                    return skinningService.getLocalisedString
                            ("fast.order.appclose.warning",
                                    new Object[] { new Integer(orderCount) });
                }
            }

            public String[] getOptions() {
                return new String[] {
                    skinningService.getLocalisedString("fast.order.appclose.button.yes"),
                    skinningService.getLocalisedString("fast.order.appclose.button.no")
                };
            }

            public boolean processOption(int optionIndex) {
                // Index 0 is the first button returned by getOptions; returning true lets the
                // close go ahead after every open order is cancelled, and false for any other
                // index.
                if (optionIndex == 0) {
                    synchronized (OrderProcessorImpl.this) {
                        Collection orderCollection = orderById.values();
                        // Copies the values first because cancelInternal removes entries from
                        // orderById; iterating the live values view while removing would throw
                        // ConcurrentModificationException.
                        Order[] orders = (Order[]) orderCollection.toArray(new Order[orderCollection.size()]);
                        for (int i = 0; i < orders.length; i++) {
                            cancelInternal(orders[i]);
                        }
                    }
                    return true;
                }
                return false;
            }

        });


        // Example: inactiveTtlInSeconds 60 and noResourceTimeOutInSeconds 5 are passed as 60000
        // and 5000.
        threadPool = new DefaultThreadPool("OrderProcessor", inactiveTtlInSeconds*1000, maxThreadCount,
                                           maxQueueSize, noResourceTimeOutInSeconds*1000);

        // Register a listener to receive booked trades
        TradeReceiver tradeReceiver = (TradeReceiver) Registry.getInstance().lookup("TradeReceiver");
        // From here onTrade is called for trades the receiver delivers; stop removes the same
        // registration.
        tradeReceiver.addTradeRecieverListener(this);

    }

    public void stop() throws Exception {

        TradeReceiver tradeReceiver = (TradeReceiver) Registry.getInstance().lookup("TradeReceiver");

        tradeReceiver.removeTradeRecieverListener(this);

    }

    /**
     * Checks the legs in order without storing anything, and returns the results of the first leg
     * the matcher rejects; an empty array means every leg passed.
     */
    public OrderValidationResult[] validate(Order order) {

        OrderLegMatcher orderLegMatcher = (OrderLegMatcher) Registry.getInstance().lookup("TakeProfitOrderLegMatcher");

        for (int legIndex = 0; legIndex < order.getOrderLegs().length; legIndex++) {
            OrderValidationResult[] validationResults = orderLegMatcher.validate(order.getOrderLegs()[legIndex]);

            if (validationResults.length > 0) {
                return validationResults;
            }
        }

        return new OrderValidationResult[0];

    }

    /**
     * Synchronized so that id assignment, map registration and the matcher calls for one order are
     * not interleaved with cancels or fill checks.
     */
    public synchronized OrderValidationResult[] submit(Order order, OrderFillListener fillListener) {

        // Assign order and leg ids if this order has none yet
        if (!order.hasOrderId()) {
            // Only new orders get ids, so a resubmitted order keeps its leg ids and its remaining
            // amounts.
            order.setOrderId(generateOrderId());

            for (int legIndex = 0; legIndex < order.getOrderLegs().length; legIndex++) {
                OrderLeg orderLeg = order.getOrderLegs()[legIndex];

                // Leg ids are the order id plus the leg index, e.g. FO:abc:1-0 and FO:abc:1-1;
                // onTrade relies on this to find the order again.
                orderLeg.setOrderLegId(order.getOrderId() + "-" + legIndex);
                orderLeg.setRemainingAmount(orderLeg.getOrderLegAmount());
            }

        }
        // The order is registered before any leg reaches the matcher, so a leg that the matcher
        // fills straight away already finds the order and its listener here.
        orderById.put(order.getOrderId(), order);
        listenerByOrderId.put(order.getOrderId(), fillListener);

        log.info("Submit order " + order);

        OrderLegMatcher orderLegMatcher = (OrderLegMatcher) Registry.getInstance().lookup("TakeProfitOrderLegMatcher");

        for (int legIndex = 0; legIndex < order.getOrderLegs().length; legIndex++) {
            OrderValidationResult[] validationResults = orderLegMatcher.submit(order.getOrderLegs()[legIndex]);

            if (validationResults.length > 0) {

                // Remove the order from cache if has already been cached successfully in a previous iteration
                cancelInternal(order);

                return validationResults;
            }
        }


        return new OrderValidationResult[0];
    }

    /**
     * A cancel is refused while a booking attempt is under way; fill clears the flag once the
     * attempt ends, so the caller may try again later.
     */
    public boolean cancel(Order order) {

        if (order.isBeingFilled()) {
            log.info("Cannot cancel order as it is being filled " + order);
            return false;
        }

        cancelInternal(order);

        return true;

    }

    /**
     * Cancels every leg in the matcher, then removes the order and its listener from both maps;
     * the order's being-filled flag is left unchanged.
     */
    private synchronized void cancelInternal(Order order) {

        log.info("Cancel order " + order);

        OrderLegMatcher orderLegMatcher = (OrderLegMatcher) Registry.getInstance().lookup("TakeProfitOrderLegMatcher");

        for (int legIndex = 0; legIndex < order.getOrderLegs().length; legIndex++) {
            orderLegMatcher.cancel(order.getOrderLegs()[legIndex]);
        }

        orderById.remove(order.getOrderId());
        listenerByOrderId.remove(order.getOrderId());

    }

    /**
     * Returns at once and does the booking on a pool thread, so the fill listener is called from
     * that thread, not the caller's.
     */
    public void fill(OrderLeg orderLeg, Price price) {

        threadPool.invoke(new Runnable() {
            public void run() {

                log.info("Fill order leg " + orderLeg + " with price=" + price);

                OrderFillListener fillListener;
                // The lock is held only for the cancel check and the listener lookup; booking runs
                // outside it, so other submits and cancels are not blocked during the server round
                // trip.
                synchronized (OrderProcessorImpl.this) {

                    // Check if order has been cancelled in the meantime
                    if (!orderById.containsKey(orderLeg.getOrder().getOrderId())) {
                        log.info("Not filling the order leg " + orderLeg.getOrderLegId() +
                                 " that has already been cancelled");
                        return;
                    }

                    fillListener = (OrderFillListener) listenerByOrderId.get(orderLeg.getOrder().getOrderId());
                }

                try {
                    // An unsupported product or a failure while building the request throws here
                    // and ends in the RuntimeException handler, which cancels the order.
                    TradeRequest tradeRequest = createTradeRequest(orderLeg, price);
                    TradeResult tradeResult = bookTrade(tradeRequest);

                    if (tradeResult.isTradeBooked()) {

                        // Figure out if any remaining amount to fill
                        int decimals = price.getRateComponents().getPriceConfig().getAmountDecimals(orderLeg.getAmountCcy());
                        Trade trade = TradeLiteToTradeConverter.convertTradeLite(tradeResult.getTrade());
                        boolean remainingAmount = (Utilities.compare(orderLeg.getRemainingAmount(), 0.0, decimals) > 0);

                        // Cancel order once fully filled
                        if (!remainingAmount) {
                            // The order is removed before the listener hears of the fill, so a
                            // later fill on another leg of the same order is skipped by the check
                            // above.
                            cancelInternal(orderLeg.getOrder());
                        }

                        // Order being filled flag set to false once booking attempt is complete
                        orderLeg.getOrder().setBeingFilled(false);

                        fillListener.orderFilled(orderLeg.getOrder(), trade, remainingAmount);

                    } else if (tradeResult.getBookingException() != null &&
                               tradeResult.getBookingException().getKey() != null &&
                               (tradeResult.getBookingException().getKey().equals("INSUFFICIENT LIQUIDITY") ||
                                tradeResult.getBookingException().getKey().equals("STALE QUOTE") ||
                                tradeResult.getBookingException().getKey().equals("server.tradeAcceptanceSlow"))) {

                        // Example: with rejectBlackoutInMillis 5000 the order is blacked out until
                        // 5 seconds from now.
                        Date reAttemptFiringTimestamp = new Date(System.currentTimeMillis() + rejectBlackoutInMillis);

                        log.info("Order fill " + orderLeg.getOrderLegId() + " failed: " +
                                 tradeResult.getBookingException().getMessage() +
                                 " blackout till " + reAttemptFiringTimestamp);

                        // Set blackout
                        orderLeg.getOrder().setBlackoutTillTimestamp(reAttemptFiringTimestamp);

                        // Add back the amount deducted for this fill attempt
                        orderLeg.setRemainingAmount(orderLeg.getRemainingAmount() + price.getSpotLeg().getAmount());
                        orderLeg.getOrder().setBeingFilled(false);

                        // Send message to console
                        SkinningService skinningService =
                                FXCashApplication.getInstance().getSkinningService();

                        String errorMessage = tradeResult.getBookingException().getMessage();
                        // Drops a single trailing full stop from the server message before it is
                        // inserted into the localised text.
                        if (errorMessage.endsWith(".")) {
                            errorMessage = errorMessage.substring(0, errorMessage.length() - 1);
                        }

                        // The third argument uses integer division, so 1500 ms is shown as 1.
                        String localisedMessage = skinningService.getLocalisedString(
                                "fast.order.blotter.blackedOut",
                                new String[] {
                                    orderLeg.getOrder().getOrderId(),
                                    errorMessage,
                                    Long.toString(rejectBlackoutInMillis / 1000)
                                });

                        ((MiniBlotterService) Registry.getInstance().lookup("/windowmanager/MiniBlotterService")).
                                sendToConsoleMessage(new Date(), localisedMessage);

                        // Do not kill order
                        fillListener.orderFillFailed(orderLeg.getOrder(), 2, false);

                    } else {
                        // Covers a rejection with any other key, or with no key at all.
                        log.info("Order fill " + orderLeg.getOrderLegId() + " failed: " +
                                 tradeResult.getBookingException().getMessage());

                        // Remove the order from cache
                        cancelInternal(orderLeg.getOrder());

                        // Unset being filled flag
                        orderLeg.getOrder().setBeingFilled(false);

                        fillListener.orderFillFailed(orderLeg.getOrder(), 2, true);
                    }

                } catch (RuntimeException e) {
                    // Both booking server errors, wrapped by bookTrade, and errors from building
                    // the request end here; the order is cancelled and the listener is told with a
                    // code of 3 instead of 2.
                    log.error("Cannot book a trade", e);

                    // Remove the order from cache
                    cancelInternal(orderLeg.getOrder());

                    // Unset being filled flag
                    orderLeg.getOrder().setBeingFilled(false);

                    fillListener.orderFillFailed(orderLeg.getOrder(), 3, true);
                }
            }
        });
    }

    /**
     * Sends the request through the command executor and measures the client-side round trip. A
     * booked trade is then affirmed, while a rejection releases the liquidity the request had
     * used. A ServerCommandException is rethrown unchecked so that fill's handler deals with it.
     */
    private TradeResult bookTrade(TradeRequest tradeRequest) {
        SubmitTradeRequestCommand command = new SubmitTradeRequestCommand();
        command.setTradeRequest(tradeRequest);

        long bookingTimestamp = System.currentTimeMillis();

        CommandExecutor commandExecutor = (CommandExecutor) Registry.getInstance().lookup("CommandExecutor");
        try {
            command = (SubmitTradeRequestCommand) commandExecutor.execute(ProductType.FX, command);
        } catch (ServerCommandException e) {
            throw new RuntimeException(e);
        }
        // Elapsed milliseconds cast to int; this is the client booking time sent with the
        // affirmation.
        int clientBookingTime = (int) (System.currentTimeMillis() - bookingTimestamp);

        TradeResult tradeResult = command.getTradeResult();
        if (tradeResult.isTradeBooked()) {
            TradeLite trade = tradeResult.getTrade();

            // Affirm the booked trade
            TradeAffirmationCommand affirmationCommand = new TradeAffirmationCommand(Long.valueOf(trade.getTradeId()));
            affirmationCommand.setClientBookingTime(clientBookingTime);
            // Sent one-way, so the result returned to fill does not wait for the affirmation.
            commandExecutor.executeOneWay(ProductType.FX, affirmationCommand);

        } else {

            SpotLiquidityUsage spotLiquidityUsage = (SpotLiquidityUsage)
                Registry.getInstance().lookup("SpotLiquidityUsage");
            FwdLiquidityUsage fwdLiquidityUsage = (FwdLiquidityUsage)
                Registry.getInstance().lookup("FwdLiquidityUsage");
            // Unuse liquidity since trade was rejected
            ClientPK clientPk = tradeRequest.getPrice().getClientPK();
            // The rejected request is turned back into a trade so that both the spot and the
            // forward liquidity usage can release what it had used for this client.
            Trade trade = TradeRequestConverter.toTrade(tradeRequest, clientPk.getNodeId());
            spotLiquidityUsage.unuseLiquidity(clientPk, trade);
            fwdLiquidityUsage.unuseLiquidity(clientPk, trade);

            log.info("Liquidity updated for clientPk: " + clientPk.getClientId() +
                     " ccyPair: " + trade.getCcyPair());

            // Notify that the pair has been traded
            PriceUpdateDistributor pd =
                (PriceUpdateDistributor) Registry.getInstance().lookup("PriceUpdateDistributor");
            // Tells the price distributor that the request's currency pair has been traded after
            // the rejection.
            pd.pairTraded(tradeRequest.getCcyPair());
        }

        return tradeResult;
    }

    /**
     * Builds a spot or outright request at the leg's target rate for the fill amount in the
     * price's spot leg. It then sets the trader spot on the price it was given, a fresh client ref
     * and timestamps. Any other product throws IllegalArgumentException.
     */
    private TradeRequest createTradeRequest(OrderLeg orderLeg, Price price) {

        TradeRequest tradeRequest = null;
        if (orderLeg.getOrder().getProduct() == Product.SPOT) {

            // A BID leg books as 'S' and any other side as 'B'; 'L' is used when the amount
            // currency is the pair's base currency and 'R' otherwise. A fill for the whole leg
            // amount is sent as CLIENT_TRADE_REQUEST_TYPE, and a partial one as
            // FAST_ORDER_TRADE_REQUEST_TYPE.
            tradeRequest = TradeRequestFactory.createSpotTradeRequest(
                    TradeSource.FAST_ORDER.getCode(),
                    "STUB ID",
                    orderLeg.getTargetRate(),
                    orderLeg.getCcyPair().getCode(),
                    (orderLeg.getMarketSide().equals(MarketSide.BID) ? 'S' : 'B'),
                    (orderLeg.getCcyPair().getBaseCcy().equals(orderLeg.getAmountCcy())) ?
                            'L' : 'R',
                    price.getSpotLeg().getAmount(),
                    orderLeg.getOrder().getUserPk().getUserId(),
                    orderLeg.getOrder().getClientPk().getClientId(),
                    Utilities.compare(price.getSpotLeg().getAmount(), orderLeg.getOrderLegAmount()) == 0 ?
                            "CLIENT_TRADE_REQUEST_TYPE" : "FAST_ORDER_TRADE_REQUEST_TYPE",
                    false
            );

            tradeRequest.setOrderRemainingAmount(orderLeg.getRemainingAmount());

        } else if (orderLeg.getOrder().getProduct().equals(Product.OUTRIGHT)) {

            try {
                // Unlike spot, an outright always uses CLIENT_TRADE_REQUEST_TYPE; the value date
                // comes from the order with a UD1: prefix and the rate from the price's sales
                // outright for the leg's side.
                tradeRequest = TradeRequestFactory.createOutrightTradeRequest(
                    TradeSource.FAST_ORDER.getCode(),
                    "STUB ID",
                    orderLeg.getTargetRate(),
                    orderLeg.getCcyPair().getCode(),
                    (orderLeg.getMarketSide().equals(MarketSide.BID) ? 'S' : 'B'),
                    (orderLeg.getCcyPair().getBaseCcy().equals(orderLeg.getAmountCcy())) ?
                            'L' : 'R',
                    price.getSpotLeg().getAmount(),
                    "FWD ID",
                    "UD1:" + orderLeg.getOrder().getValueDate().format(),
                    null,
                    price.getOutrightLeg().getSalesOutright(orderLeg.getMarketSide()),
                    orderLeg.getOrder().getUserPk().getUserId(),
                    orderLeg.getOrder().getClientPk().getClientId(),
                    "CLIENT_TRADE_REQUEST_TYPE",
                    false,
                    null
                );
                tradeRequest.setOrderRemainingAmount(orderLeg.getRemainingAmount());

            } catch (Exception e) {
                // Checked exceptions from the factory are rethrown unchecked so that fill's
                // RuntimeException handler cancels the order.
                throw new RuntimeException(e);
            }

        } else {
            throw new IllegalArgumentException("incorrect product type: " + orderLeg.getOrder().getProduct());
        }

        // Set trader spot from the target rate and the sales markup
        double traderSpotMarkup = price.getSpotLeg().getSalesSpotMarkup(orderLeg.getMarketSide());
        // Example: target 1.2000 and markup 0.0005 give a trader spot of 1.2005 for a BID leg and
        // 1.1995 for the other side. This changes the price object passed in, which is then
        // attached to the request.
        price.getSpotLeg().setTraderSpot(
            orderLeg.getMarketSide().equals(MarketSide.BID) ?
                orderLeg.getTargetRate() + traderSpotMarkup : orderLeg.getTargetRate() - traderSpotMarkup,
            orderLeg.getMarketSide());

        tradeRequest.setPrice(price);

        // Generate client ref
        String clientRef = price.getCcyPair() + "-" + orderLeg.getMarketSide() + "-" + price.getProduct() + "-" +
                ((IdGenerator) Registry.getInstance().lookup("IdGenerator")).generateId();
        tradeRequest.setClientQuoteId(clientRef);
        tradeRequest.setClientRef(clientRef);

        // Hardcode rate type as server supplied
        tradeRequest.setRateType(RateType.SERVER_SUPPLIED);

        tradeRequest.setOrderLegId(orderLeg.getOrderLegId());
        tradeRequest.setOrderAmount(orderLeg.getOrderLegAmount());

        // Set request timestamps
        long timestamp = System.currentTimeMillis();
        // One timestamp is used for both fields so that they match exactly.
        tradeRequest.getPrice().setClientTradeRequestedTimestamp(timestamp);
        tradeRequest.getPriceTO().setPublishedByClientTimestamp(timestamp);

        return tradeRequest;
    }

    /**
     * Ids have the form FO:<sessionId>:<n>, so they are unique within a session as long as every
     * id comes from here.
     */
    private synchronized String generateOrderId() {
        UserAuthenticator userAuthenticator =
                (UserAuthenticator) Registry.getInstance().lookup("UserAuthenticator");
        orderNumber++;
        return "FO:" + userAuthenticator.getSessionId() + ":" + orderNumber;
    }

    /**
     * Order id to affirmation panel; read and changed only on the Swing thread while holding this
     * object's monitor, and each entry is removed when its panel closes.
     */
    private Map affirmationPanelByOrderId = new HashMap();

    /**
     * Called from the trade receiver; all work is passed to the Swing event thread because it
     * creates and shows panels.
     */
    public void onTrade(final Trade trade) {

        // Show fast order trades in an affirmation panel per order

        SwingUtilities.invokeLater(new Runnable() {

            public void run() {

                synchronized(OrderProcessorImpl.this) {

                    // Only own fast order trades that are booked, or awaiting aggregation when affirmations are on
                    boolean affirmationEligible = false;
                    UserAuthenticator userAuthenticator =
                        (UserAuthenticator) Registry.getInstance().lookup("UserAuthenticator");
                    // Because && binds tighter than ||, the affirmations flag is required only for
                    // trades awaiting aggregation; booked trades pass on user and source alone.
                    if (trade.getDealerUserId().equals(userAuthenticator.getUserId()) &&
                        trade.getSource().equals(TradeSource.FAST_ORDER) &&
                        (trade.getState().equals(TradeState.BOOKED) ||
                         trade.getState().equals(TradeState.AWAITING_AGGREGATION) &&
                         FXCashApplication.getInstance().getGuiUser().hasAffirmations() == 'Y')) {
                        affirmationEligible = true;
                    }

                    if (affirmationEligible) {

                        // Get the order id from order leg
                        String orderLegId = trade.getOrderLegId();
                        // Cuts at the last '-', so FO:abc:1-0 gives FO:abc:1, even if the session
                        // id itself contains hyphens.
                        String orderId = orderLegId.substring(0, orderLegId.lastIndexOf('-'));

                        // Find the affirmation panel live for the order
                        FastOrderAffirmationPanel affirmationPanel =
                                (FastOrderAffirmationPanel) affirmationPanelByOrderId.get(orderId);
                        if (affirmationPanel == null) {

                            // Do not create panel if already aggregated, or booked spot trade with order amount remaining
                            if (trade.getState().equals(TradeState.BOOKED) &&
                                (trade.getTradeAction().equals(TradeAction.AGGREGATION) ||
                                 (trade.getMarketplaceOrderRemainingAmount() > 0 &&
                                  trade.getProduct().equals(Product.SPOT)))) {
                                return;
                            }

                            // Create the affirmation panel and drop it from the cache once closed
                            affirmationPanel = new FastOrderAffirmationPanel(trade,
                                    new PanelListener() {
                                        public void panelClosed() {
                                            synchronized(OrderProcessorImpl.this) {
                                                affirmationPanelByOrderId.remove(orderId);
                                            }
                                        }

                                        public void panelOpened() {
                                        }

                                        public boolean panelClosing() {
                                            return true;
                                        }
                                    }
                            );
                            // The first eligible trade opens the panel, and later trades for the
                            // same order are added to it as tickets.
                            affirmationPanelByOrderId.put(orderId, affirmationPanel);
                        } else {
                            affirmationPanel.addTicket(trade);
                        }

                        DesktopManager windowManager = FXCashApplication.getInstance().getWindowManager();
                        // A panel already on screen is raised in whichever kind of frame holds it;
                        // an internal frame is brought to front, a top-level one is also restored
                        // from minimised, and otherwise the window manager activates it.
                        if (affirmationPanel.isShowing()) {

                            // If panel open then bring to foreground
                            AutobahnFrame autobahnFrame = (AutobahnFrame)
                                SwingUtilities.getAncestorOfClass(AutobahnFrame.class, affirmationPanel);

                            if (autobahnFrame instanceof JInternalFrame) {
                                ((JInternalFrame) autobahnFrame).toFront();
                            } else if (autobahnFrame instanceof Window) {
                                Frame frame = (Frame) autobahnFrame;
                                frame.toFront();

                                // Force un-minimise
                                frame.setExtendedState(Frame.NORMAL);
                            } else {
                                windowManager.activate(affirmationPanel);
                            }

                        } else {
                            // A panel that is not showing is added to the desktop, whether it was
                            // just created or was already kept in the map.
                            windowManager.addPanel(affirmationPanel);
                        }
                        affirmationPanel.setFocusable(true);
                        affirmationPanel.requestFocus();
                    }
                }

            }
        });

    }
}
