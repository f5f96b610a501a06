/*
 * Checks that the price update distributor from the registry calls a listener subscribed for a
 * client, pair and product on spot rate, swap point, liquidity usage and client settings updates,
 * and stops calling it once it is removed. A second test does the same for a broad listener that
 * takes any pair, and a third for the liquidity update distributor, keyed by client and pair. The
 * started services and the distributor field are shared by all tests. Each test removes its
 * listener before it ends.
 */
package com.db.abfx.cash.common.service.pricedistributor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.db.abfx.cash.common.StartedServices;
import com.db.abfx.cash.common.domain.Price;
import com.db.abfx.cash.common.domain.Product;
import com.db.abfx.cash.common.service.liquidity.FwdLiquidityUsage;
import com.db.abfx.cash.common.service.liquidity.SpotLiquidityUsage;
import com.db.abfx.cash.common.service.liquiditydistributor.LiquidityUpdateDistributor;
import com.db.abfx.cash.common.service.liquiditydistributor.LiquidityUpdateListener;
import com.db.abfx.cash.common.service.pricefactory.PriceFactory;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.MarketSide;
import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.domain.pk.UserPK;
import com.db.tradingplus.common.system.Registry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Price and liquidity updates reach the listeners subscribed for them, and nothing once
 * removed. EU0000002 is the white-label client, so its liquidity is kept under its WLC parent.
 */
public class PriceUpdateDistributorTest {

    /**
     * The first test both subscribes and uses liquidity under this key, so every update it
     * triggers must come back to a listener held for this client.
     */
    private static final ClientPK WLC_CLIENT = ClientPK.valueOf("EU0000002", "DBAG");
    private static final UserPK USER = UserPK.valueOf("TRADER1", "DBAG");

    /**
     * Set once in start and shared by every test; cast to the concrete distributor so the tests
     * can call its update methods directly.
     */
    private static PriceUpdateDistributor distributor;

    /**
     * Runs once before any test, because the registry lookup below only works once the services
     * are started.
     */
    @BeforeClass
    public static void start() throws Exception {
        StartedServices.start();
        distributor = (PriceUpdateDistributor) Registry.getInstance().lookup("PriceUpdateDistributor");
    }

    /**
     * Also catches the usage services notifying under the caller's client key, which missed the
     * listeners of a WLC client (kept under the WLC parent).
     */
    @Test
    public void subscribedListenerHearsEachUpdateWithAFreshPriceUntilRemoved() {
        // Final so the anonymous listener can use it to build a price inside each callback.
        final PriceFactory priceFactory = (PriceFactory) Registry.getInstance().lookup("PriceFactory");
        // One entry per notification: the bid liquidity used, as seen by a price built at the
        // moment of that callback.
        final List bidUsedInFreshPrices = Collections.synchronizedList(new ArrayList());
        PriceUpdateListener listener = new PriceUpdateListener() {
            public void priceUpdated(ClientPK clientPK, CcyPair ccyPair, Product product) {
                // A 1000000 base-currency laddered spot price for the notified client and pair, so
                // each entry records the usage at callback time rather than at subscription.
                Price price = priceFactory.createLadderedSpotPrice(ccyPair, clientPK, ccyPair.getBaseCcy(), 1000000);
                bidUsedInFreshPrices.add(new Double(price.getSpotLiquidity().getLiquidityUsed(MarketSide.BID)));
            }
        };
        CcyPair usdJpy = CcyPair.createCcyPair("USDJPY");
        distributor.addPriceUpdateListener(WLC_CLIENT, usdJpy, Product.OUTRIGHT, listener);
        SpotLiquidityUsage spotUsage = (SpotLiquidityUsage) Registry.getInstance().lookup("SpotLiquidityUsage");
        FwdLiquidityUsage fwdUsage = (FwdLiquidityUsage) Registry.getInstance().lookup("FwdLiquidityUsage");
        // Bid usage before the test's own use; the check after the spot use expects it to grow by
        // exactly the amount used.
        double bidUsed = spotUsage.getLiquidityUsed(WLC_CLIENT, usdJpy, MarketSide.BID);

        // Each step takes the count and then checks it grew, so every kind of update must call the
        // listener at least once; extra calls are allowed.
        int heard = bidUsedInFreshPrices.size();
        distributor.spotRateUpdated(usdJpy);
        assertTrue(bidUsedInFreshPrices.size() > heard);
        heard = bidUsedInFreshPrices.size();
        distributor.swapPointsUpdated(usdJpy);
        assertTrue(bidUsedInFreshPrices.size() > heard);
        heard = bidUsedInFreshPrices.size();
        spotUsage.useLiquidity(WLC_CLIENT, USER, usdJpy, MarketSide.BID, 300000, new Date(), false, true);
        assertTrue(bidUsedInFreshPrices.size() > heard);
        // The newest fresh price must show the 300000 just used on top of the earlier usage,
        // within 1; for example, 0 used before gives 300000.
        assertEquals(bidUsed + 300000, ((Double) bidUsedInFreshPrices.get(bidUsedInFreshPrices.size() - 1)).doubleValue(), 1);
        heard = bidUsedInFreshPrices.size();
        // Forward usage must also notify the listener; only the count is checked here, not an
        // amount.
        fwdUsage.useLiquidity(WLC_CLIENT, USER, usdJpy, MarketSide.BID, 5, new Date(), false);
        assertTrue(bidUsedInFreshPrices.size() > heard);
        heard = bidUsedInFreshPrices.size();
        distributor.spotClientSettingsUpdated(WLC_CLIENT);
        assertTrue(bidUsedInFreshPrices.size() > heard);

        // After removal none of the four updates below may reach the listener, so the count must
        // stay at heard.
        distributor.removePriceUpdateListener(WLC_CLIENT, usdJpy, Product.OUTRIGHT, listener);
        heard = bidUsedInFreshPrices.size();
        distributor.spotRateUpdated(usdJpy);
        distributor.swapPointsUpdated(usdJpy);
        // nets the bid use away again (spot usage nets bid against ask)
        spotUsage.useLiquidity(WLC_CLIENT, USER, usdJpy, MarketSide.ASK, 300000, new Date(), false, true);
        distributor.fwdClientSettingsUpdated(WLC_CLIENT);
        assertEquals(heard, bidUsedInFreshPrices.size());
    }

    @Test
    public void broadListenerHearsPairAndClientUpdatesUntilRemoved() {
        // The strings show which overload was called: pair and product for pair-wide updates, and
        // the client prefixed for client-specific ones.
        final List updates = Collections.synchronizedList(new ArrayList());
        BroadPriceUpdateListener listener = new BroadPriceUpdateListener() {
            public void priceUpdated(CcyPair ccyPair, Product product) {
                updates.add(ccyPair + " " + product);
            }

            public void priceUpdated(ClientPK clientPK, CcyPair ccyPair, Product product) {
                updates.add(clientPK.format() + " " + ccyPair + " " + product);
            }
        };
        CcyPair eurJpy = CcyPair.createCcyPair("EURJPY");
        // Registered with no client or pair, so it is called for updates on any pair.
        distributor.addBroadPriceUpdateListener(listener);
        distributor.spotRateUpdated(eurJpy);
        distributor.swapPointsUpdated(eurJpy);
        distributor.spotLiquidityUsageUpdated(WLC_CLIENT, eurJpy);
        // Together the spot rate and swap point updates must give pair-wide calls for both SPOT
        // and OUTRIGHT; which update gives which is not checked.
        assertTrue(updates.toString(), updates.contains("EURJPY SPOT") && updates.contains("EURJPY OUTRIGHT"));
        // The usage update must arrive through the client overload, tagged SPOT.
        assertTrue(updates.toString(), updates.contains(WLC_CLIENT.format() + " EURJPY SPOT"));

        distributor.removeBroadPriceUpdateListener(listener);
        int heard = updates.size();
        distributor.spotRateUpdated(eurJpy);
        // The spot rate update after removal adds nothing.
        assertEquals(heard, updates.size());
    }

    /**
     * The distributor that the spot usage service tells about interest-pricing clients.
     */
    @Test
    public void liquidityListenerHearsItsClientAndPairUntilRemoved() {
        LiquidityUpdateDistributor liquidityDistributor = (LiquidityUpdateDistributor) Registry.getInstance().lookup("LiquidityUpdateDistributor");
        // A plain list, since every call here is made directly from the test.
        final List updates = new ArrayList();
        LiquidityUpdateListener listener = new LiquidityUpdateListener() {
            public void liquidityUpdated(ClientPK clientPK, CcyPair ccyPair) {
                updates.add(clientPK.format() + " " + ccyPair);
            }
        };
        ClientPK client = ClientPK.valueOf("EU0000001", "DBAG");
        // Subscribed for one client on EURUSD only.
        liquidityDistributor.addLiquidityUpdateListener(client, CcyPair.EURUSD, listener);
        liquidityDistributor.spotLiquidityUsageUpdated(client, CcyPair.EURUSD);
        // Same client on another pair, and then another client on the same pair: neither may reach
        // the listener.
        liquidityDistributor.spotLiquidityUsageUpdated(client, CcyPair.createCcyPair("USDJPY"));
        liquidityDistributor.spotLiquidityUsageUpdated(WLC_CLIENT, CcyPair.EURUSD);
        liquidityDistributor.removeLiquidityUpdateListener(client, CcyPair.EURUSD, listener);
        // After removal even the matching client and pair is not heard.
        liquidityDistributor.spotLiquidityUsageUpdated(client, CcyPair.EURUSD);

        // Exactly one entry: the first, matching update.
        assertEquals("[" + client.format() + " EURUSD]", updates.toString());
    }
}
