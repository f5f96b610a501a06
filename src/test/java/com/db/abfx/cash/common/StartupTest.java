/*
 * Starts the shipped components through StartedServices and checks the started list against a
 * table of Registry names and types. The list must have one entry per row, each name must look up
 * an instance of its row's type, and the i-th started component must be the very object the i-th
 * name resolves to, which ties start order to row order. The test then asks the registered
 * PriceFactory for a laddered EURUSD spot price for client EU0000001 at node DBAG. It passes that
 * Price to the registered SpotPricer and checks that the same object ends up valid, tradable on
 * both sides and inside a fixed rate band.
 */
package com.db.abfx.cash.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.db.abfx.cash.common.domain.Price;
import com.db.abfx.cash.common.service.client.ClientProfileRepository;
import com.db.abfx.cash.common.service.dampedspotrate.DampedSpotRateCalculator;
import com.db.abfx.cash.common.service.dbmp.MarketplaceOrderCache;
import com.db.abfx.cash.common.service.dbmp.MarketplaceOrderNotificationHistory;
import com.db.abfx.cash.common.service.efp.EfpCharger;
import com.db.abfx.cash.common.service.efp.EfpClientCcyPairAccountRepository;
import com.db.abfx.cash.common.service.fast.PriceStopBitDecoder;
import com.db.abfx.cash.common.service.fast.PriceStopBitEncoder;
import com.db.abfx.cash.common.service.fwdcomponentsrepository.FwdComponentsRepository;
import com.db.abfx.cash.common.service.fwdpricer.FwdPricer;
import com.db.abfx.cash.common.service.interestapi.ClientInterestConfigRepository;
import com.db.abfx.cash.common.service.liquidity.BatchFwdLockedLiquidity;
import com.db.abfx.cash.common.service.liquidity.BatchSpotLockedLiquidity;
import com.db.abfx.cash.common.service.liquidity.FwdLiquidityCalculator;
import com.db.abfx.cash.common.service.liquidity.FwdLiquidityCategoryRepository;
import com.db.abfx.cash.common.service.liquidity.FwdLiquidityUsage;
import com.db.abfx.cash.common.service.liquidity.SpotLiquidityCalculator;
import com.db.abfx.cash.common.service.liquidity.SpotLiquidityCategoryRepository;
import com.db.abfx.cash.common.service.liquidity.SpotLiquidityUsage;
import com.db.abfx.cash.common.service.liquiditydistributor.LiquidityUpdateDistributor;
import com.db.abfx.cash.common.service.order.OrderLocationRepository;
import com.db.abfx.cash.common.service.order.OrderProcessor;
import com.db.abfx.cash.common.service.order.TakeProfitOrderLegMatcher;
import com.db.abfx.cash.common.service.order.UnitRepository;
import com.db.abfx.cash.common.service.pipwaiver.PipWaiverCalculator;
import com.db.abfx.cash.common.service.pricedistributor.PriceUpdateDistributor;
import com.db.abfx.cash.common.service.pricefactory.PriceFactory;
import com.db.abfx.cash.common.service.pricingstatusprovider.PricingStatusProvider;
import com.db.abfx.cash.common.service.quote.InterestConfigRepository;
import com.db.abfx.cash.common.service.quote.RateComponentsRepository;
import com.db.abfx.cash.common.service.rounder.PriceRounder;
import com.db.abfx.cash.common.service.spotpricer.DecimalPricingSwitcher;
import com.db.abfx.cash.common.service.spotpricer.SpotPricer;
import com.db.abfx.cash.common.service.spread.FwdSalesSpreadRepository;
import com.db.abfx.cash.common.service.spread.FwdSalesSpreader;
import com.db.abfx.cash.common.service.spread.SpotSalesSpreadGroupRepository;
import com.db.abfx.cash.common.service.spread.SpotSalesSpreadRepository;
import com.db.abfx.cash.common.service.spread.SpotSalesSpreader;
import com.db.abfx.cash.common.service.spread.SpotTraderSpreadRepository;
import com.db.abfx.cash.common.service.tenorcalculator.HolidayCalendarResolver;
import com.db.abfx.cash.common.service.tenorcalculator.TenorCalculator;
import com.db.abfx.cash.server.service.bookinginfo.BookingInfoRepository;
import com.db.abfx.cash.server.service.client.ClientRepository;
import com.db.abfx.cash.server.service.pipwaiver.PipWaiverRepository;
import com.db.abrc.miniblotter.MiniBlotterService;
import com.db.fxplus.context.Context;
import com.db.fxplus.context.StaticDataManager;
import com.db.fxplus.entity.manager.TradeRepository;
import com.db.tradingplus.common.domain.Ccy;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.MarketSide;
import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.services.apiconfigurator.ApiConfigurator;
import com.db.tradingplus.common.services.clock.Clock;
import com.db.tradingplus.common.services.commandexecutor.CommandExecutor;
import com.db.tradingplus.common.services.indicativerate.IndicativeRateRepository;
import com.db.tradingplus.common.services.systemdate.SystemDate;
import com.db.tradingplus.common.services.userauthenticator.UserAuthenticator;
import com.db.tradingplus.common.system.Registry;

import java.util.List;

import org.junit.Test;

import ratesapi.fx.common.services.currencydatarepository.CurrencyDataRepository;
import ratesapi.fx.common.services.discountfactorrepository.DiscountFactorRepository;
import ratesapi.fx.common.services.idgenerator.IdGenerator;
import ratesapi.fx.common.services.price.PriceRepository;
import ratesapi.fx.common.services.tradereceiver.TradeReceiver;

/**
 * The shipped components file starts, every Registry name resolves to its component, and a
 * laddered spot price comes back two-way.
 */
public class StartupTest {

    /**
     * Each row pairs the exact name given to Registry.lookup, including a path prefix such as
     * "commonapi/" or a leading slash, with the type its component must be an instance of. Row
     * order is the expected start order. Adding, removing or moving a component in the shipped
     * file needs the same change here, or the size or order check fails.
     */
    private static final Object[][] COMPONENTS = {
        {"commonapi/ApiConfigurator", ApiConfigurator.class},
        {"SystemDate", SystemDate.class},
        {"Clock", Clock.class},
        {"IdGenerator", IdGenerator.class},
        {"CurrencyDataRepository", CurrencyDataRepository.class},
        {"IndicativeRateRepository", IndicativeRateRepository.class},
        {"DiscountFactorRepository", DiscountFactorRepository.class},
        {"PriceRepository", PriceRepository.class},
        {"StaticDataManager", StaticDataManager.class},
        {"Context", Context.class},
        {"UserAuthenticator", UserAuthenticator.class},
        {"TradeRepository", TradeRepository.class},
        {"TradeReceiver", TradeReceiver.class},
        {"CommandExecutor", CommandExecutor.class},
        {"/windowmanager/MiniBlotterService", MiniBlotterService.class},
        {"DecimalPricingSwitcher", DecimalPricingSwitcher.class},
        {"InterestConfigRepository", InterestConfigRepository.class},
        {"RateComponentsRepository", RateComponentsRepository.class},
        {"HolidayCalendarResolver", HolidayCalendarResolver.class},
        {"TenorCalculator", TenorCalculator.class},
        {"FwdComponentsRepository", FwdComponentsRepository.class},
        {"ClientProfileRepository", ClientProfileRepository.class},
        {"ClientInterestConfigRepository", ClientInterestConfigRepository.class},
        {"ClientRepository", ClientRepository.class},
        {"PipWaiverRepository", PipWaiverRepository.class},
        {"BookingInfoRepository", BookingInfoRepository.class},
        {"EfpClientCcyPairAccountRepository", EfpClientCcyPairAccountRepository.class},
        {"SpotSalesSpreadRepository", SpotSalesSpreadRepository.class},
        {"SpotSalesSpreadGroupRepository", SpotSalesSpreadGroupRepository.class},
        {"SpotTraderSpreadRepository", SpotTraderSpreadRepository.class},
        {"FwdSalesSpreadRepository", FwdSalesSpreadRepository.class},
        {"SpotLiquidityCategoryRepository", SpotLiquidityCategoryRepository.class},
        {"FwdLiquidityCategoryRepository", FwdLiquidityCategoryRepository.class},
        {"SpotLiquidityCalculator", SpotLiquidityCalculator.class},
        {"FwdLiquidityCalculator", FwdLiquidityCalculator.class},
        {"BatchSpotLockedLiquidity", BatchSpotLockedLiquidity.class},
        {"BatchFwdLockedLiquidity", BatchFwdLockedLiquidity.class},
        {"SpotLiquidityUsage", SpotLiquidityUsage.class},
        {"FwdLiquidityUsage", FwdLiquidityUsage.class},
        {"PriceRounder", PriceRounder.class},
        {"SpotPricer", SpotPricer.class},
        {"FwdPricer", FwdPricer.class},
        {"SpotSalesSpreader", SpotSalesSpreader.class},
        {"FwdSalesSpreader", FwdSalesSpreader.class},
        {"EfpCharger", EfpCharger.class},
        {"PriceFactory", PriceFactory.class},
        {"PipWaiverCalculator", PipWaiverCalculator.class},
        {"DampedSpotRateCalculator", DampedSpotRateCalculator.class},
        {"PricingStatusProvider", PricingStatusProvider.class},
        {"PriceUpdateDistributor", PriceUpdateDistributor.class},
        {"LiquidityUpdateDistributor", LiquidityUpdateDistributor.class},
        {"UnitRepository", UnitRepository.class},
        {"OrderLocationRepository", OrderLocationRepository.class},
        {"OrderProcessor", OrderProcessor.class},
        {"TakeProfitOrderLegMatcher", TakeProfitOrderLegMatcher.class},
        {"MarketplaceOrderCache", MarketplaceOrderCache.class},
        {"MarketplaceOrderNotificationHistory", MarketplaceOrderNotificationHistory.class},
        {"PriceStopBitEncoder", PriceStopBitEncoder.class},
        {"PriceStopBitDecoder", PriceStopBitDecoder.class},
    };

    @Test
    public void startsTheShippedFileAndPricesATwoWaySpot() throws Exception {
        // StartedServices starts the file once per JVM, so if another test class ran first, this
        // gets the list that class started, along with any state its tests left in the components.
        List started = StartedServices.start();

        // Checked before the loop: a missing component fails here with a count mismatch instead of
        // an IndexOutOfBoundsException from started.get, and an extra one, which the loop would
        // not notice, fails too.
        assertEquals(COMPONENTS.length, started.size());
        for (int i = 0; i < COMPONENTS.length; i++) {
            Object component = Registry.getInstance().lookup((String) COMPONENTS[i][0]);
            // Class.isInstance is false for null, so an unregistered name fails as well, with a
            // message such as "SpotPricer is null"; a wrong type shows the component's toString.
            assertTrue(COMPONENTS[i][0] + " is " + component, ((Class) COMPONENTS[i][1]).isInstance(component));
            // Identity, not equals: the Registry must hold the same instance the start list holds,
            // at the same index as its row.
            assertTrue(COMPONENTS[i][0] + " is not in document order", started.get(i) == component);
        }

        PriceFactory priceFactory = (PriceFactory) Registry.getInstance().lookup("PriceFactory");
        Price price = priceFactory.createLadderedSpotPrice(CcyPair.EURUSD, ClientPK.valueOf("EU0000001", "DBAG"), Ccy.EUR, 1000000);
        // The request is for 1,000,000 EUR; a price the factory rejects fails here, before it
        // reaches the pricer.
        assertTrue(priceFactory.validatePrice(price));
        ((SpotPricer) Registry.getInstance().lookup("SpotPricer")).price(price);

        // These checks read the Price object that was passed to SpotPricer.price;
        // getInvalidityReason is the failure message, so an invalid price reports why.
        assertTrue(price.getInvalidityReason(), price.isValid());
        assertTrue(price.isTradable(MarketSide.BID) && price.isTradable(MarketSide.ASK));
        double bid = price.getSpotLeg().getTraderSpot(MarketSide.BID);
        double ask = price.getSpotLeg().getTraderSpot(MarketSide.ASK);
        // The bid must sit below the ask and both inside 1.16 to 1.18. For instance 1.1700 /
        // 1.1702 passes, while equal sides, a crossed pair or a rate outside the band fails, and
        // the message shows both values.
        assertTrue(bid + " / " + ask, bid > 1.16 && bid < ask && ask < 1.18);
    }
}
