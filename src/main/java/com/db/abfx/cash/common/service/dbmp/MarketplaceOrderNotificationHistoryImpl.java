/*
 * Applies order notifications to orders and, while recording, keeps each applied notification so
 * that a set of orders can later be brought up to date by replaying them. applyOrderNotification
 * returns the updated order and appends the notification only between startRecord() and
 * stopRecord(). processOrders replays the list in arrival order against the snapshot it is given.
 * Every public method locks the instance, and configure() must run first because it creates the
 * list.
 */
package com.db.abfx.cash.common.service.dbmp;

import com.db.abfx.cash.common.domain.dbmp.MarketplaceOrder;
import com.db.abfx.cash.common.domain.dbmp.MarketplaceOrderNotification;
import com.db.abfx.cash.common.domain.dbmp.OrderNotificationType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.avalon.framework.activity.Startable;
import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;

public class MarketplaceOrderNotificationHistoryImpl implements MarketplaceOrderNotificationHistory, Configurable, Startable {

	private boolean recording;
	private List notificationHistory;
	
	public void configure(Configuration config) throws ConfigurationException {
		recording = false;
		notificationHistory = new ArrayList();
	}

	public synchronized void start() throws Exception {
		recording = false;
		notificationHistory.clear();
	}

	public synchronized void stop() throws Exception {
		recording = false;
		notificationHistory.clear();
	}

	/**
	 * Clears older history so a recording holds only notifications from this point on.
	 */
	public synchronized void startRecord() {
		recording = true;
		notificationHistory.clear();
	}
	
	public synchronized void stopRecord() {
		recording = false;
	}

	public synchronized void evictHistory() {
		notificationHistory.clear();
	}
	
	/**
	 * ACKNOWLEDGED and DEALT move a NONE status to ACKNOWLEDGED, and DEALT also copies the total
	 * dealt amount. CANCELLED and COMPLETED overwrite any status, and REJECTED applies only to an
	 * order still at NONE. The orderId is set from the notification before the type is checked.
	 */
	private MarketplaceOrder processOrderNotification(MarketplaceOrderNotification notification, MarketplaceOrder order) {
		MarketplaceOrder result = order.copy();
		result.setOrderId(notification.getOrderId());
		OrderNotificationType type = notification.getType();

		if (type == OrderNotificationType.ACKNOWLEDGED) {
			if (result.getStatus() == OrderNotificationType.NONE) {
				result.setStatus(OrderNotificationType.ACKNOWLEDGED);
			}
		} else if (type == OrderNotificationType.DEALT) {
			result.setTotalDealtAmount(notification.getTotalDealtAmount());
			if (result.getStatus() == OrderNotificationType.NONE) {
				result.setStatus(OrderNotificationType.ACKNOWLEDGED);
			}
		} else if (type == OrderNotificationType.CANCELLED || type == OrderNotificationType.COMPLETED) {
			result.setStatus(type);
		} else if (type == OrderNotificationType.REJECTED) {
			if (result.getStatus() == OrderNotificationType.NONE) {
				result.setStatus(type);
			}
		} else {
			// From applyOrderNotification, the notification is not recorded when this
			// throws, so processOrders never replays it.
			throw new RuntimeException("Unknown order notification type: " + type);
		}

		return result;
	}

	public synchronized MarketplaceOrder applyOrderNotification(MarketplaceOrderNotification notification, MarketplaceOrder order) {
		MarketplaceOrder result = processOrderNotification(notification, order);
		if (recording) {
			notificationHistory.add(notification);
		} 
		return result;
	}

	/**
	 * Example: a snapshot with order A at NONE and a recorded DEALT for A with total 500 returns A
	 * with dealt amount 500 and status ACKNOWLEDGED. If the input has duplicate clientReferences,
	 * the later one is kept, and the order of the result is unspecified.
	 */
	public synchronized MarketplaceOrder[] processOrders(MarketplaceOrder[] orders) {
		Map orderMap = new HashMap();
		for (int i = 0; i < orders.length; i++) { 
			orderMap.put(orders[i].getClientReference(), orders[i]);
		}
		for (Iterator i = notificationHistory.iterator(); i.hasNext();) { 
			MarketplaceOrderNotification notification = (MarketplaceOrderNotification)i.next();
			// A notification that carries its own order uses it as the base and replaces any
			// snapshot entry. Otherwise the current entry is used, and a notification for an
			// unknown clientReference is skipped.
			MarketplaceOrder order = notification.getOrder();
			if (order != null) {
				orderMap.put(order.getClientReference(), order);
			} else {
				order = (MarketplaceOrder) orderMap.get(notification.getClientReference());
			}
			if (order != null) {
				MarketplaceOrder processedOrder = processOrderNotification(notification, order);
				// An order that reports itself finished after a notification is removed from the
				// result.
				if (!processedOrder.isFinished()) {
					orderMap.put(processedOrder.getClientReference(), processedOrder);
				} else {
					orderMap.remove(processedOrder.getClientReference());
				}
			}	
		}
		Collection orderCollection = orderMap.values();
		MarketplaceOrder[] result = (MarketplaceOrder[])orderCollection.toArray(new MarketplaceOrder[0]);
		return result;
	}
	
}
