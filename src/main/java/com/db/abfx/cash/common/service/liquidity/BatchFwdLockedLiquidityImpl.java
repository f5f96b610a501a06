/*
 * Keeps one forward liquidity snapshot per subscription id in a TimedHashMap and adds each
 * snapshot's per-side amounts to a FwdLiquidity's percent used. configure creates the map from the
 * SubscriptionTimeoutInMilliSeconds setting and must run before any other method, since the map is
 * null until then. Locking, unlocking, the reads and toString share the instance lock, and the
 * Admin view removes and inspects entries of the same map.
 */
package com.db.abfx.cash.common.service.liquidity;

import com.db.abfx.cash.common.domain.liquidity.FwdLiquidity;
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

public class BatchFwdLockedLiquidityImpl implements BatchFwdLockedLiquidity, Configurable, Administrable
{
	private static final Log log = LogFactory.getLog(BatchFwdLockedLiquidityImpl.class);
	/**
	 * Keyed by subscription id, holding FwdLockedLiquidity copies; created only in configure.
	 */
	private Map lockedLiquidityBySubscriptionId;
 	
	public synchronized void lockLiquidity(String subscriptionId, FwdLockedLiquidity liquidity)
	{
		// A second lock for an id already present throws instead of replacing the snapshot, so the
		// caller must unlock first.
		if (!lockedLiquidityBySubscriptionId.containsKey(subscriptionId))
		{
			// Stores a copy made by the copy constructor, not the caller's object.
			FwdLockedLiquidity lockedLiquidity = new FwdLockedLiquidity(liquidity);
			lockedLiquidityBySubscriptionId.put(subscriptionId, lockedLiquidity);		
			log.info("Locked liquidity snapshotted for subscription " + subscriptionId + " at level " + lockedLiquidity);
		}
		else
		{
			throw new RuntimeException("Liquidity snapshot for " + subscriptionId + " already exists");
		}
	}
	

 	public synchronized void unLockLiquidity(String subscriptionId)
	{
 		FwdLockedLiquidity removedLiquidity; 
 		removedLiquidity = (FwdLockedLiquidity)lockedLiquidityBySubscriptionId.remove(subscriptionId);
 		
		// Unlocking an unknown id is not an error; it only logs at debug level.
		if (removedLiquidity != null)
		{
			log.info("Removed locked liquidity snapshots for subcription Id " + subscriptionId);	
		}
		else if (log.isDebugEnabled())
		{
			log.debug("Locked liquidity snapshots are not found for subcription Id " + subscriptionId);
		}
	}

	public synchronized double getLockedLiquidityUsed(String subscriptionId, MarketSide side)
	{
		FwdLockedLiquidity lockedLiquidity = (FwdLockedLiquidity)lockedLiquidityBySubscriptionId.get(subscriptionId);
		if (lockedLiquidity != null)
		{
			return lockedLiquidity.get(side);
		}
		
		return 0.0;
	}

	public synchronized FwdLockedLiquidity getLockedLiquidityUsed(String subscriptionId)
	{
		FwdLockedLiquidity lockedLiquidity = (FwdLockedLiquidity)lockedLiquidityBySubscriptionId.get(subscriptionId);
		if (lockedLiquidity != null)
		{
			return lockedLiquidity;
		}
		else
		{
			// Returns a new empty snapshot rather than null, so the Admin view can call toString
			// on the result directly.
			return new FwdLockedLiquidity();
		}		
	}

	
	public void update(FwdLiquidity liquidity, String subscriptionId)
	 {
	 	// Each side gains 100 times its locked amount, so a locked 0.05 on a side with 20 percent
	 	// used gives 25. Each side's lookup takes the lock separately, so the two reads are not
	 	// one step.
	 	liquidity.setPercentUsed(MarketSide.BID, liquidity.getPercentUsed(MarketSide.BID) + 
	 				(100.0 * getLockedLiquidityUsed(subscriptionId, MarketSide.BID)));

	 	liquidity.setPercentUsed(MarketSide.ASK, liquidity.getPercentUsed(MarketSide.ASK) + 
				(100.0 * getLockedLiquidityUsed(subscriptionId, MarketSide.ASK)));	 			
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
			FwdLockedLiquidity lockedLiquidity = (FwdLockedLiquidity )lockedLiquidityBySubscriptionId.get(subscriptionId);
			builder.append(subscriptionId + " : " + lockedLiquidity + "\n");
		}
		
		return builder.toString();
	}

	
	/**
	 * Management view over the outer store; removal and single-id lookups delegate to the outer
	 * synchronized methods.
	 */
	private class Admin implements AdminMBean
	{
		public void removeLockedLiquityBySubscriptionId(String subscriptionId)
		{
			unLockLiquidity(subscriptionId);
		}
		
		public String getLockedLiqudityBySubscriptionId(String subscriptionId)
		{
			return BatchFwdLockedLiquidityImpl.this.getLockedLiquidityUsed(subscriptionId).toString();
		}
		
		public synchronized int getCacheSize()
		{
			return lockedLiquidityBySubscriptionId.size();
		}

		public String getCacheContains()
		{
			// Locks the outer instance, the same lock the store's synchronized methods use, so the
			// key iteration cannot run alongside a lock or unlock.
			synchronized (BatchFwdLockedLiquidityImpl.this)
			{
				StringBuffer buffer = new StringBuffer();
				for (Iterator iter = lockedLiquidityBySubscriptionId.keySet().iterator(); iter.hasNext();)
				{
					String subscriptionId = (String)iter.next();
					FwdLockedLiquidity liquidity = (FwdLockedLiquidity)lockedLiquidityBySubscriptionId.get(subscriptionId);
					buffer.append(subscriptionId + ": " + liquidity + "\n");
				}
				
				return buffer.toString();
			}
		}		
	}

	public interface AdminMBean
	{
		public void removeLockedLiquityBySubscriptionId(String subscriptionId);
		public String getLockedLiqudityBySubscriptionId(String subscriptionId);
		public int getCacheSize();
		public String getCacheContains();
	}


	public Object getAdmin()
	{
		return new Admin();
	}
}
