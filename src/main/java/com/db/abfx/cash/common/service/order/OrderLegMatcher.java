package com.db.abfx.cash.common.service.order;

import com.db.abfx.cash.common.domain.order.OrderLeg;
import com.db.abfx.cash.common.domain.order.OrderValidationResult;

/**
 * This interface defines a method to match OrderLegs.
 */
public interface OrderLegMatcher {

	/**
	 * Submits an order leg for matching.
	 */
	public OrderValidationResult[] submit(OrderLeg orderLeg);

	/**
	 * Cancels an order leg for matching.
	 */
	public void cancel(OrderLeg orderLeg);

	/**
	 * Validate if the order leg can be submitted.
	 * 
	 * @return an array of OrderValidationResult
	 */
	public OrderValidationResult[] validate(OrderLeg orderLeg);

}
