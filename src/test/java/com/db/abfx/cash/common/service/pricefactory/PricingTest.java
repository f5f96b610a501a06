/*
 * Exercises the pricing chain on the shared started services. The price factory builds and
 * validates prices, and the spot and forward pricers fill in trader rates. The rounder, EFP
 * charger and pip waiver calculator then adjust those rates, and the pricing status provider
 * decides whether pricing is on. The services are looked up once in start and held in static
 * fields, and eurusdQuotes supplies the expected forward points and tenor dates. The helpers fix
 * the call order: create, validate, clear used liquidity, price spot, then price forward. Tests
 * that change shared profiles, spread groups or registry entries put them back in a finally block.
 */
package com.db.abfx.cash.common.service.pricefactory;

import static com.db.tradingplus.common.domain.MarketSide.ASK;
import static com.db.tradingplus.common.domain.MarketSide.BID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.db.abfx.cash.common.StartedServices;
import com.db.abfx.cash.common.domain.Price;
import com.db.abfx.cash.common.domain.PriceConfig;
import com.db.abfx.cash.common.domain.PriceStack;
import com.db.abfx.cash.common.domain.Product;
import com.db.abfx.cash.common.domain.RateComponents;
import com.db.abfx.cash.common.domain.efp.EfpConfig;
import com.db.abfx.cash.common.domain.spread.ClientProfile;
import com.db.abfx.cash.common.domain.spread.SpotCcyPairSalesSpread;
import com.db.abfx.cash.common.domain.trade.Trade;
import com.db.abfx.cash.common.domain.trade.TradeSource;
import com.db.abfx.cash.common.service.client.ClientProfileRepository;
import com.db.abfx.cash.common.service.efp.EfpCharger;
import com.db.abfx.cash.common.service.fwdcomponentsrepository.FwdComponentsRepository;
import com.db.abfx.cash.common.service.fwdpricer.FwdPricer;
import com.db.abfx.cash.common.service.pipwaiver.PipWaiverCalculator;
import com.db.abfx.cash.common.service.pricingstatusprovider.PricingStatusProvider;
import com.db.abfx.cash.common.service.pricingstatusprovider.PricingStatusSource;
import com.db.abfx.cash.common.service.quote.RateComponentsRepositoryMock;
import com.db.abfx.cash.common.service.rounder.PriceRounder;
import com.db.abfx.cash.common.service.spotpricer.DecimalPricingSwitcherImpl;
import com.db.abfx.cash.common.service.spotpricer.DecimalisedSpotPricerImpl;
import com.db.abfx.cash.common.service.spotpricer.SpotPricer;
import com.db.abfx.cash.common.service.spread.SpotSalesSpreadGroupRepository;
import com.db.fxplus.pricing.quote.PointsLeg;
import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.tradingplus.common.domain.Ccy;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.FinDate;
import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.domain.pk.SpotSalesSpreadGroupPK;
import com.db.tradingplus.common.system.Registry;

import java.io.ByteArrayInputStream;
import java.util.Date;

import org.apache.avalon.framework.configuration.DefaultConfiguration;
import org.apache.avalon.framework.configuration.DefaultConfigurationBuilder;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Prices come from the shipped start: EURUSD 1.1700/1.1702 and USDJPY 155.20/155.23 with their
 * ladders, EURJPY their cross, EURUSD forwards 1W 4.1/4.6 and 1M 17.5/18.5 pips.
 */
public class PricingTest {

    /**
     * The client every price here is built for, unless another client is named.
     */
    private static final ClientPK CLIENT = ClientPK.valueOf("EU0000001", "DBAG");
    private static final CcyPair EURUSD = CcyPair.createCcyPair("EURUSD");
    private static final CcyPair USDJPY = CcyPair.createCcyPair("USDJPY");
    private static final CcyPair EURJPY = CcyPair.createCcyPair("EURJPY");
    /**
     * EURUSD's base currency, used as the dealt currency so amounts are in EUR.
     */
    private static final Ccy EUR = EURUSD.getBaseCcy();

    private static PriceFactory factory;
    private static SpotPricer spotPricer;
    private static FwdPricer fwdPricer;
    /**
     * The EURUSD forward quote set; expected points and maturities are read from it, not written
     * as fixed numbers.
     */
    private static QuoteSet eurusdQuotes;

    @BeforeClass
    public static void start() throws Exception {
        StartedServices.start();
        factory = (PriceFactory) lookup("PriceFactory");
        spotPricer = (SpotPricer) lookup("SpotPricer");
        fwdPricer = (FwdPricer) lookup("FwdPricer");
        eurusdQuotes = ((FwdComponentsRepository) lookup("FwdComponentsRepository")).getQuoteSet(EURUSD);
    }

    @Test
    public void spotPricerPricesMajorsAndCrossesFromTheirLegs() {
        // Core prices are created, validated and spot priced through coreSpot.
        Price eurusd = coreSpot(EURUSD);
        Price usdjpy = coreSpot(USDJPY);
        Price eurjpy = coreSpot(EURJPY);
        assertEquals(1.1700, eurusd.getSpotLeg().getTraderSpot(BID), 1e-9);
        assertEquals(1.1702, eurusd.getSpotLeg().getTraderSpot(ASK), 1e-9);
        // the cross is the product of its legs, to its own tick of 0.01
        assertEquals(eurusd.getSpotLeg().getTraderSpot(BID) * usdjpy.getSpotLeg().getTraderSpot(BID), eurjpy.getSpotLeg().getTraderSpot(BID), 0.01);
        assertEquals(eurusd.getSpotLeg().getTraderSpot(ASK) * usdjpy.getSpotLeg().getTraderSpot(ASK), eurjpy.getSpotLeg().getTraderSpot(ASK), 0.01);
        assertTrue(eurjpy.isTradable(BID) && eurjpy.isTradable(ASK));
        // the 5m rung's 2 pip minimum spread keeps the configured 2 pip market
        Price fiveMio = laddered(factory.createLadderedSpotPrice(EURUSD, CLIENT, EUR, 5000000));
        // The laddered price is validated and cleared of used liquidity by the helper before it is
        // priced.
        spotPricer.price(fiveMio);
        assertEquals(1.1700, fiveMio.getSpotLeg().getTraderSpot(BID), 1e-9);
        assertEquals(1.1702, fiveMio.getSpotLeg().getTraderSpot(ASK), 1e-9);
        // the largest rung; for the cross 10m USD at 155.2 is 8.54m EUR, rounded down to 100k
        assertEquals(10000000, spotPricer.getMaxTradableAmount(EURUSD, CLIENT), 0);
        assertEquals(8500000, spotPricer.getMaxTradableAmount(EURJPY, CLIENT), 0);
    }

    @Test
    public void efpCorePriceIsPricedAndBookedOnItsUnderlying() throws Exception {
        // The started services' EFP rate mock; the price's new pair below takes its rate
        // components from it.
        RateComponentsRepositoryMock rates = StartedServices.efpRates();
        Price price = factory.createCoreSpotPrice(EURUSD, CLIENT);
        factory.validatePrice(price);
        // Built and validated as EURUSD, then switched to the EFP pair and its own rate components
        // before pricing.
        price.setCcyPair(CcyPair.createCcyPair("EFPUSD"));
        price.setRateComponents(rates.getCurrentRateComponents(price.getCcyPair()));
        // Stamps the underlying's spot rate with 1000, so the price's client timestamp can be
        // traced back to it.
        rates.getCurrentRateComponents(EURUSD).getBaseSpotRate().setReceivedByClientTimestamp(1000);

        spotPricer.price(price);
        assertEquals(1.1700, price.getSpotLeg().getTraderSpot(BID), 1e-9);
        assertEquals("BOOK", price.getSpotLeg().getPortfolio());
        // the EFP pair has no spot rate of its own: its underlying's rate is the latest
        assertEquals(1000, price.getClientPriceReceivedTimestamp());
    }

    @Test
    public void decimalisedSpotPricerInterpolatesTheClientsPriceStack() throws Exception {
        // A separate pricer with an empty configuration, used in place of the registry's
        // SpotPricer for this test.
        DecimalisedSpotPricerImpl pricer = new DecimalisedSpotPricerImpl();
        pricer.configure(new DefaultConfiguration("SpotPricer"));
        // client side decimal pricing: the factory attaches the client's latest price stack
        DecimalPricingSwitcherImpl clientSide = new DecimalPricingSwitcherImpl();
        // Decimal pricing on, with server side off.
        clientSide.configure(new DefaultConfigurationBuilder().build(new ByteArrayInputStream(
                "<s><decimalPricingEnabled>true</decimalPricingEnabled><serverSide>false</serverSide></s>".getBytes())));
        // The registry's switcher is replaced only while the price is created, and the finally
        // puts it back so later tests get the shared one even if creation throws.
        Object serverSide = lookup("DecimalPricingSwitcher");
        Registry.getInstance().register("DecimalPricingSwitcher", clientSide);
        Price price;
        try {
            price = laddered(factory.createLadderedSpotPrice(EURUSD, CLIENT, EUR, 7100000));
        } finally {
            Registry.getInstance().register("DecimalPricingSwitcher", serverSide);
        }
        pricer.price(price);
        // 7.1m is 42% of the way from the 5m (1.16990/1.17030) to the 10m (1.16970/1.17050) rung:
        // 8.4 steps of the stack's 0.00001, taken outwards as 9
        assertEquals(1.16981, price.getSpotLeg().getTraderSpot(BID), 1e-9);
        assertEquals(1.17039, price.getSpotLeg().getTraderSpot(ASK), 1e-9);
        assertEquals("FX_EURUSD", price.getSpotLeg().getPortfolio());
        // The expected maximum is 5000000 here, while the shared pricer gives 10000000 for the
        // same pair and client.
        assertEquals(5000000, pricer.getMaxTradableAmount(EURUSD, CLIENT), 0);
        // a stack whose ask side has no rungs prices the bid alone
        PriceStack oneSided = new PriceStack();
        oneSided.setTradable(true);
        oneSided.setRounding(price.getPriceStack().getRounding());
        oneSided.setBidAmounts(price.getPriceStack().getBidAmounts());
        oneSided.setBidPrices(price.getPriceStack().getBidPrices());
        oneSided.setAskAmounts(new double[0]);
        oneSided.setAskPrices(new double[0]);
        price.setPriceStack(oneSided);
        pricer.price(price);
        assertEquals(1.16981, price.getSpotLeg().getTraderSpot(BID), 1e-9);
        assertTrue(price.isTradable(BID) && !price.isTradable(ASK));
    }

    @Test
    public void fwdPricerTakesQuotedPointsAndInterpolatesBetweenTenors() {
        // A quoted tenor: its points are used as quoted, so 4.1 and 4.6 pips become 4.1e-4 and
        // 4.6e-4 in rate terms.
        Price quoted = outright("1W", null);
        assertEquals(4.1e-4, quoted.getOutrightLeg().getTraderSwapPoints(BID), 1e-12);
        assertEquals(4.6e-4, quoted.getOutrightLeg().getTraderSwapPoints(ASK), 1e-12);
        // The outright leg carries the spot leg's ask spot unchanged.
        assertEquals(quoted.getSpotLeg().getTraderSpot(ASK), quoted.getOutrightLeg().getTraderSpot(ASK), 0);

        // Seven days after the 1W maturity falls between the 1W and 1M maturities, so no tenor
        // matches and the points must be interpolated.
        Price interpolated = outright(null, twoWeeksAfterSpot());
        // Measured on the value date the pricer left on the leg.
        double ratio = ratioBetween1WAnd1M(interpolated);
        // Linear in pips, then scaled by 1e-4; for example, ratio 0.3 between 4.1 and 17.5 gives
        // 4.1 + 13.4 × 0.3 = 8.12 pips.
        assertEquals(interpolate("1W", "1M", true, ratio) * 1e-4, interpolated.getOutrightLeg().getTraderSwapPoints(BID), 1e-12);
        assertEquals(interpolate("1W", "1M", false, ratio) * 1e-4, interpolated.getOutrightLeg().getTraderSwapPoints(ASK), 1e-12);
        assertFalse(interpolated.getOutrightLeg().isTenorSpecified());
    }

    @Test
    public void outrightSpreadFactorNarrowsInterpolatedPointsByHalfTheirSpread() {
        // The repository's shared profile; its factor is set back to 1.0 in finally so other tests
        // price with it unchanged.
        ClientProfile profile = ((ClientProfileRepository) lookup("ClientProfileRepository")).findClientProfileByClientPK(CLIENT);
        profile.setFwdSpreadFactorForOutrights(0.5);
        try {
            Price narrowed = outright(null, twoWeeksAfterSpot());
            double ratio = ratioBetween1WAnd1M(narrowed);
            double bid = interpolate("1W", "1M", true, ratio);
            double ask = interpolate("1W", "1M", false, ratio);
            // half the spread is kept: a quarter of it comes off each side
            assertEquals((bid + (ask - bid) / 4) * 1e-4, narrowed.getOutrightLeg().getTraderSwapPoints(BID), 1e-12);
            assertEquals((ask - (ask - bid) / 4) * 1e-4, narrowed.getOutrightLeg().getTraderSwapPoints(ASK), 1e-12);
        } finally {
            profile.setFwdSpreadFactorForOutrights(1.0);
        }
    }

    @Test
    public void priceRounderMovesClientRatesOntoTheRoundingGrid() {
        PriceRounder rounder = (PriceRounder) lookup("PriceRounder");
        // Spot priced first, so the trader rates are set before any markup is added.
        Price spot = laddered(factory.createLadderedSpotPrice(EURUSD, CLIENT, EUR, 1000000));
        spotPricer.price(spot);
        Price outright = outright("1M", null);
        // Kept from before rounding, because the expected sales rates are these moved out by one
        // pip.
        double traderBid = spot.getSpotLeg().getTraderSpot(BID);
        double traderAsk = spot.getSpotLeg().getTraderSpot(ASK);
        spot.getSpotLeg().setSalesSpotMarkup(0.000013, BID);
        spot.getSpotLeg().setSalesSpotMarkup(0.000013, ASK);
        outright.getOutrightLeg().setSalesSpotMarkup(0.000013, BID);
        outright.getOutrightLeg().setSalesSpotMarkup(0.000013, ASK);
        rounder.roundForTradingOnClientRate(spot);
        rounder.roundForTradingOnClientRate(outright);
        // a markup of 0.13 pips widens each side to the next whole pip
        assertEquals(traderBid - 0.0001, spot.getSpotLeg().getSalesSpot(BID), 1e-9);
        assertEquals(traderAsk + 0.0001, spot.getSpotLeg().getSalesSpot(ASK), 1e-9);
        // The stored markup itself becomes a whole pip.
        assertEquals(0.0001, spot.getSpotLeg().getSalesSpotMarkup(BID), 1e-9);
        // The outright's sales spot is measured from its own spot leg and widened the same way.
        assertEquals(outright.getSpotLeg().getTraderSpot(BID) - 0.0001, outright.getOutrightLeg().getSalesSpot(BID), 1e-9);
        assertEquals(outright.getSpotLeg().getTraderSpot(ASK) + 0.0001, outright.getOutrightLeg().getSalesSpot(ASK), 1e-9);
    }

    @Test
    public void priceFactoryBuildsValidatesAndMarksPrices() throws Exception {
        // A core swap is flagged as core and has no far amount.
        Price core = factory.createCoreSwapPrice(EURUSD, CLIENT);
        assertTrue(core.isCorePrice());
        assertEquals(0, core.getFarSwapLeg().getAmount(), 0);

        // Near 1000000 and far 3000000 EUR; the tenors are set before validation.
        Price swap = factory.createLadderedSwapPrice(EURUSD, CLIENT, EUR, 1000000, 3000000);
        swap.getNearSwapLeg().setTenor("1W");
        swap.getFarSwapLeg().setTenor("1M");
        assertTrue(factory.validatePrice(swap));
        // The spot leg's value date is the configured spot date.
        assertEquals(swap.getRateComponents().getPriceConfig().getSpotDate(), swap.getSpotLeg().getValueDate());
        // The far leg's value date is the quote set's 1M maturity.
        assertEquals(eurusdQuotes.getMaturityDateFromTenorId("1M").getTime(), swap.getFarSwapLeg().getValueDate().getDate().getTime());
        // not round: the spot leg takes half the 10m spot liquidity, more than the 2m difference
        assertFalse(swap.isRoundSwap());
        assertEquals(5000000, swap.getSpotLeg().getAmount(), 0);
        assertFalse(swap.getNearSwapLeg().isUsingOppositeSpotSide());

        ClientPK liquidityClient = ClientPK.valueOf("EU0000002", "DBAG");
        // Built for CLIENT, but its spot liquidity is held under the other client passed in, and
        // the product is outright.
        Price options = factory.createLadderedPriceForOptions(EURUSD, CLIENT, liquidityClient, EUR, 1000000);
        assertEquals(Product.OUTRIGHT, options.getProduct());
        assertEquals(liquidityClient, options.getSpotLiquidity().getClientPk());

        Price unknownTenor = factory.createLadderedOutrightPrice(EURUSD, CLIENT, EUR, 1000000);
        unknownTenor.getOutrightLeg().setTenor("7Y");
        // An outright with a 7Y tenor is expected to fail validation.
        assertFalse(factory.validatePrice(unknownTenor));

        // 0.001 EUR, marked untradable on the bid only, so the ask stays tradable.
        Price tiny = factory.createLadderedSpotPrice(EURUSD, CLIENT, EUR, 0.001);
        factory.setZeroAmountUntradable(tiny, BID);
        assertFalse(tiny.isTradable(BID));
        assertTrue(tiny.isTradable(ASK));
        // 20000000 is twice the largest rung of 10000000.
        Price large = laddered(factory.createLadderedSpotPrice(EURUSD, CLIENT, EUR, 20000000));
        factory.setLiquidityBreachUntradable(large, BID);
        assertFalse(large.isTradable(ASK));
        Price christmas = factory.createLadderedOutrightPrice(EURUSD, CLIENT, EUR, 1000000);
        // The value date set here is expected to be a holiday, so both sides become untradable.
        christmas.getOutrightLeg().setValueDate(FinDate.parse("25-Dec-2026", "dd-MMM-yyyy"));
        factory.setHolidaysUntradable(christmas);
        assertFalse(christmas.isTradable(BID) || christmas.isTradable(ASK));
    }

    @Test
    public void extraDecimalsAreThePairsCappedByTheClientProfile() {
        // A different client key, asked for first so the factory's one-client cache reloads for
        // CLIENT.
        ClientProfile otherClient = new ClientProfile();
        otherClient.setClientPK(ClientPK.valueOf("EU0000001", "WLC1"));
        SpotCcyPairSalesSpread eurusdSpread = ((SpotSalesSpreadGroupRepository) lookup("SpotSalesSpreadGroupRepository"))
                .findSpotSalesSpreadGroupByPK(SpotSalesSpreadGroupPK.create("testSpotSg", "DBAG")).getCcyPairSpread(EURUSD);
        ClientProfile profile = new ClientProfile();
        profile.setClientPK(CLIENT);
        // The client allows 1 extra decimal and the EURUSD spread allows 2; the expected result is
        // 1, the smaller.
        profile.setAdditionalSpotDecimals(1);
        eurusdSpread.setAdditionalSpotDecimals(2);
        try {
            // the cache holds one client: asking for another one first makes it reload
            factory.getExtraDecimals(otherClient, EURUSD);
            assertEquals(1, factory.getExtraDecimals(profile, EURUSD));
            // EURJPY gets no extra decimals here, so 0.
            assertEquals(0, factory.getExtraDecimals(profile, EURJPY));
        } finally {
            // Restores the shared spread group, then asks for the other client so CLIENT's
            // settings are no longer cached.
            eurusdSpread.setAdditionalSpotDecimals(0);
            factory.getExtraDecimals(otherClient, EURUSD);
        }
    }

    @Test
    public void latestPriceForAnOutrightTradeIsFullyPriced() {
        // A client outright for 1000000 EUR at 1M, dealt on the ask.
        Trade trade = new Trade();
        trade.setProduct(Product.OUTRIGHT);
        trade.setSource(TradeSource.CLIENT);
        trade.setCcyPair(EURUSD);
        trade.setTradeCcy(EUR);
        trade.setClientPk(CLIENT);
        trade.setNearTenor("1M");
        trade.setBankNearDealtAmount(1000000, ASK);

        Price price = factory.getLatestPriceForTrade(trade, false);
        assertTrue(price.isValid());
        assertEquals(eurusdQuotes.getMaturityDateFromTenorId("1M").getTime(), price.getOutrightLeg().getValueDate().getDate().getTime());
        // The ask points are the 1M quote before spot adjustment, scaled from pips by 1e-4.
        assertEquals(points("1M", false) * 1e-4, price.getOutrightLeg().getTraderSwapPoints(ASK), 1e-12);
        // the trade's own amount is taken back out of the used liquidity, never below nothing used
        assertEquals(0, price.getSpotLiquidity().getLiquidityUsed(ASK), 0);
        // With nothing used, the whole ask maximum is available.
        assertEquals(price.getSpotLiquidity().getMaxLiquidity(ASK), price.getSpotLiquidity().getLiquidityAvailable(ASK), 0);
    }

    @Test
    public void pipWaiversAreOverriddenOrDerivedFromTheClientsEurusdWaiver() {
        PipWaiverCalculator calculator = (PipWaiverCalculator) lookup("PipWaiverCalculator");
        // Waivers set for this client: 0.3 on USDJPY and 0.5 on EURUSD.
        assertEquals(0.3, calculator.getSpotPipWaiver(CLIENT, coreSpot(USDJPY)), 1e-9);
        assertEquals(0.5, calculator.getSpotPipWaiver(CLIENT, coreSpot(EURUSD)), 1e-9);
        // 2 EURUSD pips at 1.10 are 0.0272727 at 150, rounded down to 0.001: 2.7 USDJPY pips
        assertEquals(2.7, calculator.deriveSpotPipWavier(USDJPY, 2, 0.0001, 1.10, 150, 0.001, 0.01), 1e-9);
    }

    @Test
    public void efpChargesWidenAnOutrightAndRoundItFairly() {
        // 1M outright 1.17175/1.17205, with a sales markup of 0.03 pips on the bid: 1.171747
        Price price = outright("1M", null);
        price.getOutrightLeg().setSalesSpotMarkup(0.000003, BID);
        // the configured account EFPUSD, an EFP contract on EURUSD: 1.0 EUR execution charge
        CcyPair contract = CcyPair.createCcyPair("EFPUSD");
        // Built by hand: charges in EUR of 1.0 exchange and 0.5 clearing, a contract size of
        // 125000, and outright rounding to 0.00001.
        EfpConfig efp = new EfpConfig();
        efp.setContractCcyPair(contract);
        efp.setUnderlyingCcyPair(EURUSD);
        efp.setExchangeChargesCcy(EUR);
        efp.setFutureExchangeCharge(1.0);
        efp.setFutureClearingCharge(0.5);
        efp.setContractSize(125000);
        efp.setOutrightRounding(0.00001);
        PriceConfig priceConfig = new PriceConfig();
        priceConfig.setEfpConfig(efp);
        // These rate components hold only this config, and they become the price's components.
        RateComponents rateComponents = new RateComponents(contract, false);
        rateComponents.setPriceConfig(priceConfig);
        price.setCcyPair(contract);
        price.setRateComponents(rateComponents);

        ((EfpCharger) lookup("EfpCharger")).applyEfpCharges(price);
        // 2.5 EUR * 1.1701 / 125000 = 0.0000234 off the bid and onto the ask: 1.1717236/1.1720734.
        // The bid moves least when rounded to 0.00001, so it stays there and the ask follows one
        // rounded spread (0.00035) above it.
        assertEquals(1.17172, price.getOutrightLeg().getSalesOutright(BID), 1e-9);
        assertEquals(1.17207, price.getOutrightLeg().getSalesOutright(ASK), 1e-9);
    }

    @Test
    public void pricingIsEnabledOnlyWhileEveryConfiguredSourceIs() {
        PricingStatusProvider provider = (PricingStatusProvider) lookup("PricingStatusProvider");
        // Every source is enabled first, so the result does not rest on what the start or earlier
        // tests left.
        PricingStatusSource[] sources = provider.getSources();
        assertEquals(4, sources.length);
        for (int i = 0; i < sources.length; i++) {
            provider.setPricingEnabled(sources[i], true);
        }
        assertTrue(provider.isPricingEnabled());
        assertNull(provider.getFirstSuspendedSource());
        // Disabling any one source turns pricing off and makes it the first suspended source.
        provider.setPricingEnabled(PricingStatusSource.REFLEX, false);
        assertFalse(provider.isPricingEnabled());
        assertEquals(PricingStatusSource.REFLEX, provider.getFirstSuspendedSource());
    }

    private static Object lookup(String name) {
        return Registry.getInstance().lookup(name);
    }

    /**
     * Create, validate, then price; each helper validates before any pricer runs.
     */
    private static Price coreSpot(CcyPair ccyPair) {
        Price price = factory.createCoreSpotPrice(ccyPair, CLIENT);
        factory.validatePrice(price);
        spotPricer.price(price);
        return price;
    }

    /**
     * Validated, with no liquidity used yet, whatever other clients of the start have used.
     */
    private static Price laddered(Price price) {
        factory.validatePrice(price);
        price.getSpotLiquidity().setLiquidityUsed(BID, 0);
        price.getSpotLiquidity().setLiquidityUsed(ASK, 0);
        return price;
    }

    /**
     * Sets the tenor, or the value date when tenor is null, clears used liquidity, then runs the
     * spot pricer and then the forward pricer.
     */
    private static Price outright(String tenor, FinDate valueDate) {
        Price price = factory.createLadderedOutrightPrice(EURUSD, CLIENT, EUR, 1000000);
        if (tenor != null) {
            price.getOutrightLeg().setTenor(tenor);
        } else {
            price.getOutrightLeg().setValueDate(valueDate);
        }
        laddered(price);
        spotPricer.price(price);
        fwdPricer.price(price);
        return price;
    }

    /**
     * Quoted points before spot adjustment, in pips, from the shared EURUSD quote set.
     */
    private static double points(String tenor, boolean bid) {
        PointsLeg leg = eurusdQuotes.getFwdByTenor(tenor).getPointsLeg();
        return bid ? leg.getBeforeSpotAdjustedBidPoints() : leg.getBeforeSpotAdjustedAskPoints();
    }

    /**
     * Straight-line from the low to the high tenor's points; ratio 0 gives the low tenor and 1 the
     * high.
     */
    private static double interpolate(String loTenor, String hiTenor, boolean bid, double ratio) {
        return points(loTenor, bid) + (points(hiTenor, bid) - points(loTenor, bid)) * ratio;
    }

    /**
     * Seven days after the 1W maturity, as a GMT date.
     */
    private static FinDate twoWeeksAfterSpot() {
        return FinDate.forGmtDate(new Date(eurusdQuotes.getMaturityDateFromTenorId("1W").getTime())).addDays(7);
    }

    /**
     * 0 at the 1W maturity and 1 at the 1M; for example, 7 days past 1W with 21 days between the
     * two gives 1/3.
     */
    private static double ratioBetween1WAnd1M(Price price) {
        long lo = eurusdQuotes.getMaturityDateFromTenorId("1W").getTime();
        long hi = eurusdQuotes.getMaturityDateFromTenorId("1M").getTime();
        return (price.getOutrightLeg().getValueDate().getDate().getTime() - lo) / (double) (hi - lo);
    }
}
