/*
 * Remembers recorded trades for lifeMillis milliseconds in an insertion-ordered set, so that a
 * later contains call can spot a trade seen before. Both record and contains purge expired entries
 * first.
 */
package com.db.abfx.cash.common.service.liquidity;

import com.db.abfx.cash.common.domain.trade.Trade;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Remembers recorded trades for a limited lifetime, so that double
 * counting of trade executions can be detected.
 */

class TradesRegister
	{
	private Set trades = new LinkedHashSet();
	private final long lifeMillis;
	
	TradesRegister(long lifeMillis)
		{
		this.lifeMillis = lifeMillis;

		}
	
	void record(Trade trade)
		{
		purge();
		TradeWrapper wrapper = new TradeWrapper(trade);
		// An equal wrapper added to a LinkedHashSet would leave the old one in place, so it is
		// removed first; this renews the timestamp and moves the trade to the end, keeping the set
		// oldest-first.
		if (trades.contains(wrapper))
			{
			trades.remove(wrapper);
			}
		trades.add(wrapper);
		}
	
	boolean contains(Trade trade)
		{
		purge();
		return trades.contains(new TradeWrapper(trade));
		}

	
	private void purge()
		{
		long purgeBefore = System.currentTimeMillis() - lifeMillis;
		// entries are kept in insertion order, so the oldest come first
		for (Iterator it = trades.iterator();it.hasNext();)
			{
			 TradeWrapper w = (TradeWrapper) it.next();
			 // An entry exactly lifeMillis old is dropped: with lifeMillis 1000, one created at
			 // 5000 goes once the clock reaches 6000.
			 if (w.createdAt <= purgeBefore)
			 {
				 it.remove();
			 }
			 else
			 {
				 break;
			 }
			}
		}
	
	public int getTradesCount() {
		return trades.size();
	}

	private static final class TradeWrapper
		{
		private final Trade trade;
		private final long createdAt = System.currentTimeMillis();

		TradeWrapper(Trade trade)
			{
			this.trade = trade;
			}
		
		public int hashCode()
			{
			return trade.hashCode();
			}
		
		public boolean equals(Object other)
			{
			return other.getClass()==getClass() && trade.equals(((TradeWrapper)other).trade);
			}
		}

	
	
	}
