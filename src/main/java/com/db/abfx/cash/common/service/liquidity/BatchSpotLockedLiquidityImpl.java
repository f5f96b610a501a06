/*
 * Keeps one spot liquidity snapshot per subscription id in a TimedHashMap and adds each snapshot's
 * per-side amounts straight onto a SpotLiquidity's liquidity used. configure builds the map from
 * the SubscriptionTimeoutInMilliSeconds setting and has to run first, because the map is null
 * until then. Locking, unlocking and toString hold the instance lock, while the two getters and
 * update read the map without taking it.
 */
package com.db.abfx.cash.common.service.liquidity;

import com.db.abfx.cash.common.domain.liquidity.SpotLiquidity;
import com.db.tradingplus.common.domain.MarketSide;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.common.util.TimedHashMap;
import com.db.tradingplus.server.administration.Administrable;

import java.util.Iterator;
import java.util.Map;

import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;

public class BatchSpotLockedLiquidityImpl implements BatchSpotLockedLiquidity, Configurable, Administrable
{
	private static final Log log = LogFactory.getLog(BatchSpotLockedLiquidityImpl.class);
	private Map lockedLiquidityBySubscriptionId;
 	
	public synchronized void lockLiquidity(String subscriptionId, SpotLockedLiquidity liquidity)
	{
		// A duplicate lock for the same id throws rather than overwriting, so unlock must come
		// before re-locking.
		if (!lockedLiquidityBySubscriptionId.containsKey(subscriptionId))
		{
			// Stores a copy made by the copy constructor, not the caller's object.
			SpotLockedLiquidity lockedLiquidity = new SpotLockedLiquidity(liquidity);
			lockedLiquidityBySubscriptionId.put(subscriptionId, lockedLiquidity);		
			log.info("Locked liquidity snapshotted for subscription " + subscriptionId + " at level " + lockedLiquidity);
		}
		else
		{
			throw new RuntimeException("Liquidity snapshot for " + subscriptionId + " already exists");
		}
	}

 	public synchronized  void unLockLiquidity(String subscriptionId)
	{
 		SpotLockedLiquidity removedLiquidity; 
 		removedLiquidity = (SpotLockedLiquidity)lockedLiquidityBySubscriptionId.remove(subscriptionId);
 		
		if (removedLiquidity != null)
		{
			log.info("Removed locked liquidity snapshots for subcription Id " + subscriptionId);	
		}
		else
		{
			// An unknown id is logged as an error, but nothing is thrown.
			log.error("Locked liquidity snapshots are not found for subcription Id " + subscriptionId);
		}
	}

	public double getLockedLiquidityUsed(String subscriptionId, MarketSide side)
	{
		SpotLockedLiquidity lockedLiquidity = (SpotLockedLiquidity)lockedLiquidityBySubscriptionId.get(subscriptionId);
		if (lockedLiquidity != null)
		{
			return lockedLiquidity.get(side);
		}
		
		// An unknown id contributes zero to that side.
		return 0.0;
	}

	public SpotLockedLiquidity getLockedLiquidityUsed(String subscriptionId)
	{
		SpotLockedLiquidity lockedLiquidity = (SpotLockedLiquidity)lockedLiquidityBySubscriptionId.get(subscriptionId);
		if (lockedLiquidity != null)
		{
			return lockedLiquidity;
		}		
		else
		{
			// A new empty snapshot is returned instead of null, so the Admin view can print it
			// directly.
			return new SpotLockedLiquidity();
		}		
	}

	
	public void update(SpotLiquidity liquidity, String subscriptionId)
	 {
	 	// Adds the raw locked amount with no scaling, unlike the forward store's percent; for
	 	// example 1,000,000 used plus 250,000 locked gives 1,250,000.
	 	liquidity.setLiquidityUsed(MarketSide.BID, liquidity.getLiquidityUsed(MarketSide.BID) + 
	 				getLockedLiquidityUsed(subscriptionId, MarketSide.BID));

	 	liquidity.setLiquidityUsed(MarketSide.ASK, liquidity.getLiquidityUsed(MarketSide.ASK) + 
				getLockedLiquidityUsed(subscriptionId, MarketSide.ASK));	 			
	 }
  	
	public Object getAdmin()
	{
		return new Admin();	
	}

	/**
	 * Management view; removal and single-id lookups go through the outer store's methods.
	 */
	private class Admin implements AdminMBean
	{
		public void removeLockedLiquityBySubscriptionId(String subscriptionId)
		{
			unLockLiquidity(subscriptionId);	
		}

		public String getLockedLiqudityBySubscriptionId(String subscriptionId)
		{
			return BatchSpotLockedLiquidityImpl.this.getLockedLiquidityUsed(subscriptionId).toString();
		}

		public int getCacheSize()
		{
			return lockedLiquidityBySubscriptionId.size();
		}

		public String getCacheContains()
		{
			StringBuffer buffer = new StringBuffer();
			// Iterates under the outer instance lock so lock and unlock calls cannot change the
			// keys mid-loop; only the snapshots are appended, without their ids.
			synchronized (BatchSpotLockedLiquidityImpl.this)
			{
				for (Iterator iter = lockedLiquidityBySubscriptionId.keySet().iterator(); iter.hasNext();)
				{
					String subscriptionId = (String)iter.next();
					SpotLockedLiquidity liquidity = (SpotLockedLiquidity)lockedLiquidityBySubscriptionId.get(subscriptionId);
					buffer.append(liquidity + "\n");
				}
			}
			return buffer.toString();
		}		
	}
	
	public interface AdminMBean
	{
		public void removeLockedLiquityBySubscriptionId(String messageId);
		public String getLockedLiqudityBySubscriptionId(String messageId);
		public int getCacheSize();
		public String getCacheContains();
	}

	public void configure(Configuration config) throws ConfigurationException
	{
		long timeout = config.getChild("SubscriptionTimeoutInMilliSeconds").getValueAsLong();
		// Replacing the map drops any snapshots held before a reconfiguration.
		lockedLiquidityBySubscriptionId = new TimedHashMap(timeout);
	}

	public synchronized String toString()
	{
		StringBuffer builder = new StringBuffer();
		for (Iterator iter = lockedLiquidityBySubscriptionId.keySet().iterator(); iter.hasNext();)
		{
			String subscriptionId = (String)iter.next();
			SpotLockedLiquidity lockedLiquidity = (SpotLockedLiquidity )lockedLiquidityBySubscriptionId.get(subscriptionId);
			builder.append(subscriptionId + " : " + lockedLiquidity + "\n");
		}
		
		return builder.toString();
	}

}
