/*
 * Runs whole prices through the registered pricing chain: PriceFactory creates and validates a
 * laddered price, SpotPricer (and FwdPricer for outrights) fills in the trader rates, and the
 * sales spreader widens them. The tests compare sales spot and swap points per side, both with and
 * without the white-label markup, against the shipped spreads. One test swaps a client's spread
 * for a capped group and puts the shipped spread back in a finally block, so later tests still see
 * the shipped data. Services are looked up in the registry on each call; only the price factory is
 * cached at start.
 */
package com.db.abfx.cash.common.service.spread;

import static org.junit.Assert.assertEquals;

import com.db.abfx.cash.common.StartedServices;
import com.db.abfx.cash.common.domain.Price;
import com.db.abfx.cash.common.domain.PriceLeg;
import com.db.abfx.cash.common.domain.spread.SalesSpreadMethod;
import com.db.abfx.cash.common.domain.spread.SalesSpreadUnit;
import com.db.abfx.cash.common.domain.spread.SpotCcyPairSalesSpread;
import com.db.abfx.cash.common.domain.spread.SpotSalesSpread;
import com.db.abfx.cash.common.domain.spread.SpotSalesSpreadGroup;
import com.db.abfx.cash.common.service.fwdpricer.FwdPricer;
import com.db.abfx.cash.common.service.pricefactory.PriceFactory;
import com.db.abfx.cash.common.service.spotpricer.SpotPricer;
import com.db.tradingplus.common.domain.Ccy;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.MarketSide;
import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.domain.pk.SpotSalesSpreadGroupPK;
import com.db.tradingplus.common.system.Registry;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The configured sales spreads (100 % of the trader markup on spot; 150 %, and 200 % at 6M, of
 * the trader width on forwards) and, for the white-label client EU0000002, the WLC markup on top.
 * EURUSD trades at 1.1700 / 1.1702 in the shipped data.
 */
public class SalesSpreaderTest {

    private static final ClientPK WLC_CLIENT = ClientPK.valueOf("EU0000002", "DBAG");

    private static PriceFactory priceFactory;

    @BeforeClass
    public static void start() throws Exception {
        StartedServices.start();
        // Cached after start, because the lookup only works once the registry is up.
        priceFactory = (PriceFactory) Registry.getInstance().lookup("PriceFactory");
    }

    /**
     * Also catches an unset max spread (0, as every shipped group has) being taken as a cap, which
     * collapsed the sales price to mid.
     */
    @Test
    public void spotSpreadAndWlcMarkupWidenEachSide() {
        PriceLeg leg = spreadSpot(WLC_CLIENT).getSpotLeg();

        // The second argument, false, leaves out the WLC markup. Each side moves out by 0.0001
        // (1.1700 to 1.1699, 1.1702 to 1.1703), and the WLC markup adds a further 0.0002 per side
        // (1.1697 / 1.1705).
        assertEquals(1.1699, leg.getSalesSpot(MarketSide.BID, false), 1e-9);
        assertEquals(1.1703, leg.getSalesSpot(MarketSide.ASK, false), 1e-9);
        assertEquals(1.1697, leg.getSalesSpot(MarketSide.BID), 1e-9);
        assertEquals(1.1705, leg.getSalesSpot(MarketSide.ASK), 1e-9);

        // the cross of the shipped pairs has spreads in both groups too
        leg = spreadSpot(CcyPair.createCcyPair("EURJPY"), WLC_CLIENT).getSpotLeg();
        assertEquals(181.54, leg.getSalesSpot(MarketSide.BID, false), 1e-9);
        assertEquals(181.74, leg.getSalesSpot(MarketSide.ASK), 1e-9);
    }

    @Test
    public void configuredMaxSpreadCapsTheSpotSpread() {
        ClientPK client = ClientPK.valueOf("EU0000001", "DBAG");
        SpotSalesSpreadRepository spreads = (SpotSalesSpreadRepository) Registry.getInstance().lookup("SpotSalesSpreadRepository");
        // Kept so that the finally block can restore it. Otherwise the capped spread would stay in
        // the shared repository for this client.
        SpotSalesSpread shipped = spreads.findSpotSalesSpreadByClient(client);
        SpotCcyPairSalesSpread pips = new SpotCcyPairSalesSpread();
        pips.setCcyPair(CcyPair.EURUSD);
        pips.setMethod(SalesSpreadMethod.MARKUP);
        pips.setUnit(SalesSpreadUnit.PIP);
        pips.setBid(3);
        pips.setAsk(3);
        pips.setMaxSpread(4);
        SpotSalesSpreadGroup group = new SpotSalesSpreadGroup();
        group.setSpotSalesSpreadGroupPK(SpotSalesSpreadGroupPK.create("cappedSg", "DBAG"));
        group.setCcyPairSpreads(new SpotCcyPairSalesSpread[] {pips});
        ((SpotSalesSpreadGroupRepository) Registry.getInstance().lookup("SpotSalesSpreadGroupRepository")).writeSpotSalesSpreadGroup(group);
        SpotSalesSpread capped = new SpotSalesSpread();
        capped.setClientPK(client);
        capped.setTier1SpreadGroupIds(new String[] {"cappedSg"});
        capped.setTier2SpreadGroupIds(new String[] {"cappedSg"});
        capped.setTier3SpreadGroupIds(new String[] {"cappedSg"});
        spreads.writeSpotSalesSpread(capped);
        try {
            // 2 pips trader spread + 3 pips a side would be 8 pips; the cap leaves 4
            PriceLeg leg = spreadSpot(client).getSpotLeg();
            // The cap keeps 4 pips around mid: mid 1.1701 minus 0.0002 gives 1.1699, and plus
            // 0.0002 gives 1.1703.
            assertEquals(1.1699, leg.getSalesSpot(MarketSide.BID), 1e-9);
            assertEquals(1.1703, leg.getSalesSpot(MarketSide.ASK), 1e-9);
        } finally {
            spreads.writeSpotSalesSpread(shipped);
        }
    }

    @Test
    public void fwdSpreadAndWlcMarkupWidenTheSwapPointsPerTenor() {
        // trader points 1M 17.5 / 18.5, 6M 103 / 106
        PriceLeg leg = spreadOutright("1M").getOutrightLeg();
        // At 1M the trader width is 1 pip, and 150% of it is 1.5 pips. The extra 0.5 pip splits
        // into 0.25 per side: 17.25 / 18.75 pips, i.e. 0.001725 / 0.001875.
        assertEquals(0.001725, leg.getSalesSwapPoints(MarketSide.BID, false), 1e-9);
        assertEquals(0.001875, leg.getSalesSwapPoints(MarketSide.ASK, false), 1e-9);

        leg = spreadOutright("6M").getOutrightLeg();
        // At 6M the width is 3 pips, and 200% of it is 6 pips. That adds 1.5 pips per side (101.5
        // / 107.5), and the WLC markup moves each side out by 3 more pips (98.5 / 110.5).
        assertEquals(0.01015, leg.getSalesSwapPoints(MarketSide.BID, false), 1e-9);
        assertEquals(0.01075, leg.getSalesSwapPoints(MarketSide.ASK, false), 1e-9);
        assertEquals(0.00985, leg.getSalesSwapPoints(MarketSide.BID), 1e-9);
        assertEquals(0.01105, leg.getSalesSwapPoints(MarketSide.ASK), 1e-9);
    }

    private static Price spreadSpot(ClientPK client) {
        return spreadSpot(CcyPair.EURUSD, client);
    }

    private static Price spreadSpot(CcyPair ccyPair, ClientPK client) {
        // Asks for 1,000,000 of the pair's base ccy. The spreader runs last, on the trader rates
        // the spot pricer has just set.
        Price price = priceFactory.createLadderedSpotPrice(ccyPair, client, ccyPair.getBaseCcy(), 1000000);
        priceFactory.validatePrice(price);
        ((SpotPricer) Registry.getInstance().lookup("SpotPricer")).price(price);
        ((SpotSalesSpreader) Registry.getInstance().lookup("SpotSalesSpreader")).applySpotSalesSpread(price);
        return price;
    }

    private static Price spreadOutright(String tenor) {
        Price price = priceFactory.createLadderedOutrightPrice(CcyPair.EURUSD, WLC_CLIENT, Ccy.EUR, 1000000);
        // The tenor is set before validation and pricing, so the forward pricer works from 1M or
        // 6M and not from the factory's default leg.
        price.getOutrightLeg().setTenor(tenor);
        priceFactory.validatePrice(price);
        ((SpotPricer) Registry.getInstance().lookup("SpotPricer")).price(price);
        ((FwdPricer) Registry.getInstance().lookup("FwdPricer")).price(price);
        ((FwdSalesSpreader) Registry.getInstance().lookup("FwdSalesSpreader")).applyFwdSalesSpread(price);
        return price;
    }
}
