/*
 * Checks that marketplace orders and order notifications written with writeExternal come back
 * equal through readExternal, and that a price survives MarketplacePriceConverter.convert followed
 * by parsePrice. readBack writes one object into an in-memory object stream and reads those bytes
 * into a fresh instance. Each test compares the toString of original and copy and then checks a
 * few fields directly. Helpers build a fixed order, a notification of a given type and single
 * price levels.
 */
package com.db.abfx.cash.common.domain.dbmp;

import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.FinDate;
import com.db.tradingplus.common.domain.MarketSide;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Externalizable;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Marketplace orders, order notifications and compact prices to bytes and back.
 */
public class MarketplaceTest {

    private static final CcyPair EURUSD = CcyPair.createCcyPair("EURUSD");

    @Test
    public void orderReadsBack() throws Exception {
        MarketplaceOrder order = order();
        MarketplaceOrder read = (MarketplaceOrder) readBack(order, new MarketplaceOrder());

        assertEquals(order.toString(), read.toString());
        assertEquals(OrderNotificationType.CANCELLED, read.getStatus());
        // order() set an amount of 10,000,000 and a total dealt of 4,000,000, so the copy reports
        // 10,000,000 − 4,000,000 = 6,000,000 remaining.
        assertEquals(6000000, read.getRemainingAmount());
    }

    @Test
    public void notificationsReadBack() throws Exception {
        MarketplaceOrderNotification acknowledged = notification(OrderNotificationType.ACKNOWLEDGED);
        // Only the acknowledged notification carries a nested order and only the dealt one carries
        // deal fields, so both shapes are encoded.
        acknowledged.setOrder(order());
        MarketplaceOrderNotification dealt = notification(OrderNotificationType.DEALT);
        dealt.setDealtAmount(4000000);
        dealt.setDealtRate(1.0855);
        dealt.setTotalDealtAmount(4000000);
        dealt.setDbmpDealId("deal-1");
        dealt.setTradeId(new Long(77));
        dealt.setValueDate(FinDate.parse("15-Mar-2024", "dd-MMM-yyyy"));
        dealt.setTradeDate(FinDate.parse("13-Mar-2024", "dd-MMM-yyyy"));

        MarketplaceOrderNotification[] sent = {acknowledged, dealt};
        MarketplaceOrderNotification[] read = new MarketplaceOrderNotification[sent.length];
        for (int i = 0; i < sent.length; i++) {
            read[i] = (MarketplaceOrderNotification) readBack(sent[i], new MarketplaceOrderNotification());
            assertEquals(sent[i].toString(), read[i].toString());
            // Both notifications were built with client "C1" and user "U1" by notification().
            assertEquals("C1/U1", read[i].getClientId() + "/" + read[i].getUserId());
        }
        // The order nested in the first notification must match a freshly built order().
        assertEquals(order().toString(), read[0].getOrder().toString());
        assertEquals("deal-1/77/" + dealt.getValueDate() + "/" + dealt.getTradeDate(),
                read[1].getDbmpDealId() + "/" + read[1].getTradeId() + "/" + read[1].getValueDate() + "/" + read[1].getTradeDate());
    }

    @Test
    public void priceGoesToBytesAndBack() {
        MarketplacePrice price = new MarketplacePrice();
        price.setCcyPair(EURUSD);
        price.setBestDealt(true);
        price.setBidLevels(new MarketplacePriceLevel[] {level(0, 1.0854, 2000000), level(1, 1.08535, 5000000)});
        // Ask level 1 is missing: the gap must survive the round trip.
        price.setAskLevels(new MarketplacePriceLevel[] {level(0, 1.0856, 1000000), level(2, 1.0857, 10000000)});

        // The pair is set on the parsed price so that both strings can match whether or not the
        // compact form carries it.
        MarketplacePrice parsed = MarketplacePriceConverter.parsePrice(MarketplacePriceConverter.convert(price));
        parsed.setCcyPair(EURUSD);

        assertTrue(parsed.isBestDealt());
        assertEquals(price.toString(), parsed.toString());
        // The second ask entry keeps level 2, not 1, so level numbers are carried explicitly and
        // not taken from array position.
        assertEquals(2, parsed.getAskLevels()[1].getLevel());
        assertEquals(10000000, parsed.getAskLevels()[1].getAmount());
        // A five-decimal rate compared with zero tolerance: the compact form must keep it exactly.
        assertEquals(1.08535, parsed.getBidLevels()[1].getRate(), 0);
    }

    private static MarketplaceOrder order() {
        MarketplaceOrder order = new MarketplaceOrder();
        order.setOrderId("O1");
        order.setClientReference("ref-1");
        order.setMarketSide(MarketSide.ASK);
        order.setTimeInForce(TimeInForce.FILL_AND_KILL);
        order.setStatus(OrderNotificationType.CANCELLED);
        order.setCcyPair(EURUSD);
        order.setAmount(10000000);
        order.setTotalDealtAmount(4000000);
        order.setRate(1.0855);
        order.setUserId("U1");
        order.setClientId("C1");
        order.setCreationTimestamp(new Date(1710460800123L));
        return order;
    }

    private static MarketplaceOrderNotification notification(OrderNotificationType type) {
        MarketplaceOrderNotification notification = new MarketplaceOrderNotification();
        notification.setType(type);
        notification.setClientReference("ref-1");
        notification.setOrderId("O1");
        notification.setClientId("C1");
        notification.setUserId("U1");
        return notification;
    }

    private static MarketplacePriceLevel level(int level, double rate, long amount) {
        MarketplacePriceLevel l = new MarketplacePriceLevel();
        l.setLevel(level);
        l.setRate(rate);
        l.setAmount(amount);
        return l;
    }

    /**
     * writeExternal is called directly, so no class header is written; the caller supplies an
     * empty instance of the right type to read into. Closing the stream pushes its buffered data
     * into the byte array before reading.
     */
    private static Externalizable readBack(Externalizable written, Externalizable read) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        written.writeExternal(out);
        out.close();
        read.readExternal(new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        return read;
    }
}
