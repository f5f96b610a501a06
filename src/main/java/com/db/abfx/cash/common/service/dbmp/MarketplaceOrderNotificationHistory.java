package com.db.abfx.cash.common.service.dbmp;

import com.db.abfx.cash.common.domain.dbmp.MarketplaceOrder;
import com.db.abfx.cash.common.domain.dbmp.MarketplaceOrderNotification;

/**
 * Object that is able to store history of nontrivial states of all orders
 * passed through application. States of interest are passed into the history
 * via method applyOrderNotification, their history is kept inside the object
 * implementing this interface as a list of order notifications. This list 
 * can be get restored to the orders' collections via method processOrders.
 * Order history can be stored until it's evicted by means of method
 * evictHistory.
 */

public interface MarketplaceOrderNotificationHistory {

	/**
	 * Returns the order as changed by the notification. The notification is kept for replay only
	 * while recording is on.
	 */
	public MarketplaceOrder applyOrderNotification(MarketplaceOrderNotification notification, MarketplaceOrder order);
	/**
	 * Replays the kept notifications over the given orders and returns the resulting orders.
	 */
	public MarketplaceOrder[] processOrders(MarketplaceOrder[] orders);	
	public void evictHistory();
	public void startRecord();
	public void stopRecord();
	
}
