/*
 * Groups currency limit interest configs for one currency by category name, creating a
 * CcyCategoryInterestConfigStore on first use and delegating reads and writes to it. After any
 * accepted put, every config in every category is stored again with the new change id, so all
 * categories carry the latest id. Lookups of a missing category or slot throw, while the list
 * queries return empty arrays.
 */
package com.db.abfx.cash.common.service.quote;

import com.db.abfx.cash.common.domain.interestapi.CcyLimitInterestConfig;
import com.db.abfx.cash.common.domain.interestapi.InterestCcyKey;
import com.db.tradingplus.common.domain.Ccy;

import edu.emory.mathcs.backport.java.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Ccy level store for interest limit config.
 */
class CcyInterestConfigStore {
	//stores keyed by category name
	private Map storeByCategory = new ConcurrentHashMap();
	
	/**
	 * Create a currency level interest ccy config
	 */
	public CcyInterestConfigStore(Ccy ccy) {
	}

	/**
	 * Add a currency limit interest config into the store
	 */
	public void putCcyLimitInterestConfig(CcyLimitInterestConfig conf) {
		String category = conf.getCategoryName();
		CcyCategoryInterestConfigStore store = (CcyCategoryInterestConfigStore)this.storeByCategory.get(category);
		// Double-checked creation: the lock is taken only when the category is missing. The second
		// lookup stops two threads from each putting a fresh store, which would lose the configs
		// added to one of them.
		if (store == null) {
			synchronized(this.storeByCategory) {
				store = (CcyCategoryInterestConfigStore)this.storeByCategory.get(category);
				if (store == null) {
					store = new CcyCategoryInterestConfigStore();
					this.storeByCategory.put(category, store);
				}
			}
		}
		// A rejected, stale config leaves every change id untouched.
		if (store.putCcyLimitInterestConfig(conf)) {
			updateChangeId(conf.getCcyLimitsConfig().getChangeId());
		}
	}
	
	public boolean hasCcyLimitInterestConfig(InterestCcyKey key) {
		CcyCategoryInterestConfigStore store = (CcyCategoryInterestConfigStore)this.storeByCategory.get(key.getCategoryName());
		return store != null && store.hasCcyLimitInterestConfig(key);
	}
	
	/**
	 * Get the category specific config
	 */
	public CcyLimitInterestConfig getCcyLimitInterestConfig(InterestCcyKey key) {
		CcyCategoryInterestConfigStore store = (CcyCategoryInterestConfigStore)this.storeByCategory.get(key.getCategoryName());

		if (store == null) {
			throw new RuntimeException("No configs for ccy pair " + key.getCcy().getCode() + " and category " + key.getCategoryName());
		}

		return store.getCcyLimitInterestConfig(key);
	}
	
	/**
	 * Return the currently active configs.
	 */
	public CcyLimitInterestConfig[] getActiveConfigs() {
		// Keys come from a concurrent map, whose iterators do not throw on concurrent puts; a
		// category added meanwhile may or may not be included.
		Set categories = this.storeByCategory.keySet();
		
		List configs = new ArrayList();
		
		for(Iterator i = categories.iterator(); i.hasNext();) {
			String category = (String)i.next();
			CcyCategoryInterestConfigStore store = (CcyCategoryInterestConfigStore)this.storeByCategory.get(category);
			if (store != null && store.getActiveConfig() != null) {
				configs.add(store.getActiveConfig());
			}
		}
		
		return (CcyLimitInterestConfig[])configs.toArray(new CcyLimitInterestConfig[0]);
	}

	/**
	 * Returns historical and manual date slot currency limits for a category
	 */
	public CcyLimitInterestConfig[] getAllConfigsForCategory(String category) {
		CcyCategoryInterestConfigStore store = (CcyCategoryInterestConfigStore)this.storeByCategory.get(category);
		if (store == null) {
			// An unknown category gives an empty array rather than an exception, unlike
			// getCcyLimitInterestConfig.
			return new CcyLimitInterestConfig[0];
		}
		
		return store.getAllConfigs();
	}
	
	/**
	 * Return all configs.
	 */
	public CcyLimitInterestConfig[] getAllConfigs() {
		List configs = new ArrayList();

		for(Iterator i = this.storeByCategory.values().iterator(); i.hasNext();) {
			CcyCategoryInterestConfigStore store = (CcyCategoryInterestConfigStore)i.next();
			configs.addAll(Arrays.asList(store.getAllConfigs()));			
		}
		
		return (CcyLimitInterestConfig[])configs.toArray(new CcyLimitInterestConfig[0]);
	}
	
	/**
	 * Example: category A holds slot X at id 3, and a config for category B is accepted at id 7. X
	 * is copied with id 7 and put again, which passes the staleness check because 3 is not greater
	 * than 7. Each store hands back a snapshot array, so putting again does not disturb the inner
	 * loop. Putting an active copy makes that copy the store's active config, and a store holding
	 * an id above changeId rejects the copy and keeps its own.
	 */
	private void updateChangeId(long changeId) {
		for(Iterator i = this.storeByCategory.values().iterator(); i.hasNext();) {
			CcyCategoryInterestConfigStore store = (CcyCategoryInterestConfigStore)i.next(); 
			CcyLimitInterestConfig[] configs = store.getAllConfigs();
			
			for (int j = 0; j < configs.length; j++) {
				CcyLimitInterestConfig conf = new CcyLimitInterestConfig(configs[j]);
				conf.getCcyLimitsConfig().setChangeId(changeId);
				store.putCcyLimitInterestConfig(conf);
			}
		}
	}
}
