/*
 * Ranks two order legs on the same side by target rate, breaking price ties by leg id.
 */
package com.db.abfx.cash.common.service.order;

import com.db.abfx.cash.common.domain.order.OrderLeg;
import com.db.tradingplus.common.domain.MarketSide;
import com.db.tradingplus.common.util.Utilities;

import java.util.Comparator;

/**
 * Compares 2 OrderLegs based on the price and its side.
 * 
 */
public class OrderLegComparator implements Comparator {


	public int compare(Object o1, Object o2) {
		OrderLeg orderLeg1 = (OrderLeg) o1;
		OrderLeg orderLeg2 = (OrderLeg) o2;
		
		// Mixed sides are rejected because the direction of the price ordering depends on the
		// side.
		if (!orderLeg1.getMarketSide().equals(orderLeg2.getMarketSide())) {
			throw new IllegalArgumentException("Can't compare prices on different market sides");
		}

		int priceComparison = Utilities.compare(orderLeg1.getTargetRate(), orderLeg2.getTargetRate());
		if (Utilities.compare(priceComparison, 0.0) == 0) {
			return orderLeg1.getOrderLegId().compareTo(orderLeg2.getOrderLegId());
		} else {
			// BID legs keep the rate order and any other side reverses it, so a result of -1 for
			// two BID legs becomes 1 for two non-BID legs.
			if (orderLeg1.getMarketSide().equals(MarketSide.BID)) {
				return priceComparison;
			} else {
				return -priceComparison;
			}
		}
	}
}
