/*
 * Checks three conversions against the components StartedServices starts: trade requests into
 * Trade objects, feed TradeLites into Trades and back, and prices or trades into
 * PriceComponentsIds. Requests come either from TradeRequestFactory with the hand-built spotPrice
 * attached, or from fake, a reflection proxy that answers only the getters a case names. A
 * cancellation finds its original in the registered TradeRepository, where trade "7" stays stored
 * for the rest of the run. Many assertions join several fields with '/' so that one comparison
 * covers them, e.g. book, trader id and location as "LDN-EURUSD/PWO/LDN".
 */
package com.db.abfx.cash.common.converter;

import com.db.abfx.cash.common.StartedServices;
import com.db.abfx.cash.common.domain.Price;
import com.db.abfx.cash.common.domain.PriceComponentsIds;
import com.db.abfx.cash.common.domain.PriceLeg;
import com.db.abfx.cash.common.domain.Product;
import com.db.abfx.cash.common.domain.trade.Trade;
import com.db.abfx.cash.common.domain.trade.TradeAction;
import com.db.abfx.cash.common.domain.trade.TradeProcessingDetails;
import com.db.abfx.cash.common.domain.trade.TradeRequestType;
import com.db.abfx.cash.common.domain.trade.TradeState;
import com.db.fxit.fxplusimpl.coreserver.trading.DefaultOutrightTrade;
import com.db.fxit.fxplusimpl.coreserver.trading.DefaultSwapTrade;
import com.db.fxit.fxplusimpl.entitylite.DefaultTradeLegLite;
import com.db.fxit.fxplusimpl.entitylite.DefaultTradeLite;
import com.db.fxit.fxplusimpl.gui.fxplusapplet.util.TradeRequestFactory;
import com.db.fxit.fxplusimpl.pricing.quote.DefaultCcyPairData;
import com.db.fxit.fxplusimpl.pricing.quote.DefaultQuoteSet;
import com.db.fxplus.coreserver.trading.CancellationRequest;
import com.db.fxplus.coreserver.trading.ManualTradeRequest;
import com.db.fxplus.coreserver.trading.TradeLeg;
import com.db.fxplus.coreserver.trading.TradeRequest;
import com.db.fxplus.coreserver.trading.TradedProduct;
import com.db.fxplus.entity.manager.TradeRepository;
import com.db.fxplus.entitylite.TradeLegLite;
import com.db.fxplus.entitylite.TradeLite;
import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.fxplus.pricing.quote.Spot;
import com.db.fxplus.pricing.quote.SpotLeg;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.FinDate;
import com.db.tradingplus.common.domain.MarketSide;
import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.system.Registry;
import org.junit.BeforeClass;
import org.junit.Test;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * TradeRequestConverter, TradeLiteToTradeConverter and PriceComponentsIdsFactory, run
 * against the shipped components (node "DBAG", client EU0000001, dealer FT_PWO trading from LDN,
 * book LDN-EURUSD for area USDCCY and portfolio EURUSDSP).
 */
public class ConverterTest {

    private static final CcyPair EURUSD = CcyPair.createCcyPair("EURUSD");
    private static final ClientPK CLIENT = ClientPK.valueOf("EU0000001", "DBAG");
    /**
     * Five dot-separated parts, the shape BookingInfoRepositoryMock requires: the third is the
     * dealer, the last two the area and portfolio.
     */
    private static final String SPOT_ROUTING = "local.reflex.FT_PWO.USDCCY.EURUSDSP";
    private static final Date TRADE_TIME = new Date(1710324000000L); // 13-Mar-2024 10:00 GMT
    private static final Date SPOT_DATE = new Date(1710460800000L);  // 15-Mar-2024
    private static final Date FAR_DATE = new Date(1718582400000L);   // 17-Jun-2024

    @BeforeClass
    public static void startServices() throws Exception {
        StartedServices.start();
    }

    @Test
    public void tradeRequestIsConverted() {
        // The client sells 1,000,000 EUR, so the bank buys: MarketSide.BID.
        TradeRequest request = TradeRequestFactory.createSpotTradeRequest('C', "Q1", 1.1700, "EURUSD", 'S', 'L',
                1000000, "TRADER1", "EU0000001", "CLIENT_TRADE_REQUEST_TYPE", false);
        // The request gets the hand-built price; the expected "LDN-EURUSD/PWO/LDN" is what the
        // booking data gives for that price's dealer FT_PWO, area USDCCY and portfolio EURUSDSP.
        request.setPrice(spotPrice());
        Trade trade = TradeRequestConverter.convert(request);

        assertSame(TradeAction.NEW, trade.getTradeAction());
        assertSame(TradeState.BOOKED, trade.getState());
        assertSame(TradeRequestType.CLIENT_TRADE_REQUEST_TYPE, trade.getTradeRequestType());
        assertEquals(CLIENT, trade.getClientPk());
        assertEquals(request.getRequestRef(), trade.getRequestRef());
        // Positive because the bank buys the 1,000,000 EUR base amount.
        assertEquals(1000000, trade.getBankNearLeftAmount(), 0);
        // 1.1700 is both the request's rate and the price's bid, so this check passes whichever of
        // the two the converter takes.
        assertEquals(1.1700, trade.getSpotTraderRate(), 0);
        assertEquals(FinDate.forGmtDate(SPOT_DATE), trade.getSpotValueDate());
        assertEquals("LDN-EURUSD/PWO/LDN", trade.getSpotBook() + "/" + trade.getSpotTraderId() + "/" + trade.getSpotTraderLocation());
    }

    @Test
    public void orderGeneratedRequestIsConvertedWithThePriceItBuilds() {
        // No priceTO: the price is built from the quote set and its spot leg gives the dealer.
        QuoteSet quoteSet = new DefaultQuoteSet("QS1", new Spot(new SpotLeg(SPOT_DATE, 1.1700, 1.1702, SPOT_ROUTING)),
                "EURUSD", new DefaultCcyPairData("EURUSD", (byte) 4, (byte) 4, (byte) 4, (byte) 2), 0, true, QuoteSet.FWD_TYPE);
        // getPrice is not among the answers, so it gives null until the converter calls setPrice,
        // which the fake stores under getPrice; that is how the assertion below reads the built
        // price back. Values for primitive-returning getters are boxed in their exact wrapper
        // type, such as Character for getSource, Double for getOrderAmount and Boolean for
        // dealtOnLeftSide, since the proxy unboxes them on return.
        TradeRequest request = (TradeRequest) fake(TradeRequest.class, new Object[] {
                "getClientId", "EU0000001", "getUserId", "TRADER1", "getRequestRef", "REQ-O1", "getRequestTime", TRADE_TIME,
                "getSource", new Character('O'), "getCcyPair", EURUSD, "getProduct", Product.SPOT,
                "getOrderLegId", "leg-1", "getOrderAmount", new Double(2000000), "getOrderRemainingAmount", new Double(1000000),
                "getTradedProduct", new TradedProduct(1.1702, 0, 0, false, null, false, null, false),
                "dealtOnLeftSide", Boolean.TRUE, "getLeftRight", new Character('L'), "getMarketSide", MarketSide.ASK,
                "getDealtAmount", new Double(1000000), "getTradeRequestType", "CLIENT_TRADE_REQUEST_TYPE",
                "getQuoteSet", quoteSet, "getOverrideMarketPrice", new Double(1.1701), "getOverrideClientPrice", new Double(Double.NaN)});
        Trade trade = TradeRequestConverter.convert(request);

        assertEquals("FT_PWO", request.getPrice().getSpotLeg().getReflexDealer());
        assertEquals("LDN-EURUSD/PWO/LDN", trade.getSpotBook() + "/" + trade.getSpotTraderId() + "/" + trade.getSpotTraderLocation());
        // ASK means the client buys, so the bank gives up the base amount and the sign is
        // negative.
        assertEquals(-1000000, trade.getBankNearLeftAmount(), 0);
        // The trader rate follows getOverrideMarketPrice, 1.1701, rather than the quote set's
        // 1.1702 ask, while the client rate below follows the traded product's 1.1702.
        assertEquals(1.1701, trade.getSpotTraderRate(), 0);
        assertEquals(1.1702, trade.getSpotClientRate(), 0);
        assertEquals("leg-1/2000000/1000000", trade.getOrderLegId() + "/" + trade.getMarketplaceOrderAmount() + "/" + trade.getMarketplaceOrderRemainingAmount());
    }

    @Test
    public void cancellationRequestCopiesTheTradeToCancel() {
        TradeLeg spotLeg = new TradeLeg(1000000, 1170000, 1.1700, 1.1699, SPOT_DATE, SPOT_ROUTING);
        ((TradeRepository) Registry.getInstance().lookup("TradeRepository")).store("7", new DefaultOutrightTrade(
                "EURUSD", "SPOT", 'S', true, "BOOKED", 'C', TRADE_TIME, "EU0000001", "Euro Client One Ltd", "cref",
                "TRADER1", 'C', false, false, null, null, "SSI", "comment", 4, 4, 4, 5, 6, 6, spotLeg, spotLeg, null, 0, 0));
        // The fake answers getTradeIdToCancel with "7", the key the store call above used, so the
        // store must come first for the converter to find the trade it copies.
        Trade trade = TradeRequestConverter.convert((CancellationRequest) fake(CancellationRequest.class, new Object[] {
                "getTradeIdToCancel", "7", "getClientId", "EU0000001", "getUserId", "TRADER1", "getRequestRef", "REQ-C1",
                "getRequestTime", TRADE_TIME, "getSource", new Character('C')}));

        assertSame(TradeAction.CANCELLATION, trade.getTradeAction());
        assertEquals(new Long(7), trade.getReplacesTradeId());
        assertSame(TradeState.BOOKED, trade.getState());
        assertEquals(CLIENT, trade.getPricingClientPk());
        // 'S': the bank sells the base amount and receives the quoted one.
        assertEquals(-1000000, trade.getBankNearLeftAmount(), 0);
        assertEquals(1170000, trade.getBankNearRightAmount(), 0);
        assertEquals("LDN-EURUSD/PWO/SSI", trade.getSpotBook() + "/" + trade.getSpotTraderId() + "/" + trade.getDeliveryInstruction());
    }

    @Test
    public void manualTradeRequestCopiesItsSwap() {
        // A far routing with another dealer, LN_PWO, and another portfolio, EURUSDFW, so the
        // assertions can tell which leg's routing each field follows.
        String farRouting = "local.reflex.LN_PWO.USDCCY.EURUSDFW";
        TradeLeg spotLeg = new TradeLeg(1000000, 1170000, 1.1700, 1.1699, SPOT_DATE, SPOT_ROUTING);
        TradeLeg farLeg = new TradeLeg(1000000, 1172500, 1.1725, 1.1724, FAR_DATE, farRouting);
        Trade trade = TradeRequestConverter.convert((ManualTradeRequest) fake(ManualTradeRequest.class, new Object[] {
                "getTrade", new DefaultSwapTrade("EURUSD", 'B', true, "BOOKED", 'C', TRADE_TIME, "EU0000001",
                        "Euro Client One Ltd", "cref", "TRADER1", 'C', false, true, "S-SPOT-3M", null, "SSI", "comment",
                        4, 4, 4, 5, 6, 6, spotLeg, spotLeg, spotLeg, farLeg, 25, 25, true),
                "getClientId", "EU0000001", "getUserId", "TRADER1", "getRequestRef", "REQ-M1", "getRequestTime", TRADE_TIME,
                "getSource", new Character('C')}));

        assertSame(Product.SWAP, trade.getProduct());
        // 'B' swap: the bank sells the base amount near and buys it back far.
        assertEquals(-1000000, trade.getBankNearLeftAmount(), 0);
        assertEquals(1000000, trade.getBankFarLeftAmount(), 0);
        // The quoted amount the bank pays on buying back: -(1,000,000 × 1.1725) = -1,172,500.
        assertEquals(-1172500, trade.getBankFarRightAmount(), 0);
        assertEquals(FinDate.forGmtDate(FAR_DATE), trade.getFarValueDate());
        assertEquals("SPOT/3M/25.0", trade.getNearTenor() + "/" + trade.getFarTenor() + "/" + trade.getSwapPoints());
        // The spot leg shares the near routing, so the forward booking follows the far leg.
        assertEquals(farRouting, trade.getForwardRoutingInfo());
        // The spot book still comes from the near routing, whose area and portfolio map to
        // LDN-EURUSD.
        assertEquals("LDN-EURUSD", trade.getSpotBook());
    }

    @Test
    public void toTradeRebuildsTheTradeWhoseLiquidityIsReleased() {
        TradeRequest request = TradeRequestFactory.createSpotTradeRequest('C', "Q1", 1.1700, "EURUSD", 'S', 'L',
                1000000, "TRADER1", "EU0000001", "CLIENT_TRADE_REQUEST_TYPE", false);
        request.setPrice(spotPrice());
        // toTrade takes the node id separately; here it is read from the price's client key, so it
        // is DBAG, and both the liquidity and the pricing client keys come out equal to CLIENT.
        Trade trade = TradeRequestConverter.toTrade(request, request.getPrice().getClientPK().getNodeId());

        assertSame(TradeState.BOOKED, trade.getState());
        assertEquals(CLIENT, trade.getLiquidityUsageClientPk());
        assertEquals(CLIENT, trade.getPricingClientPk());
        assertSame(request.getMarketSide(), trade.getMarketSide());
        assertEquals(1000000, Math.abs(trade.getClientNearLeftAmount()), 0);
        assertEquals(FinDate.forGmtDate(SPOT_DATE), trade.getNearValueDate());
        assertEquals(request.getRequestRef(), trade.getClientReference());
    }

    @Test
    public void tradeLitesFromTheFeedBecomeTrades() {
        // Server-view legs: the spot leg buys 1,000,000 EUR against -1,170,000 USD, and the far
        // leg reverses it for 1,172,500 USD.
        TradeLegLite spot = new DefaultTradeLegLite("15-Mar-2024", "EUR", 1000000, "USD", -1170000, 1.17);
        TradeLegLite far = new DefaultTradeLegLite("17-Jun-2024", "EUR", -1000000, "USD", 1172500, 1.1725);
        Trade spotTrade = TradeLiteToTradeConverter.convertTradeLite(lite("SPOT", new TradeLegLite[] {spot}, 'B', ""));
        assertEquals(CLIENT, spotTrade.getClientPk());
        assertEquals(new Long(101), spotTrade.getTradeId());
        assertSame(TradeState.BOOKED, spotTrade.getState());
        assertEquals(1000000, spotTrade.getBankNearLeftAmount(), 0);
        assertEquals(FinDate.forGmtDate(SPOT_DATE), spotTrade.getNearValueDate());
        assertEquals(0, spotTrade.getSpotClientRate(), 0);

        Trade swap = TradeLiteToTradeConverter.convertTradeLite(lite("SWAP", new TradeLegLite[] {spot, far}, 'B', ""));
        assertSame(Product.SWAP, swap.getProduct());
        assertEquals(1.17, swap.getSpotClientRate(), 0);
        assertEquals(1172500, swap.getBankFarRightAmount(), 0);
        assertEquals(1.1725, swap.getFarClientRate(), 0);
        assertEquals(FinDate.forGmtDate(FAR_DATE), swap.getFarValueDate());
        assertEquals(EURUSD.getBaseCcy(), swap.getTradeCcy());
    }

    @Test
    public void convertedTradeBecomesALiteAndReverses() {
        TradeRequest request = TradeRequestFactory.createSpotTradeRequest('C', "Q1", 1.1700, "EURUSD", 'S', 'L',
                1000000, "TRADER1", "EU0000001", "CLIENT_TRADE_REQUEST_TYPE", false);
        request.setPrice(spotPrice());
        TradeLite lite = TradeLiteToTradeConverter.convertTradeToTradeLite(TradeRequestConverter.convert(request));

        assertTrue(lite.isServerView());
        assertEquals('B', lite.getBuySell());
        assertEquals("Euro Client One Ltd/EU0000001/" + request.getRequestRef(),
                lite.getClientName() + "/" + lite.getClientId() + "/" + lite.getRequestRef());
        assertEquals("15-Mar-2024", lite.getSpotLeg().getValueDate());
        assertEquals(1000000, lite.getSpotLeg().getCcy1Amount(), 0);

        // Reversal switches to the client's view: the side flips from 'B' to 'S' and both currency
        // amounts change sign, as the next lines check.
        TradeLite reversed = TradeLiteToTradeConverter.reverseTradeLite(lite);
        assertFalse(reversed.isServerView());
        assertEquals('S', reversed.getBuySell());
        assertEquals(-1000000, reversed.getSpotLeg().getCcy1Amount(), 0);
        assertEquals(-lite.getSpotLeg().getCcy2Amount(), reversed.getSpotLeg().getCcy2Amount(), 0);
    }

    @Test
    public void priceComponentsIdsComeFromPriceOrTrade() {
        PriceComponentsIdsFactory factory = new PriceComponentsIdsFactory();
        Price price = new Price();
        price.setCcyPair(EURUSD);
        price.setProduct(Product.OUTRIGHT);
        price.setSpotRateId("R1");
        price.setShadeId("S1");
        price.setFwdQuoteSetId("Q1");
        PriceComponentsIds ids = factory.createPriceComponentsIds(price);
        assertEquals("EURUSD/R1/S1/Q1", ids.getCcyPair().getCode() + "/" + ids.getSpotRateId() + "/" + ids.getShadeId() + "/" + ids.getFwdQuoteSetId());

        Trade trade = new Trade();
        trade.setCcyPair(EURUSD);
        trade.setProduct(Product.SPOT);
        trade.setInterestPricing(true);
        TradeProcessingDetails details = new TradeProcessingDetails();
        details.setSpotRateId("R2");
        details.setShadeId("S2");
        details.setFwdQuoteSetId("Q2");
        details.setBasePositionId("P1");
        details.setQuotedPositionId("P2");
        // The ids come from the processing details, while the trade's product and interest flag
        // decide which of them are kept.
        ids = factory.createPriceComponentsIds(trade, details);
        // A spot trade has no forward quote set; an interest-priced one has positions.
        assertNull(ids.getFwdQuoteSetId());
        assertEquals("R2/S2/P1/P2", ids.getSpotRateId() + "/" + ids.getShadeId() + "/" + ids.getBasePositionId() + "/" + ids.getQuotedPositionId());
    }

    /**
     * A two-way spot price with bid 1.1700 and ask 1.1702 at four decimals, carrying the dealer,
     * area and portfolio the booking data resolves; its value date is SPOT_DATE, which the
     * converted trades are checked against.
     */
    private static Price spotPrice() {
        Price price = new Price();
        price.setCcyPair(EURUSD);
        price.setClientPK(CLIENT);
        price.setSpotTicksize(4);
        price.setTraderSpotDecimals(4);
        price.setReflexSpotRounding(0.0001);
        PriceLeg spotLeg = new PriceLeg();
        spotLeg.setValueDate(FinDate.forGmtDate(SPOT_DATE));
        spotLeg.setTraderSpot(1.1700, MarketSide.BID);
        spotLeg.setTraderSpot(1.1702, MarketSide.ASK);
        spotLeg.setReflexDealer("FT_PWO");
        spotLeg.setArea("USDCCY");
        spotLeg.setPortfolio("EURUSDSP");
        price.setSpotLeg(spotLeg);
        return price;
    }

    /** A booked server-view lite of client EU0000001 as the shipped static data describes it. */
    private static TradeLite lite(String product, TradeLegLite[] legs, char buySell, String ndfDate) {
        return new DefaultTradeLite(true, "101", product, "EURUSD", "Euro Client One Ltd", "EUCL1", "FX Desk London",
                "TRADER1", 'C', true, "13-Mar-2024", TRADE_TIME, 'B', 1.17, 4, 4, 5, 6, 'L', legs, 2, 2, 'N', buySell,
                null, null, 'C', "leg-1", "EU0000001", "CORPORATE", ndfDate, "REQ-1", "SSI", 500000, 1000000, true);
    }

    /**
     * An implementation of the interface that answers each named method with its value (zero,
     * false or null when not named); a setter keeps its value for the matching getter.
     */
    private static Object fake(Class type, Object[] answers) {
        // answers is a flat list of name, value pairs; an odd length throws
        // ArrayIndexOutOfBoundsException, and a repeated name keeps its last value.
        final Map values = new HashMap();
        for (int i = 0; i < answers.length; i += 2) {
            values.put(answers[i], answers[i + 1]);
        }
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) {
                if (method.getName().startsWith("set")) {
                    // A setter stores its argument under the matching get name, so setPrice feeds
                    // getPrice; an is-prefixed getter isn't linked this way.
                    values.put("get" + method.getName().substring(3), args[0]);
                    return null;
                }
                Class returned = method.getReturnType();
                // A named method returns its value, which for a primitive return type must be the
                // matching wrapper or the proxy throws ClassCastException; an unnamed method with
                // an object or void return gives null.
                if (values.containsKey(method.getName()) || !returned.isPrimitive() || returned == void.class) {
                    return values.get(method.getName());
                }
                // An unnamed primitive method returns the element of a new one-element array,
                // which is its default: 0 for int or double, false for boolean. equals, hashCode
                // and toString reach this handler too, giving false, 0 and null.
                return Array.get(Array.newInstance(returned, 1), 0);
            }
        });
    }
}
