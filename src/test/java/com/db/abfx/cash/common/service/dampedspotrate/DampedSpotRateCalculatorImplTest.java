/*
 * Drives the damped spot rate calculator end to end. It installs a GBPUSD price config with one
 * damping ladder and registers a listener with the price update distributor. It then hands the
 * calculator a damped rate whose bid lags the market and waits until the distributor has reported
 * at least two updates for that client and pair. The refreshes run on the calculator's schedule,
 * not on the test thread, so the listener counts them under a lock and the test waits on the same
 * monitor with a deadline.
 */
package com.db.abfx.cash.common.service.dampedspotrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.db.abfx.cash.common.StartedServices;
import com.db.abfx.cash.common.domain.BaseSpotRate;
import com.db.abfx.cash.common.domain.DampedSpotRate;
import com.db.abfx.cash.common.domain.PriceConfig;
import com.db.abfx.cash.common.domain.Product;
import com.db.abfx.cash.common.service.pricedistributor.PriceUpdateDistributor;
import com.db.abfx.cash.common.service.pricedistributor.PriceUpdateListener;
import com.db.abfx.cash.common.service.quote.RateComponentsRepository;
import com.db.reflex.damping.RungedDampedSpotRate;
import com.db.reflex.damping.SpotPrice;
import com.db.reflex.messages.config.CcyConfig;
import com.db.reflex.messages.config.LadderAlert;
import com.db.reflex.messages.config.LadderGroup;
import com.db.reflex.messages.config.LadderRung;
import com.db.reflex.messages.config.SubLadder;
import com.db.reflex.messages.rates.ReflexSpotPrice;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.services.systemdate.SystemDate;
import com.db.tradingplus.common.system.Registry;

import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

public class DampedSpotRateCalculatorImplTest {

    @BeforeClass
    public static void start() throws Exception {
        // Runs once for the class, before the registry lookups the test depends on.
        StartedServices.start();
    }

    @Test
    public void dampedLaddersRefreshOnTheConfiguredTickAndTheDistributorIsTold() throws Exception {
        DampedSpotRateCalculator calculator = (DampedSpotRateCalculator) Registry.getInstance().lookup("DampedSpotRateCalculator");
        // The tick is 1000 ms, so the 10 s deadline below leaves room for about ten refreshes
        // against the two awaited.
        assertEquals(1000, calculator.getDampedSpotRateTickInMillis());

        // A major whose ladder damps with phi 0.5, fed to the shipped rate repository
        CcyPair gbpusd = CcyPair.createCcyPair("GBPUSD");
        // The Float 0.5 is the phi from the comment above. The name Ladder1 appears again as the
        // LadderGroup name and as the key of the damped ladder map below.
        SubLadder subLadder = new SubLadder("Ladder1", "DAY", true, false, null, new Float(0.5f), Boolean.TRUE, 0,
                new LadderAlert[0], new LadderRung[] {new LadderRung(1000000, 0.0001, 0.0003, "BOOK", true, true)});
        PriceConfig priceConfig = new PriceConfig();
        // The config carries the current business date from SystemDate rather than a fixed date.
        priceConfig.setCcyConfig(new CcyConfig(1, "GBPUSD", "TEST", SystemDate.getInstance().getBusinessDate().format(), "Rates",
                "TEST", true, 0, 0.0001, 0.0001, 5, 0, 0, false, new LadderGroup[] {new LadderGroup("Ladder1", 0, true, 0,
                new SubLadder[] {subLadder})}, null));
        priceConfig.setUniqueId("1");
        priceConfig.setValid(true);
        ((RateComponentsRepository) Registry.getInstance().lookup("RateComponentsRepository")).putPriceConfigs(new PriceConfig[] {priceConfig});

        // A one-element array is both a counter the anonymous listener can change and the monitor
        // that the listener and the waiting loop synchronize on.
        final int[] updates = new int[1];
        ((PriceUpdateDistributor) Registry.getInstance().lookup("PriceUpdateDistributor")).addPriceUpdateListener(
                ClientPK.valueOf("EU0000001", "DBAG"), gbpusd, Product.SPOT, new PriceUpdateListener() {
                    public void priceUpdated(ClientPK clientPK, CcyPair ccyPair, Product product) {
                        // Updates arrive on another thread, so the increment and notifyAll happen
                        // under the same lock the waiting loop holds.
                        synchronized (updates) {
                            updates[0]++;
                            updates.notifyAll();
                        }
                    }
                });

        // The market moved up 10 pips; the damped bid still lags 10 pips behind: 5 ticks to converge
        ReflexSpotPrice spot = new ReflexSpotPrice();
        spot.setCcyPair("GBPUSD");
        spot.setBid(1.2710);
        spot.setAsk(1.2712);
        spot.setProcessingEndTime(System.currentTimeMillis());
        BaseSpotRate baseSpotRate = new BaseSpotRate();
        baseSpotRate.setReflexSpotPrice(spot);
        baseSpotRate.setUniqueId("1");
        baseSpotRate.setValid(true);
        // Only the bids differ between the damped and undamped prices; both asks are 1.2712.
        SpotPrice damped = new SpotPrice(1.2700, 1.2712);
        SpotPrice undamped = new SpotPrice(1.2710, 1.2712);
        Map ladders = new HashMap();
        ladders.put("Ladder1", new RungedDampedSpotRate[] {new RungedDampedSpotRate(damped, damped, undamped, undamped)});
        // From here on the calculator refreshes this rate on its tick. The test never triggers a
        // refresh itself, so every update counted comes from that schedule.
        calculator.scheduleRefreshDampedSpotRateTask(new DampedSpotRate(baseSpotRate, ladders, System.currentTimeMillis()));

        long deadline = System.currentTimeMillis() + 10000;
        synchronized (updates) {
            // The loop guards against early or spurious wakeups. Waiting 100 ms at a time rechecks
            // the deadline even when no notify arrives.
            while (updates[0] < 2 && System.currentTimeMillis() < deadline) {
                updates.wait(100);
            }
        }
        // At least two updates are required, not exactly two, because refreshes keep coming until
        // the cleanup below.
        assertTrue("damped refreshes heard: " + updates[0], updates[0] >= 2);
        // Clears the damped rate the calculator holds for GBPUSD. It is reached only when the
        // assertion above passes.
        calculator.cleanupDampedRate(gbpusd);
    }
}
