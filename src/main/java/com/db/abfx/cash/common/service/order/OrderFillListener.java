package com.db.abfx.cash.common.service.order;

import com.db.abfx.cash.common.domain.order.Order;
import com.db.abfx.cash.common.domain.trade.Trade;

/**
 * This is the interface to be implemented by listeners who are to be informed of an Order being filled.
 */

public interface OrderFillListener {

	
	/**
	 * A fill reports the trade; orderFillFailed reports a status instead.
	 */
	public void orderFilled(Order order, Trade trade, boolean rejectExceptions) ;
	public void orderFillFailed(Order order, int status, boolean rejectExceptions);

}
