package com.db.abfx.cash.common.service.dbmp;

import com.db.abfx.cash.common.domain.dbmp.MarketplaceOrder;

/**
 * Removal is offered only by clientReference, either deferred one order at a time or all orders at
 * once. There is no removal by orderId, clientId or userId here. The array lookups return an empty
 * array rather than null when nothing matches, so callers can iterate without a null check.
 */
public interface MarketplaceOrderCache {

	/**
	 * Find order by orderId, taking an order from a cache based on order's orderId
	 * 
	 * @param orderId		orderId of the order to get
	 * 
	 * @return				null, if order does not exist in the cache, order's instance otherwise
	 */
	
	public MarketplaceOrder findOrderByOrderId(String orderId);
	
	/**
	 * Find order by clientReference, taking an order from a cache based on order's clientReference
	 * 
	 * @param clientReference		clientReference of the order to get cached
	 * 
	 * @return						null, if order does not exist in the cache, order's instance otherwise
	 */
	
	public MarketplaceOrder findOrderByClientReference(String clientReference);

	/**
	 * Find orders for given clientId
	 * 
	 * @param clientId 		clientId of the order to be found
	 * 
	 * @return				empty array if no order for given client exists, order's instances otherwise
	 */
	
	public MarketplaceOrder[] findOrdersByClientId(String clientId);
	
	/**
	 * Find orders for given user ID
	 * 
	 * @param userId	UserId of the order to be found
	 * 
	 * @return			empty array if no order for given user exists, orders's instances otherwise
	 */
	
	public MarketplaceOrder[] findOrdersByUserId(String userId);

	/**
	 * Return all cached orders.
	 * 
	 * @return					array with all cached orders
	 */
	
	public MarketplaceOrder[] findAllCachedOrders();
	
	/**
	 * Put an order in a cache
	 * 
	 * @param order	an order to put into a cache
	 * 
	 */
	
	public void putOrder(MarketplaceOrder order);
	
	/**
	 * Schedule eviction of an order from a cache by its clientReference
	 * 
	 * @param clientReference	clientReference of the order to evict
	 * 
	 */
	
	public void scheduleEvictOrderByClientReference(String clientReference);

	/**
	 * Evict all orders from a cache  
	 */
		
	public void evictAllOrders();

}
