/*
 * Exercises two marketplace order services from the registry. The order cache indexes orders by
 * client reference and by client id, drops a reference some time after its eviction is scheduled,
 * and is empty after a stop and start. The notification history applies notifications to orders
 * while recording. Afterwards processOrders replays the recorded ones over a fresh order list and
 * returns the orders left open.
 */
package com.db.abfx.cash.common.service.dbmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.db.abfx.cash.common.StartedServices;
import com.db.abfx.cash.common.domain.dbmp.MarketplaceOrder;
import com.db.abfx.cash.common.domain.dbmp.MarketplaceOrderNotification;
import com.db.abfx.cash.common.domain.dbmp.OrderNotificationType;
import com.db.abfx.cash.common.domain.dbmp.TimeInForce;
import com.db.tradingplus.common.system.Registry;

import org.apache.avalon.framework.activity.Startable;
import org.junit.BeforeClass;
import org.junit.Test;

public class MarketplaceOrderServicesTest {

    @BeforeClass
    public static void start() throws Exception {
        StartedServices.start();
    }

    @Test
    public void cacheFindsOrdersAndEvictsAfterTimeout() throws Exception {
        MarketplaceOrderCache cache = (MarketplaceOrderCache) Registry.getInstance().lookup("MarketplaceOrderCache");
        cache.putOrder(order("R1", "C1"));
        cache.putOrder(order("R2", "C1"));
        cache.putOrder(order("R3", "C2"));
        assertEquals("C2", cache.findOrderByClientReference("R3").getClientId());
        // C1 holds R1 and R2, so the client-id lookup returns two orders.
        assertEquals(2, cache.findOrdersByClientId("C1").length);

        // Eviction is deferred: R1 is still found right after scheduling. The loop then polls
        // every 50 ms, for up to 10 s, until R1 is gone.
        cache.scheduleEvictOrderByClientReference("R1");
        assertNotNull(cache.findOrderByClientReference("R1"));
        long deadline = System.currentTimeMillis() + 10000;
        while (cache.findOrderByClientReference("R1") != null && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertNull(cache.findOrderByClientReference("R1"));
        // Evicting by reference also removes R1 from the client-id index, leaving only R2 under
        // C1.
        assertEquals(1, cache.findOrdersByClientId("C1").length);

        // a restart empties every lookup
        ((Startable) cache).stop();
        ((Startable) cache).start();
        assertEquals(0, cache.findOrdersByClientId("C1").length);
    }

    @Test
    public void historyReplaysRecordedNotificationsOverOrders() {
        MarketplaceOrderNotificationHistory history = (MarketplaceOrderNotificationHistory)
                Registry.getInstance().lookup("MarketplaceOrderNotificationHistory");
        MarketplaceOrder first = order("H1", "C1");
        MarketplaceOrder second = order("H2", "C1");
        // processOrders replays only the notifications applied between startRecord and stopRecord.
        history.startRecord();
        MarketplaceOrder acked = history.applyOrderNotification(
                notification("H1", "ID1", OrderNotificationType.ACKNOWLEDGED, 0), first);
        // applyOrderNotification returns the updated order, whose status follows the notification
        // type.
        assertEquals(OrderNotificationType.ACKNOWLEDGED, acked.getStatus());
        // DEALT is applied to the acknowledged order and carries a total dealt amount of 500,000.
        history.applyOrderNotification(notification("H1", "ID1", OrderNotificationType.DEALT, 500000), acked);
        history.applyOrderNotification(notification("H2", "ID2", OrderNotificationType.COMPLETED, 0), second);
        try {
            // A NONE notification must throw a RuntimeException. The AssertionError from fail is
            // not caught here, so a silent apply fails the test.
            history.applyOrderNotification(notification("H1", "ID1", OrderNotificationType.NONE, 0), acked);
            fail("a notification of no known type was applied");
        } catch (RuntimeException expected) {
        }
        history.stopRecord();
        // This cancel is applied after stopRecord, so it is not replayed and H1 comes back open.
        history.applyOrderNotification(notification("H1", "ID1", OrderNotificationType.CANCELLED, 0), first);

        // Replay over the untouched orders: H1 ends up acknowledged with 500,000 dealt, and H2,
        // completed, is left out. So DEALT adds the dealt amount without changing the acknowledged
        // status.
        MarketplaceOrder[] open = history.processOrders(new MarketplaceOrder[] { first, second });
        assertEquals(1, open.length);
        assertEquals("ID1", open[0].getOrderId());
        assertEquals(OrderNotificationType.ACKNOWLEDGED, open[0].getStatus());
        assertEquals(500000, open[0].getTotalDealtAmount());
    }

    /**
     * Builds a good-till-day order for 1,000,000 by user U1; only the client reference and client
     * id vary.
     */
    private static MarketplaceOrder order(String clientReference, String clientId) {
        MarketplaceOrder order = new MarketplaceOrder();
        order.setClientReference(clientReference);
        order.setClientId(clientId);
        order.setUserId("U1");
        order.setAmount(1000000);
        order.setTimeInForce(TimeInForce.GOOD_TILL_DAY);
        return order;
    }

    private static MarketplaceOrderNotification notification(String clientReference, String orderId,
            OrderNotificationType type, long totalDealtAmount) {
        MarketplaceOrderNotification notification = new MarketplaceOrderNotification();
        notification.setClientReference(clientReference);
        notification.setOrderId(orderId);
        notification.setType(type);
        notification.setTotalDealtAmount(totalDealtAmount);
        return notification;
    }
}
