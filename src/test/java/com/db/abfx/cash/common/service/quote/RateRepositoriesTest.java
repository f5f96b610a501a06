/*
 * Checks the quote repositories against the services that StartedServices boots: fresh
 * RateComponentsRepositoryImpl instances fed the way the rate feed feeds them, and the registered
 * InterestConfigRepository. The class-level start has to run first, because the price configs, the
 * EFP mock and the interest repository all come out of the started services. Each test builds its
 * inputs with the private helpers at the bottom, which wrap message objects in domain objects that
 * are marked valid and carry the unique id "1". The rate and EFP tests each work on their own
 * repository instance. The interest test writes into the shared registered one, under its own
 * category "TEST".
 */
package com.db.abfx.cash.common.service.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.db.abfx.cash.common.StartedServices;
import com.db.abfx.cash.common.domain.BaseSpotRate;
import com.db.abfx.cash.common.domain.Position;
import com.db.abfx.cash.common.domain.PriceConfig;
import com.db.abfx.cash.common.domain.RateComponents;
import com.db.abfx.cash.common.domain.Shade;
import com.db.abfx.cash.common.domain.interestapi.CcyLimitInterestConfig;
import com.db.abfx.cash.common.domain.interestapi.CcyPairInterestConfig;
import com.db.abfx.cash.common.domain.interestapi.InterestCcyKey;
import com.db.abfx.cash.common.domain.interestapi.InterestCcyPairKey;
import com.db.reflex.messages.config.ArmPosition;
import com.db.reflex.messages.config.ArmShade;
import com.db.reflex.messages.config.CcyConfig;
import com.db.reflex.messages.interestapi.InterestCcyLimitsConfig;
import com.db.reflex.messages.interestapi.InterestCcyPairConfig;
import com.db.reflex.messages.interestapi.TimeSlot;
import com.db.reflex.messages.rates.ReflexSpotPrice;
import com.db.tradingplus.common.domain.Ccy;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.system.Registry;

import org.junit.BeforeClass;
import org.junit.Test;

public class RateRepositoriesTest {

    private static final CcyPair EURUSD = CcyPair.createCcyPair("EURUSD");
    private static final CcyPair USDJPY = CcyPair.createCcyPair("USDJPY");
    private static final CcyPair EURJPY = CcyPair.createCcyPair("EURJPY");
    private static final CcyPair JPYUSD = CcyPair.createCcyPair("JPYUSD");

    @BeforeClass
    public static void start() throws Exception {
        // Boots the registry once for the whole class, so every test after it can look services up
        // by name.
        StartedServices.start();
    }

    @Test
    public void rateComponentsRepositoryHandsOutSnapshotsWithParents() {
        // The shipped start serves the configured price configs; the Impl is fed like the rate feed does
        RateComponentsRepository shipped = (RateComponentsRepository) Registry.getInstance().lookup("RateComponentsRepository");
        // This instance starts empty. Only the four configs copied from the shipped repository
        // exist in it, which is why GBPUSD is unknown further down.
        RateComponentsRepositoryImpl repository = new RateComponentsRepositoryImpl();
        repository.putPriceConfigs(new PriceConfig[] {shipped.getPriceConfig(EURUSD), shipped.getPriceConfig(USDJPY),
                shipped.getPriceConfig(EURJPY), shipped.getPriceConfig(JPYUSD)});
        // Only the two parent pairs get spot rates. EURJPY and JPYUSD are expected to be served
        // from these rates alone.
        repository.putBaseSpotRate(spotRate(EURUSD, 1.1700, 1.1702));
        repository.putBaseSpotRate(spotRate(USDJPY, 155.20, 155.23));
        repository.putShade(shade(EURUSD, 1));
        // Only a EUR position is put. The JPY side of EURJPY is therefore checked below with no
        // position ever stored for it.
        repository.putPosition(position("EUR", 2000000));

        // A major pair is built on its own rate and has no parents. Its snapshot carries the shade
        // put above, with odd pip 1.
        RateComponents major = repository.getCurrentRateComponents(EURUSD);
        assertEquals(0, major.getParentRateComponents().length);
        assertEquals(1, major.getShade().getOddPip());
        RateComponents cross = repository.getCurrentRateComponents(EURJPY);
        assertTrue(cross.isValid());
        assertEquals(2, cross.getParentRateComponents().length);
        // The cross snapshot exposes each parent's base rate unchanged: bid 1.1700 from EURUSD and
        // ask 155.23 from USDJPY, not a derived cross rate.
        assertEquals(1.1700, cross.getBaseSpotRate(EURUSD).getReflexSpotPrice().getBid(), 0);
        assertEquals(155.23, cross.getBaseSpotRate(USDJPY).getReflexSpotPrice().getAsk(), 0);
        assertEquals(2000000, cross.getBaseCcyPosition().getPosition().getAmount(), 0);
        // No JPY position was ever put, yet the test reads an amount of 0 through a non-null
        // position. The repository is expected to hand out an empty position instead of null.
        assertEquals(0, cross.getQuotedCcyPosition().getPosition().getAmount(), 0);
        RateComponents reciprocal = repository.getCurrentRateComponents(JPYUSD);
        assertEquals(USDJPY, reciprocal.getParentRateComponents()[0].getCcyPair());
        assertTrue(reciprocal.isValid());

        repository.suspendPricing();
        assertTrue(repository.isPricingSuspended());
        repository.resumePricing();
        assertFalse(repository.isPricingSuspended());
        // The test expects two dependents of USDJPY. EURJPY and JPYUSD both list USDJPY among
        // their parents above.
        assertEquals(2, repository.getDependentCcyPairs(USDJPY).length);
        // fail throws an AssertionError, which this catch does not take. So the test passes only
        // when the unknown pair raises IllegalArgumentException.
        try {
            repository.getCurrentRateComponents(CcyPair.createCcyPair("GBPUSD"));
            fail("unknown pair served");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void olderPriceConfigLeavesItsEfpDependentsAlone() throws Exception {
        RateComponentsRepositoryMock rates = StartedServices.efpRates();
        CcyPair efpusd = CcyPair.createCcyPair("EFPUSD");
        PriceConfig current = rates.getPriceConfig(EURUSD);
        // Both stored configs get the unique id "5". The later put uses "3", so it counts as older
        // than what the repository holds.
        current.setUniqueId("5");
        rates.getPriceConfig(efpusd).setUniqueId("5");
        RateComponentsRepositoryImpl repository = new RateComponentsRepositoryImpl();
        repository.putPriceConfigs(new PriceConfig[] {current, rates.getPriceConfig(efpusd)});

        PriceConfig older = new PriceConfig();
        older.setUniqueId("3");
        // The value date is copied from the current config, so apart from the other constructor
        // fields this config differs from the stored one only in its older unique id.
        older.setCcyConfig(new CcyConfig(0, "EURUSD", "FEED", current.getCcyConfig().getValueDate(), "Rates", "FEED",
                false, 0, 0.0001, 0.0001, 4, 0, 0, false, null, null));
        // An older config must be dropped whole. The stored EURUSD instance stays the very same
        // object, and the EFP pair that depends on EURUSD keeps its manual-tradeable flag.
        repository.putPriceConfig(older);
        assertSame(current, repository.getPriceConfig(EURUSD));
        assertTrue(repository.getPriceConfig(efpusd).getCcyConfig().getManualTradeable());
    }

    @Test
    public void interestConfigRepositoryActivatesOneTimeSlotPerCategoryAndKeepsItsCurve() {
        // This is the shared registered repository, not a fresh one. Using the category "TEST"
        // keeps these configs apart from the shipped data.
        InterestConfigRepository repository = (InterestConfigRepository) Registry.getInstance().lookup("InterestConfigRepository");
        Ccy jpy = Ccy.createCcy("JPY");
        // Two time slots of one pair and category go in with rising change ids, 5 and 6.
        // Activation then picks NIGHT with change id 8, and the ccy limit's DAY slot with change
        // id 9.
        repository.putInterestCcyPairConfig(pairConfig(EURJPY, "TEST", "DAY", 2.0, 5));
        repository.putInterestCcyPairConfig(pairConfig(EURJPY, "TEST", "NIGHT", 3.0, 6));
        repository.putInterestCcyLimitsConfig(limitsConfig(jpy, "TEST", "DAY", 7));
        repository.activateCcyPair(EURJPY, "TEST", "NIGHT", 8);
        repository.activateCcy(jpy, "TEST", "DAY", 9);

        // The active config must be the one last activated, NIGHT, carrying its own phi of 3.0 and
        // the epsilon of 1.5 that pairConfig sets. Both configs stay listed for the category.
        CcyPairInterestConfig active = repository.getActiveConfig(EURJPY, "TEST");
        assertEquals("NIGHT", active.getTimeSlotName());
        // the copies made on every accepted put and on activation keep the rung curve
        assertEquals(3.0, active.getCcyPairConfig().getPhi(), 0);
        assertEquals(1.5, active.getCcyPairConfig().getEpsilon(), 0);
        assertEquals(2, repository.getCcyPairConfigsForCategory(EURJPY, "TEST").length);
        CcyLimitInterestConfig limits = repository.getCcyLimitConfigsForCategory(jpy, "TEST")[0];
        assertTrue(limits.getCcyLimitsConfig().isActive());
        assertEquals(-5000000, limits.getCcyLimitsConfig().getLowerThreshold(), 0);
    }

    /**
     * Builds a valid base spot rate with a fixed processing end time of 1 and unique id "1". The
     * bid and ask come straight from the arguments.
     */
    private static BaseSpotRate spotRate(CcyPair ccyPair, double bid, double ask) {
        ReflexSpotPrice price = new ReflexSpotPrice();
        price.setCcyPair(ccyPair.getCode());
        price.setBid(bid);
        price.setAsk(ask);
        price.setProcessingEndTime(1);
        BaseSpotRate rate = new BaseSpotRate();
        rate.setReflexSpotPrice(price);
        rate.setUniqueId("1");
        rate.setValid(true);
        return rate;
    }

    private static Shade shade(CcyPair ccyPair, int oddPip) {
        ArmShade armShade = new ArmShade();
        armShade.setCcyPair(ccyPair.getCode());
        armShade.setOddPip(oddPip);
        Shade shade = new Shade();
        shade.setArmShade(armShade);
        shade.setUniqueId("1");
        shade.setValid(true);
        return shade;
    }

    /**
     * The amount is stored unchanged under the ccy code, so position("EUR", 2000000) is what the
     * EURJPY base-ccy assertion reads back.
     */
    private static Position position(String ccy, double amount) {
        ArmPosition armPosition = new ArmPosition();
        armPosition.setCcy(ccy);
        armPosition.setAmount(amount);
        Position position = new Position();
        position.setPosition(armPosition);
        position.setUniqueId("1");
        position.setValid(true);
        return position;
    }

    /**
     * The key repeats the pair, category and slot name of the time slot, so the config and its key
     * always name the same slot. Epsilon 1.5 and the max amount of 10,000,000 are the same for
     * every config built here.
     */
    private static CcyPairInterestConfig pairConfig(CcyPair ccyPair, String category, String timeSlotName, double phi, long changeId) {
        TimeSlot timeSlot = new TimeSlot();
        timeSlot.setCcyPair(ccyPair.getCode());
        timeSlot.setCategory(category);
        timeSlot.setTimeSlotName(timeSlotName);
        InterestCcyPairConfig config = new InterestCcyPairConfig();
        config.setTimeSlot(timeSlot);
        config.setPhi(phi);
        config.setEpsilon(1.5);
        config.setMaxAmount(10000000);
        config.setChangeId(changeId);
        InterestCcyPairKey key = new InterestCcyPairKey();
        key.setCcyPair(ccyPair);
        key.setCategoryName(category);
        key.setTimeSlotName(timeSlotName);
        CcyPairInterestConfig pairConfig = new CcyPairInterestConfig();
        pairConfig.setCcyPairConfig(config);
        pairConfig.setKey(key);
        return pairConfig;
    }

    /**
     * Thresholds are fixed at -5,000,000 and +5,000,000, so the lower threshold asserted above
     * comes from here.
     */
    private static CcyLimitInterestConfig limitsConfig(Ccy ccy, String category, String timeSlotName, long changeId) {
        TimeSlot timeSlot = new TimeSlot();
        timeSlot.setCcy(ccy.getCode());
        timeSlot.setCategory(category);
        timeSlot.setTimeSlotName(timeSlotName);
        InterestCcyLimitsConfig config = new InterestCcyLimitsConfig();
        config.setTimeSlot(timeSlot);
        config.setLowerThreshold(-5000000);
        config.setUpperThreshold(5000000);
        config.setChangeId(changeId);
        InterestCcyKey key = new InterestCcyKey();
        key.setCcy(ccy);
        key.setCategoryName(category);
        key.setTimeSlotName(timeSlotName);
        CcyLimitInterestConfig limitsConfig = new CcyLimitInterestConfig();
        limitsConfig.setCcyLimitsConfig(config);
        limitsConfig.setKey(key);
        return limitsConfig;
    }
}
