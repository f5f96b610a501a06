package com.db.abfx.cash.common.service.order;

import com.db.abfx.cash.common.domain.Price;
import com.db.abfx.cash.common.domain.order.Order;
import com.db.abfx.cash.common.domain.order.OrderLeg;
import com.db.abfx.cash.common.domain.order.OrderValidationResult;

/**
 * This interface defines the methods to be implemented for processing Orders.
 */
public interface OrderProcessor {

	/**
	 * Validates an entire order
	 * 
	 * @return an array of OrderValidationResult
	 */
	public OrderValidationResult[] validate(Order order);

	/**
	 * Processes an Order.
	 * 
	 * @return an array of OrderValidationResult
	 */
	public OrderValidationResult[] submit(Order order, OrderFillListener orderFillListener);

	/**
	 * Cancels an entire order.
	 * 
	 * @return true if this order could be canceled
	 */
	public boolean cancel(Order order);

	/**
	 * Processes a fill for an OrderLeg.
	 */
	public void fill(OrderLeg orderLeg, Price childPricePart);

}
