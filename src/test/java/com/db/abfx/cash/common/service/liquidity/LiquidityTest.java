/*
 * Checks spot and forward liquidity against the shipped categories. The calculators report
 * maximum, used and available amounts per side, and for forwards per tenor bucket. The usage
 * services record trades, ignore a repeated trade, release a trade, and regenerate usage over
 * time. Batch locks reserve liquidity that only their own batch sees. The category repositories
 * must return the configured figures. The usage services are looked up once and shared by all
 * tests, so amounts recorded in one test stay in them.
 */
package com.db.abfx.cash.common.service.liquidity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.db.abfx.cash.common.StartedServices;
import com.db.abfx.cash.common.domain.Price;
import com.db.abfx.cash.common.domain.Product;
import com.db.abfx.cash.common.domain.liquidity.FwdLiquidity;
import com.db.abfx.cash.common.domain.liquidity.FwdLiquidityCcyDetails;
import com.db.abfx.cash.common.domain.liquidity.SpotCcyPairLiquidity;
import com.db.abfx.cash.common.domain.liquidity.SpotLiquidity;
import com.db.abfx.cash.common.domain.trade.Trade;
import com.db.abfx.cash.common.service.pricefactory.PriceFactory;
import com.db.abfx.cash.common.service.tenorcalculator.TenorCalculator;
import com.db.tradingplus.common.domain.Ccy;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.FinDate;
import com.db.tradingplus.common.domain.MarketSide;
import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.domain.pk.FwdLiquidityCategoryPK;
import com.db.tradingplus.common.domain.pk.SpotLiquidityCategoryPK;
import com.db.tradingplus.common.domain.pk.UserPK;
import com.db.tradingplus.common.system.Registry;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Spot and forward liquidity on the shipped categories: SPOT1 (EU0000001) has 5,000,000 EURJPY
 * regenerating 500,000 every 5 s, SPOT2 (the white-label client EU0000002 and its parent)
 * 1,000,000; FWD1 has 5,000,000 EURJPY up to 3M. Each test changes the usage of its own client and pair only.
 */
public class LiquidityTest {

    /**
     * CLIENT is in SPOT1, and trade() stamps it as the liquidity-usage client on every trade it
     * builds.
     */
    private static final ClientPK CLIENT = ClientPK.valueOf("EU0000001", "DBAG");
    private static final ClientPK WLC_CLIENT = ClientPK.valueOf("EU0000002", "DBAG");
    private static final UserPK USER = UserPK.valueOf("TRADER1", "DBAG");
    private static final CcyPair EURJPY = CcyPair.createCcyPair("EURJPY");
    private static final CcyPair USDJPY = CcyPair.createCcyPair("USDJPY");

    private static SpotLiquidityUsage spotUsage;
    private static FwdLiquidityUsage fwdUsage;

    @BeforeClass
    public static void start() throws Exception {
        StartedServices.start();
        spotUsage = (SpotLiquidityUsage) Registry.getInstance().lookup("SpotLiquidityUsage");
        fwdUsage = (FwdLiquidityUsage) Registry.getInstance().lookup("FwdLiquidityUsage");
    }

    @Test
    public void spotCalculatorGivesMaxAndUsedLiquidity() {
        SpotLiquidityCalculator calculator = (SpotLiquidityCalculator) Registry.getInstance().lookup("SpotLiquidityCalculator");
        // 400,000 on the ask against the 1,000,000 of SPOT2 leaves 600,000 available. The delta of
        // 1 allows a small drift in the used figure.
        spotUsage.useLiquidity(WLC_CLIENT, USER, EURJPY, MarketSide.ASK, 400000, new Date(), false, false);
        try {
            SpotLiquidity liquidity = calculator.getLiquidity(WLC_CLIENT, EURJPY);
            assertEquals(1000000, liquidity.getMaxLiquidity(MarketSide.ASK), 0);
            assertEquals(400000, liquidity.getLiquidityUsed(MarketSide.ASK), 1);
            assertEquals(600000, liquidity.getLiquidityAvailable(MarketSide.ASK), 1);

            // the max is the pricing client's, the used amount the liquidity-usage client's
            liquidity = calculator.getLiquidity(CLIENT, WLC_CLIENT, EURJPY);
            assertEquals(5000000, liquidity.getMaxLiquidity(MarketSide.ASK), 0);
            assertEquals(400000, liquidity.getLiquidityUsed(MarketSide.ASK), 1);
        } finally {
            // spot usage nets the bid against the ask
            spotUsage.useLiquidity(WLC_CLIENT, USER, EURJPY, MarketSide.BID, 400000, new Date(), false, false);
        }
    }

    @Test
    public void fwdCalculatorGivesLimitPerTenorBucketAndPercentUsed() {
        // Forward usage is given here as 25, and getPercentUsed reports it back as 25 %.
        fwdUsage.useLiquidity(WLC_CLIENT, USER, EURJPY, MarketSide.ASK, 25, new Date(), false);
        FwdLiquidity liquidity = ((FwdLiquidityCalculator) Registry.getInstance().lookup("FwdLiquidityCalculator")).getLiquidity(WLC_CLIENT, EURJPY);

        // The forward liquidity of the white-label client is keyed to its WLC1 profile, not to its
        // DBAG client key.
        assertEquals(ClientPK.valueOf("EU0000001", "WLC1"), liquidity.getClientPk());
        // The limit falls with tenor: 5,000,000 at 1M, 4,000,000 at 6M, 2,500,000 at 12M.
        assertEquals(5000000, liquidity.getMaxLiquidity(MarketSide.ASK, "1M"), 0);
        assertEquals(4000000, liquidity.getMaxLiquidity(MarketSide.ASK, "6M"), 0);
        assertEquals(2500000, liquidity.getMaxLiquidity(MarketSide.ASK, "12M"), 0);
        assertEquals(25, liquidity.getPercentUsed(MarketSide.ASK), 1e-6);
        // 25 % of the 6M limit of 4,000,000 is 1,000,000, leaving 3,000,000.
        assertEquals(3000000, liquidity.getLiquidityAvailable(MarketSide.ASK, "6M"), 1);
    }

    @Test
    public void spotUsageUsesAndUnusesTradesAndRegeneratesOnItsClock() {
        long now = System.currentTimeMillis();
        // used 11 s ago: two periods of 500,000 have regenerated
        spotUsage.useLiquidity(CLIENT, trade(1, Product.SPOT, EURJPY, 1500000, null, now - 11000), false);
        // 1,500,000 used, less two regenerations of 500,000 (at 5 s and 10 s), leaves 500,000 on
        // the bid.
        assertEquals(500000, spotUsage.getLiquidityUsed(CLIENT, EURJPY, MarketSide.BID), 1);

        Trade trade = trade(2, Product.SPOT, EURJPY, 2000000, null, now);
        // Using the same trade twice counts it once: 500,000 plus 2,000,000 gives 2,500,000, not
        // 4,500,000.
        spotUsage.useLiquidity(CLIENT, trade, true);
        spotUsage.useLiquidity(CLIENT, trade, true);
        assertEquals(2500000, spotUsage.getLiquidityUsed(CLIENT, EURJPY, MarketSide.BID), 1);
        // With 2,500,000 used of SPOT1's 5,000,000, a further 2,500,000 fits exactly and 3,000,000
        // does not.
        assertTrue(spotUsage.canUseLiquidity(CLIENT, trade(3, Product.SPOT, EURJPY, 2500000, null, now)));
        assertFalse(spotUsage.canUseLiquidity(CLIENT, trade(4, Product.SPOT, EURJPY, 3000000, null, now)));

        // Unusing trade 2 removes its 2,000,000, leaving the 500,000 of the older trade.
        spotUsage.unuseLiquidity(CLIENT, trade);
        assertEquals(500000, spotUsage.getLiquidityUsed(CLIENT, EURJPY, MarketSide.BID), 1);
    }

    @Test
    public void fwdUsageCountsPercentOfTheTenorLimit() {
        long now = System.currentTimeMillis();
        // Forward trades need a near value date in a tenor bucket, so 1M is resolved to a date for
        // EURJPY.
        FinDate oneMonth = ((TenorCalculator) Registry.getInstance().lookup("TenorCalculator")).resolveTenor(EURJPY, "1M");
        // 30 % used 10.5 s ago; the shipped 100 s regeneration gives back 10 % every 10 s
        fwdUsage.useLiquidity(CLIENT, trade(11, Product.OUTRIGHT, EURJPY, 1500000, oneMonth, now - 10500), false);
        // 1,500,000 of the 1M limit of 5,000,000 is 30 %. One 10 % regeneration after 10 s leaves
        // 20.
        assertEquals(20, fwdUsage.getPercentageUsed(CLIENT, EURJPY, MarketSide.BID), 1e-6);

        Trade trade = trade(12, Product.OUTRIGHT, EURJPY, 1000000, oneMonth, now);
        fwdUsage.useLiquidity(CLIENT, trade, false);
        // Trade 12 is counted once despite two uses: 1,000,000 is 20 % of 5,000,000, giving 40.
        fwdUsage.useLiquidity(CLIENT, trade, false);
        assertEquals(40, fwdUsage.getPercentageUsed(CLIENT, EURJPY, MarketSide.BID), 1e-6);
        // 40 % used leaves 60 %, which is 3,000,000 of 5,000,000, so 3,100,000 is refused.
        assertTrue(fwdUsage.canUseLiquidity(CLIENT, trade(13, Product.OUTRIGHT, EURJPY, 3000000, oneMonth, now)));
        assertFalse(fwdUsage.canUseLiquidity(CLIENT, trade(14, Product.OUTRIGHT, EURJPY, 3100000, oneMonth, now)));

        // Releasing trade 12 gives back its 20 %.
        fwdUsage.unuseLiquidity(CLIENT, trade);
        assertEquals(20, fwdUsage.getPercentageUsed(CLIENT, EURJPY, MarketSide.BID), 1e-6);
    }

    @Test
    public void liquidityLockedForASubscriptionCountsInItsBatchOnly() {
        PriceFactory priceFactory = (PriceFactory) Registry.getInstance().lookup("PriceFactory");
        BatchSpotLockedLiquidity spotBatches = (BatchSpotLockedLiquidity) Registry.getInstance().lookup("BatchSpotLockedLiquidity");
        BatchFwdLockedLiquidity fwdBatches = (BatchFwdLockedLiquidity) Registry.getInstance().lookup("BatchFwdLockedLiquidity");
        // Laddered spot and outright prices for 1,500,000 USD. The outright is set to 1M so it
        // falls in a forward bucket.
        Price spot = priceFactory.createLadderedSpotPrice(USDJPY, CLIENT, Ccy.USD, 1500000);
        Price outright = priceFactory.createLadderedOutrightPrice(USDJPY, CLIENT, Ccy.USD, 1500000);
        outright.getOutrightLeg().setTenor("1M");
        // The batch checks below use these prices, so both must validate first.
        assertTrue(priceFactory.validatePrice(spot) && priceFactory.validatePrice(outright));

        // a client buying dollars takes the ask: 9,000,000 of the 10,000,000 (spot and up to 3M)
        SpotLockedLiquidity spotLocked = new SpotLockedLiquidity();
        // 9,000,000 locked plus the 1,500,000 requested is 10,500,000, over the 10,000,000 on the
        // ask. Nothing is locked on the bid.
        spotLocked.add(9000000, "USD", "USDJPY", "BUY");
        FwdLockedLiquidity fwdLocked = new FwdLockedLiquidity();
        fwdLocked.add("EU0000001", 9000000, "USD", "USDJPY", "BUY", "1M");
        // Both locks are filed under the batch id LiquidityTest.
        spotBatches.lockLiquidity("LiquidityTest", spotLocked);
        fwdBatches.lockLiquidity("LiquidityTest", fwdLocked);
        try {
            assertFalse(spotUsage.canUseLiquidityForBatch(spot, MarketSide.ASK, "LiquidityTest"));
            assertTrue(spotUsage.canUseLiquidityForBatch(spot, MarketSide.BID, "LiquidityTest"));
            // Another batch id sees none of the locked amount, so the same ask check passes.
            assertTrue(spotUsage.canUseLiquidityForBatch(spot, MarketSide.ASK, "LiquidityTest-other"));
            assertFalse(fwdUsage.canUseLiquidityForBatch(outright, MarketSide.ASK, "LiquidityTest"));
            assertTrue(fwdUsage.canUseLiquidityForBatch(outright, MarketSide.BID, "LiquidityTest"));
            assertTrue(fwdUsage.canUseLiquidityForBatch(outright, MarketSide.ASK, "LiquidityTest-other"));
        } finally {
            // Unlocking in finally removes the locks even when an assertion above fails.
            spotBatches.unLockLiquidity("LiquidityTest");
            fwdBatches.unLockLiquidity("LiquidityTest");
        }
    }

    @Test
    public void categoriesComeFromTheConfiguration() {
        SpotLiquidityCategoryRepository spotCategories = (SpotLiquidityCategoryRepository) Registry.getInstance().lookup("SpotLiquidityCategoryRepository");
        // Compared as sets, so the order of the returned ids does not matter.
        assertEquals(new HashSet(Arrays.asList(new String[] {"SPOT1", "SPOT2"})),
                new HashSet(Arrays.asList(spotCategories.findAllSpotLiquidityCategoryIds("DBAG"))));
        SpotCcyPairLiquidity spot = spotCategories.findSpotLiquidityCategoryByPK(SpotLiquidityCategoryPK.create("SPOT1", "DBAG")).getCcyPairLiquidity(EURJPY);
        assertEquals(5000000, spot.getLiquidityAmount(), 0);
        assertEquals(500000, spot.getRegenAmount(), 0);
        assertEquals(5, spot.getRegenTimeInSeconds());

        FwdLiquidityCategoryRepository fwdCategories = (FwdLiquidityCategoryRepository) Registry.getInstance().lookup("FwdLiquidityCategoryRepository");
        FwdLiquidityCcyDetails fwd = fwdCategories.findFwdLiquidityCategoryByPK(FwdLiquidityCategoryPK.create("FWD1", "DBAG")).getLiquidityCcyDetails(EURJPY);
        assertEquals(5000000, fwd.getLiquidityOverride3M(), 0);
        assertEquals(500000, fwd.getLiquidityOverrideLast(), 0);
        // An unknown category must throw a RuntimeException; returning null would reach fail
        // instead.
        try {
            fwdCategories.findFwdLiquidityCategoryByPK(FwdLiquidityCategoryPK.create("FWD9", "DBAG"));
            fail("an unknown category is not found");
        } catch (RuntimeException expected) {
        }
    }

    /**
     * A trade in which the bank buys the amount of base currency, i.e. uses bid liquidity.
     */
    private static Trade trade(long id, Product product, CcyPair ccyPair, double amount, FinDate valueDate, long inputTime) {
        Trade trade = new Trade();
        trade.setTradeId(new Long(id));
        trade.setClientReference("LiquidityTest");
        trade.setProduct(product);
        trade.setCcyPair(ccyPair);
        trade.setTradeCcy(ccyPair.getBaseCcy());
        // The bank amount is positive and the client amount is its negative: the bank buys the
        // base currency.
        trade.setBankNearLeftAmount(amount);
        trade.setClientNearLeftAmount(-amount);
        // Spot tests pass null and leave the near value date unset; forward tests pass a resolved
        // tenor date.
        if (valueDate != null) {
            trade.setNearValueDate(valueDate);
        }
        trade.setDealerUserId("TRADER1");
        trade.setTradeInputTime(new Date(inputTime));
        trade.setLiquidityUsageClientPk(CLIENT);
        return trade;
    }
}
