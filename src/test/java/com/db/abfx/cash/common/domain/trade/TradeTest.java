/*
 * Checks that a Trade read back from either encoding (the full writeExternal form or the shorter
 * writeRequestDetails form), and a TradeResult built from it, match the original. swap() sets
 * every field the full form carries to a non-default value. assertSameFields walks the declared
 * instance fields by reflection and fails if a field outside the skip list is still at its default
 * or differs after reading. NOT_CARRIED and NOT_IN_REQUEST list the field names to skip, padded
 * with spaces. A new Trade field therefore fails these tests until swap sets it and either an
 * encoding carries it or its name joins a skip list.
 */
package com.db.abfx.cash.common.domain.trade;

import com.db.abfx.cash.common.domain.Product;
import com.db.tradingplus.common.domain.Ccy;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.FinDate;
import com.db.tradingplus.common.domain.pk.ClientPK;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * A Trade externalised and read back, full form and request details, and a TradeResult.
 */
public class TradeTest {

    /** Fields that neither encoding carries. */
    private static final String NOT_CARRIED = " affirmationStatus mediatingUserId isFix fboDeal sspDeal ";

    /** Fields that only the full form carries. */
    private static final String NOT_IN_REQUEST = NOT_CARRIED + "tradeId state counterpartyName clientType clientName "
            + "lastUpdatedByUserId tradeInputTime tradeAction tradeWithParent riskRouted parentTradeId childTradeId manualInput replacesTradeId "
            + "replacingTradeId productionCredit tradeBusId legalEntity deliveryInstruction clientCounterpartySystem "
            + "clientCounterpartyId efp ndf ndfFixingDate markupOverridden rateOverridden spotTickSize fwdPointsTickSize "
            + "traderSpotPriceDecimals traderFwdPriceDecimals clientSpotPriceDecimals clientFwdPriceDecimals "
            + "baseCurrencyDecimals quotedCurrencyDecimals forwardPoints swapPoints marketplaceOrderRemainingAmount "
            + "marketplaceOrderAmount salesId salesLocation rmsSalesId ";

    /**
     * The full form must carry every field except those in NOT_CARRIED.
     */
    @Test
    public void tradeReadsBackEqualInFullForm() throws Exception {
        Trade trade = swap();
        Trade read = new Trade();
        read.readExternal(written(trade, false));
        assertSameFields(trade, read, NOT_CARRIED);
    }

    @Test
    public void tradeReadsBackEqualInRequestDetailsForm() throws Exception {
        Trade trade = swap();
        Trade read = new Trade();
        // readRequestDetails must read bytes made by writeRequestDetails; passing true to written
        // selects that writer.
        read.readRequestDetails(written(trade, true));
        assertSameFields(trade, read, NOT_IN_REQUEST);
    }

    @Test
    public void bookedTradeResultReadsBack() throws Exception {
        Trade trade = swap();
        TradeResult read = new TradeResult();
        read.readExternal(written(new TradeResult(trade), false));

        // A result built from the trade alone reads back with status 1; the rejected form below
        // gives 2.
        assertEquals(1, read.getStatus());
        assertEquals("42", read.getTradeId());
        assertEquals("EURUSD", read.getCurrencyPair());
        // The client buys EUR on the far leg, so the swap is a buy; amounts come as magnitudes.
        assertEquals("B", read.getBuySell());
        // The near left amount was set as −1,000,000 and the far right as −1,102,000; the result
        // reports 1,000,000 and 1,102,000.
        assertEquals(1000000d, read.getNearLeftAmount(), 0);
        assertEquals(1100000d, read.getNearRightAmount(), 0);
        assertEquals(1000000d, read.getFarLeftAmount(), 0);
        assertEquals(1102000d, read.getFarRightAmount(), 0);
        // Value dates set through date() in dd-MMM-yyyy form come out as yyyy-MM-dd strings.
        assertEquals("2024-03-15", read.getNearValueDate());
        assertEquals("2024-06-17", read.getFarValueDate());
        // The trade nested in the result must keep the same fields as the full form.
        assertSameFields(trade, read.getTrade(), NOT_CARRIED);
    }

    @Test
    public void rejectedTradeResultReadsBack() throws Exception {
        TradeResult read = new TradeResult();
        // The three-argument constructor gives a rejected result carrying the error code and
        // message.
        read.readExternal(written(new TradeResult(swap(), "LIQ,EURUSD", "No liquidity"), false));

        assertEquals(2, read.getStatus());
        assertEquals("LIQ,EURUSD", read.getErrorCode());
        assertEquals("No liquidity", read.getErrorMessage());
        // "ref-1" was set by swap(), so the rejected result still carries the trade's client
        // reference.
        assertEquals("ref-1", read.getClientReference());
    }

    /** A swap in which every field that the full form carries differs from its default. */
    static Trade swap() throws Exception {
        CcyPair eurUsd = CcyPair.createCcyPair("EURUSD");
        Trade t = new Trade();
        t.setTradeId(new Long(42));
        t.setState(TradeState.BOOKED);
        t.setTradeAction(TradeAction.NEW);
        t.setSource(TradeSource.CLIENT);
        t.setTradeRequestType(TradeRequestType.CLIENT_TRADE_REQUEST_TYPE);
        t.setProductionCredit(ProductionCredit.TWO_WAY_PRODUCTION_CREDIT);
        t.setProduct(Product.SWAP);
        t.setCcyPair(eurUsd);
        t.setTradeCcy(Ccy.createCcy("EUR"));
        t.setClientPk(ClientPK.valueOf("C1", "LDN"));
        t.setPricingClientPk(ClientPK.valueOf("C2", "LDN"));
        t.setLiquidityUsageClientPk(ClientPK.valueOf("C3", "LDN"));
        t.setClientName("Client One");
        t.setClientReference("ref-1");
        t.setRequestRef("req-1");
        t.setCounterpartyName("Bank");
        t.setClientType("CORPORATE");
        t.setDealerUserId("dealer");
        t.setLastUpdatedByUserId("updater");
        t.setTradeInputTime(new Date(1710460800123L));
        t.setTradeDate(date("13-Mar-2024"));
        t.setComments("comment");
        t.setTradeWithParent(true);
        t.setRiskRouted(true);
        // The related trade ids 40, 41, 43 and 44 all differ, so mixing up the parent, child,
        // replaces and replacing fields fails the comparison.
        t.setParentTradeId(new Long(40));
        t.setChildTradeId(new Long(43));
        t.setManualInput(true);
        t.setReplacesTradeId(new Long(41));
        t.setReplacingTradeId(new Long(44));
        t.setRfs(true);
        t.setRfsStreamId("rfs-1");
        t.setSpotPIStreamId("spi-1");
        t.setFwdPIStreamId("fpi-1");
        t.setSpotPI(true);
        t.setFwdPI(true);
        t.setTradeBusId("bus-1");
        t.setLegalEntity("DBAG");
        t.setDeliveryInstruction("SSI");
        t.setClientCounterpartySystem("SYS");
        t.setClientCounterpartyId("CPTY");
        t.setEfp(true);
        t.setNdf(true);
        t.setNdfFixingDate(date("13-Jun-2024"));
        t.setClientSuppliedPrice(true);
        t.setMarkupOverridden(true);
        t.setRateOverridden(true);
        t.setInterestPricing(true);
        t.setInterestRungNumber(2);
        t.setNumberOfInterpolatedRungs(3);
        t.setSpotTickSize(4);
        t.setFwdPointsTickSize(4);
        t.setTraderSpotPriceDecimals(5);
        t.setTraderFwdPriceDecimals(2);
        t.setClientSpotPriceDecimals(5);
        t.setClientFwdPriceDecimals(6);
        // Base and quoted currencies get different decimal counts (2 and 3), so swapping them on
        // read fails.
        t.setCurrencyDecimals(eurUsd.getBaseCcy(), 2);
        t.setCurrencyDecimals(eurUsd.getQuotedCcy(), 3);
        t.setSpotValueDate(date("15-Mar-2024"));
        t.setSpotClientRate(1.1);
        t.setSpotTraderRate(1.0999);
        // Negative amounts are paid by the client. Near leg: the client pays 1,000,000 EUR and
        // receives 1,100,000 USD at 1.1. The far leg reverses this at 1.102: 1,000,000 × 1.102 =
        // 1,102,000.
        t.setClientNearLeftAmount(-1000000);
        t.setClientNearRightAmount(1100000);
        t.setNearClientRate(1.1);
        t.setNearTraderRate(1.0999);
        t.setNearValueDate(date("15-Mar-2024"));
        t.setNearTenor("SPOT");
        t.setClientFarLeftAmount(1000000);
        t.setClientFarRightAmount(-1102000);
        t.setFarClientRate(1.102);
        t.setFarTraderRate(1.1019);
        t.setFarValueDate(date("17-Jun-2024"));
        t.setFarTenor("3M");
        t.setRoundSwap(true);
        t.setZeroNpvSwap(true);
        t.setUsingOppositeSpotSide(true);
        // Forward and swap points differ (20.5 and 20) and appear only in the full form's
        // comparison.
        t.setForwardPoints(20.5);
        t.setSwapPoints(20);
        t.setOrderLegId("leg-1");
        t.setMarketplaceOrderRemainingAmount(500000);
        t.setMarketplaceOrderAmount(1000000);
        t.setSpotTraderId("st");
        t.setSpotTraderLocation("LDN");
        t.setSpotBook("SPOTBOOK");
        t.setForwardTraderId("ft");
        t.setForwardTraderLocation("NYC");
        t.setForwardBook("FWDBOOK");
        t.setForwardRoutingInfo("local.reflex.D1.AR.PF");
        t.setSalesId("sales");
        t.setSalesLocation("FRA");
        t.setRmsSalesId("rms");
        return t;
    }

    /**
     * Parses a test date in the dd-MMM-yyyy form used throughout swap().
     */
    static FinDate date(String ddMmmYyyy) throws Exception {
        return FinDate.parse(ddMmmYyyy, "dd-MMM-yyyy");
    }

    /**
     * Writes the object with the chosen encoding and returns an input stream over the bytes.
     * requestDetails = true casts to Trade, so it must only be used with a Trade.
     */
    private static ObjectInput written(Object written, boolean requestDetails) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        if (requestDetails) {
            ((Trade) written).writeRequestDetails(out);
        } else {
            ((Externalizable) written).writeExternal(out);
        }
        // Closing flushes the object stream's buffered data into the byte array before the bytes
        // are copied.
        out.close();
        return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
    }

    /** Each instance field outside skipped is set (not null, 0 or false) and read back equal. */
    private static void assertSameFields(Object expected, Object actual, String skipped) throws Exception {
        // getDeclaredFields returns only the fields of the object's own class, so inherited fields
        // are not compared.
        Field[] fields = expected.getClass().getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            Field f = fields[i];
            // The spaces around the name make the match whole-word, so "ndf" in a skip list does
            // not also skip "ndfFixingDate".
            if (Modifier.isStatic(f.getModifiers()) || skipped.indexOf(" " + f.getName() + " ") >= 0) {
                continue;
            }
            f.setAccessible(true);
            Object value = f.get(expected);
            // Fails on null, false or any number equal to zero, catching a field that swap() left
            // at its default; values of other types, such as char, are not checked for defaults.
            assertFalse(f.getName() + " is not set", value == null || Boolean.FALSE.equals(value)
                    || value instanceof Number && ((Number) value).doubleValue() == 0);
            // assertEquals compares with equals, so dates, keys and enums must implement equality
            // by value or be the same instance.
            assertEquals(f.getName(), value, f.get(actual));
        }
    }
}
