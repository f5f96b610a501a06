/*
 * Orders Order objects by their first leg's price through OrderLegComparator, breaking ties by
 * order id.
 */
package com.db.abfx.cash.common.service.order;

import com.db.abfx.cash.common.domain.order.Order;

import java.util.Comparator;

/**
 * Compares 2 Orders based on the price of the first OrderLeg.
 */

public class OrderComparator implements Comparator {  
	private OrderLegComparator legComparator;
  
	public OrderComparator() {
		legComparator = new OrderLegComparator();
	}
  
  
	public int compare(Object o1, Object o2) {
		Order order1 = (Order) o1;
		Order order2 = (Order) o2;
		// Each order needs at least one leg, and legs on different market sides make the leg
		// comparator throw.
		int comparison = legComparator.compare(order1.getOrderLegs()[0], order2.getOrderLegs()[0]);
		if (comparison == 0) {
			comparison = order1.getOrderId().compareTo(order2.getOrderId());
		}
		return comparison;
	}
   
}
