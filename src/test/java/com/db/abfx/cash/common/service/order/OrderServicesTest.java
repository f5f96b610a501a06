/*
 * Runs take-profit orders through the registry's order processor against the shipped USDJPY
 * market. Orders are validated and submitted with a fill listener, then the test moves the spot
 * rate through the price update distributor. The order matcher fills the order or fails it and
 * reports to the listener's queue. The helpers change the base spot rate object held by the rate
 * components repository, so each test that moves it restores the saved bid and ask in finally.
 * Other tests check that cancelled orders leave no matcher subscribed and that order locations
 * load from configuration, rejecting a misspelt time zone.
 */
package com.db.abfx.cash.common.service.order;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.db.abfx.cash.common.StartedServices;
import com.db.abfx.cash.common.domain.BaseSpotRate;
import com.db.abfx.cash.common.domain.Product;
import com.db.abfx.cash.common.domain.order.Order;
import com.db.abfx.cash.common.domain.order.OrderLocation;
import com.db.abfx.cash.common.domain.order.OrderLeg;
import com.db.abfx.cash.common.domain.order.OrderValidationResult;
import com.db.abfx.cash.common.domain.trade.Trade;
import com.db.abfx.cash.common.service.liquidity.SpotLiquidityUsage;
import com.db.abfx.cash.common.service.pricedistributor.PriceUpdateDistributorImpl;
import com.db.abfx.cash.common.service.quote.RateComponentsRepository;
import com.db.abfx.cash.common.service.quote.RateConsumer;
import com.db.abfx.cash.server.service.client.ClientRepositoryMock;
import com.db.reflex.messages.rates.ReflexSpotPrice;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.MarketSide;
import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.domain.pk.UserPK;
import com.db.tradingplus.common.services.commandexecutor.CommandExecutor;
import com.db.tradingplus.common.system.Registry;
import com.db.tradingplus.server.administration.Administrable;

import java.util.TimeZone;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.avalon.framework.configuration.ConfigurationException;
import org.apache.avalon.framework.configuration.DefaultConfiguration;
import org.junit.BeforeClass;
import org.junit.Test;

public class OrderServicesTest {

    private static final CcyPair USDJPY = CcyPair.createCcyPair("USDJPY");

    private static OrderProcessor orderProcessor;

    @BeforeClass
    public static void start() throws Exception {
        StartedServices.start();
        orderProcessor = (OrderProcessor) Registry.getInstance().lookup("OrderProcessor");
    }

    @Test
    public void takeProfitOrderIsFilledWhenThePriceCrossesItsLevel() throws Exception {
        // shipped market 155.20/155.23 with the sales bid 2 pips lower; over 5 mio is priced wider
        Order tooBig = order("EU0000001", USDJPY, MarketSide.BID, 20000000, 155.48);
        // 20,000,000 is over the available liquidity, so submit returns that single result for the
        // order.
        assertArrayEquals(new OrderValidationResult[] { OrderValidationResult.AMOUNT_MORE_THAN_LIQUIDITY },
                orderProcessor.submit(tooBig, new Listener()));
        // the small amount warning travels by its code and comes back as itself
        OrderValidationResult little = orderProcessor.validate(order("EU0000001", USDJPY, MarketSide.BID, 100, 155.48))[0];
        assertSame(OrderValidationResult.LITTLE_AMOUNT, OrderValidationResult.valueOf(little.getCode()));

        Listener cancelledListener = new Listener();
        Order cancelled = order("EU0000001", USDJPY, MarketSide.BID, 1000000, 155.30);
        // An empty result array means the order was accepted. Its listener is checked at the end
        // of the fill to have heard nothing after the cancel.
        assertEquals(0, orderProcessor.submit(cancelled, cancelledListener).length);
        assertTrue(orderProcessor.cancel(cancelled));
        Listener listener = new Listener();
        Order order = order("EU0000001", USDJPY, MarketSide.BID, 5000500, 155.48);
        // Both validate and submit return no results for 5,000,500.
        assertEquals(0, orderProcessor.validate(order).length);
        assertEquals(0, orderProcessor.submit(order, listener).length);

        // Saves the current market so finally can put it back, because moveSpot changes the shared
        // rate object in place.
        ReflexSpotPrice spot = spotRate().getReflexSpotPrice();
        double bid = spot.getBid();
        double ask = spot.getAsk();
        try {
            // 5,000,500 prices at 155.46 and misses; the matching unit of 1,000 USD matches, so the
            // largest matching multiple of it, 5,000,000, is filled
            moveSpot(155.50, 155.53);
            // The fill arrives on the listener queue from another thread. poll waits up to 10 s
            // and returns null on timeout, which fails assertNotNull.
            Object[] filled = (Object[]) listener.events.poll(10, TimeUnit.SECONDS);
            assertNotNull(filled);
            assertEquals("filled", filled[0]);
            assertSame(order, filled[1]);
            Trade trade = (Trade) filled[2];
            assertEquals(USDJPY, trade.getCcyPair());
            // Filled at the order's target of 155.48, not at the new market.
            assertEquals(155.48, trade.getNearClientRate(), 1e-9);
            // The client sells 5,000,000 USD, so the client's left amount is negative.
            assertEquals(-5000000, trade.getClientNearLeftAmount(), 1e-9);
            // booked at the amount decimals of the shipped currency data
            assertEquals("2/0", trade.getCurrencyDecimals(USDJPY.getBaseCcy()) + "/" + trade.getCurrencyDecimals(USDJPY.getQuotedCcy()));
            assertTrue(((CommandExecutor) Registry.getInstance().lookup("CommandExecutor")).isAffirmed(trade.getTradeId()));
            // remaining is true because 500 of the 5,000,500 are still unfilled.
            assertEquals(Boolean.TRUE, filled[3]);
            assertEquals(500, order.getOrderLegs()[0].getRemainingAmount(), 1e-9);
            // Cancelling the 500 left ends the order.
            assertTrue(orderProcessor.cancel(order));
            assertTrue(cancelledListener.events.isEmpty());
        } finally {
            moveSpot(bid, ask);
            // gives back the liquidity the fill took, for the tests that follow
            ((SpotLiquidityUsage) Registry.getInstance().lookup("SpotLiquidityUsage")).clear();
        }
    }

    @Test
    public void fillRejectedByTheServerEndsTheOrderAndGivesBackItsLiquidity() throws Exception {
        Listener listener = new Listener();
        Order order = order("EU0000001", USDJPY, MarketSide.BID, 1000000, 155.48);
        assertEquals(0, orderProcessor.submit(order, listener).length);
        // Keeps the real ClientRepository to put back in finally.
        Object clients = Registry.getInstance().lookup("ClientRepository");
        // a server that knows no client
        Registry.getInstance().register("ClientRepository", new ClientRepositoryMock());
        ReflexSpotPrice spot = spotRate().getReflexSpotPrice();
        double bid = spot.getBid();
        double ask = spot.getAsk();
        try {
            moveSpot(155.50, 155.53);
            Object[] failed = (Object[]) listener.events.poll(10, TimeUnit.SECONDS);
            assertNotNull(failed);
            // Joins the event kind, status and killed flag into one string so one assertion checks
            // all three.
            assertEquals("failed/2/true", failed[0] + "/" + failed[2] + "/" + failed[3]);
            // After the failed fill the client shows no bid usage on USDJPY.
            assertEquals(0, ((SpotLiquidityUsage) Registry.getInstance().lookup("SpotLiquidityUsage"))
                    .getLiquidityUsed(order.getClientPk(), USDJPY, MarketSide.BID), 0);
        } finally {
            // The real repository goes back before the spot is restored.
            Registry.getInstance().register("ClientRepository", clients);
            moveSpot(bid, ask);
        }
    }

    @Test
    public void matcherUnsubscribesUnderTheClientItSubscribedWith() {
        CcyPair eurusd = CcyPair.createCcyPair("EURUSD");
        // Two orders from different clients on EURUSD each subscribe a matcher; cancelling both
        // must leave none listed by the distributor.
        Order first = order("EU0000001", eurusd, MarketSide.BID, 1000000, 1.1800);
        Order second = order("EU0000002", eurusd, MarketSide.BID, 1000000, 1.1800);
        assertEquals(0, orderProcessor.submit(first, new Listener()).length);
        assertEquals(0, orderProcessor.submit(second, new Listener()).length);
        orderProcessor.cancel(first);
        orderProcessor.cancel(second);

        PriceUpdateDistributorImpl.AdminMBean admin = (PriceUpdateDistributorImpl.AdminMBean)
                ((Administrable) Registry.getInstance().lookup("PriceUpdateDistributor")).getAdmin();
        // The admin view returns a string, and the check looks for the matcher's name in it.
        assertFalse(admin.getSpotListenersByCcyPair("EURUSD").indexOf("TakeProfitOrderLegMatcher") >= 0);
    }

    @Test
    public void orderLocationsComeFromConfiguration() {
        OrderLocationRepository locations = (OrderLocationRepository) Registry.getInstance().lookup("OrderLocationRepository");
        // Three locations are configured. NYK is found by its RMS code, and the same instance by
        // its display name.
        assertEquals(3, locations.findAll().length);
        OrderLocation newYork = locations.findOrderLocationByRmsLocation("NYK");
        assertEquals("New York", newYork.getLocation());
        assertEquals("NYC", newYork.getRiskLocation());
        assertEquals("America/New_York", newYork.getTimezone().getID());
        assertSame(newYork, locations.findOrderLocationByLocation("New York"));

        // TimeZone.getTimeZone returns GMT for an unknown id instead of failing, so configure must
        // reject this misspelt zone itself.
        DefaultConfiguration misspelt = new DefaultConfiguration("orderLocation");
        misspelt.setAttribute("location", "London");
        misspelt.setAttribute("rmsLocation", "LDN");
        misspelt.setAttribute("riskLocation", "LON");
        misspelt.setAttribute("timezone", "Europe/Londn");
        DefaultConfiguration configuration = new DefaultConfiguration("OrderLocationRepository");
        configuration.addChild(misspelt);
        try {
            new OrderLocationRepositoryImpl().configure(configuration);
            fail("a misspelt time zone became " + TimeZone.getTimeZone("Europe/Londn").getID());
        } catch (ConfigurationException expected) {
        }
    }

    private static BaseSpotRate spotRate() {
        return ((RateComponentsRepository) Registry.getInstance().lookup("RateComponentsRepository"))
                .getCurrentRateComponents(USDJPY).getBaseSpotRate();
    }

    /**
     * Writes the bid and ask into the repository's rate object, then passes that object to the
     * distributor as a spot update, which drives the order matchers.
     */
    private static void moveSpot(double bid, double ask) {
        BaseSpotRate rate = spotRate();
        rate.getReflexSpotPrice().setBid(bid);
        rate.getReflexSpotPrice().setAsk(ask);
        ((RateConsumer) Registry.getInstance().lookup("PriceUpdateDistributor")).spotRateUpdated(rate);
    }

    /**
     * Builds a one-leg spot order under DBAG with its amount in the base currency. The leg points
     * back to its order.
     */
    private static Order order(String clientId, CcyPair ccyPair, MarketSide side, double amount, double targetRate) {
        Order order = new Order();
        OrderLeg leg = new OrderLeg();
        leg.setCcyPair(ccyPair);
        leg.setAmountCcy(ccyPair.getBaseCcy());
        leg.setOrderLegAmount(amount);
        leg.setTargetRate(targetRate);
        leg.setMarketSide(side);
        leg.setOrder(order);
        order.setOrderLegs(new OrderLeg[] { leg });
        order.setClientPk(ClientPK.valueOf(clientId, "DBAG"));
        order.setUserPk(UserPK.valueOf("TRADER1", "DBAG"));
        order.setProduct(Product.SPOT);
        return order;
    }

    private static class Listener implements OrderFillListener {
        /**
         * Each event is an array: the kind and the order, then the trade and the remaining flag
         * for a fill, or the status and the killed flag for a failure. The tests poll these from
         * their own thread.
         */
        final BlockingQueue events = new LinkedBlockingQueue();

        public void orderFilled(Order order, Trade trade, boolean remaining) {
            events.add(new Object[] { "filled", order, trade, Boolean.valueOf(remaining) });
        }

        public void orderFillFailed(Order order, int status, boolean killed) {
            events.add(new Object[] { "failed", order, new Integer(status), Boolean.valueOf(killed) });
        }
    }
}
