/*
 * Groups currency pair interest configs for one currency pair by category name, creating a
 * CcyPairCategoryInterestConfigStore per category on first use and forwarding each put and lookup
 * to it. Each accepted put is followed by updateChangeId, which stores every config of every
 * category again with the accepted change id. Single-config lookups and getActiveConfigForCategory
 * throw when nothing matches; the array queries return empty arrays instead.
 */
package com.db.abfx.cash.common.service.quote;

import com.db.abfx.cash.common.domain.interestapi.CcyPairInterestConfig;
import com.db.abfx.cash.common.domain.interestapi.InterestCcyPairKey;
import com.db.tradingplus.common.domain.CcyPair;

import edu.emory.mathcs.backport.java.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * CcyPair level store for fixed interest limit config.
 */
class CcyPairInterestConfigStore  {
	/**
	 * Read only for the exception message in getActiveConfigForCategory.
	 */
	private CcyPair ccyPair;
	//stores keyed by category name
	private Map storeByCategory = new ConcurrentHashMap();

	/**
	 * Create a ccy pair level fixed config
	 */
	public CcyPairInterestConfigStore(CcyPair ccyPair) {
		this.ccyPair = ccyPair;
	}
	
	/**
	 * Add a currency pair limit fixed config
	 */
	public void putCcyPairInterestConfig(CcyPairInterestConfig conf) {
		String category = conf.getCategoryName();
		CcyPairCategoryInterestConfigStore store = (CcyPairCategoryInterestConfigStore)this.storeByCategory.get(category);
		// The unlocked get is the fast path. The locked re-check stops two threads racing on a new
		// category from creating separate stores, where the later put would discard configs
		// already added to the first.
		if (store == null) {
			synchronized(this.storeByCategory) {
				store = (CcyPairCategoryInterestConfigStore)this.storeByCategory.get(category);
				if (store == null) {
					store = new CcyPairCategoryInterestConfigStore();
					this.storeByCategory.put(category, store);
				}
			}
		}
		
		// Only accepted configs spread their change id; a config older than the one stored for its
		// slot changes nothing.
		if (store.putCcyPairInterestConfig(conf)) {
			updateChangeId(conf.getCcyPairConfig().getChangeId());
		}
	}
	
	public boolean hasCcyPairInterestConfig(InterestCcyPairKey key) {
		CcyPairCategoryInterestConfigStore store = (CcyPairCategoryInterestConfigStore)this.storeByCategory.get(key.getCategoryName());
		return store != null && store.hasCcyPairInterestConfig(key);
	}
	
	/**
	 * Get the category specific config
	 */
	public CcyPairInterestConfig getCcyPairInterestConfig(InterestCcyPairKey key) {
		CcyPairCategoryInterestConfigStore store = (CcyPairCategoryInterestConfigStore)this.storeByCategory.get(key.getCategoryName());

		if (store == null) {
			throw new RuntimeException("No configs for ccy pair " + key.getCcyPair().getCode() + " and category " + key.getCategoryName());
		}

		return store.getCcyPairInterestConfig(key);
	}
	
	/**
	 * Return the currently active configs.
	 */
	public CcyPairInterestConfig[] getActiveConfigs() {
		// Each category store contributes at most its one active config, so the result never has
		// more entries than there are categories.
		Set categories = this.storeByCategory.keySet();
		
		List configs = new ArrayList();
		
		for(Iterator i = categories.iterator(); i.hasNext();) {
			String category = (String)i.next();
			CcyPairCategoryInterestConfigStore store = (CcyPairCategoryInterestConfigStore)this.storeByCategory.get(category);
			if (store != null && store.getActiveConfig() != null) {
				configs.add(store.getActiveConfig());
			}
		}
		
		return (CcyPairInterestConfig[])configs.toArray(new CcyPairInterestConfig[0]);
	}
	
	/**
	 * Return the currently active config for the given category; throws if there is none
	 */
	public CcyPairInterestConfig getActiveConfigForCategory(String category) {
		CcyPairCategoryInterestConfigStore store = (CcyPairCategoryInterestConfigStore)this.storeByCategory.get(category);
		// Both a missing category and a category with no active slot throw; getActiveConfigs gives
		// a non-throwing view instead.
		if (store == null || store.getActiveConfig() == null) {
			throw new RuntimeException("No active category for " + category + " on " + ccyPair);
		}
		
		return (CcyPairInterestConfig) store.getActiveConfig();
	}
	
	/**
	 * Returns historical and manual date slot currency pair limits for a category
	 */
	public CcyPairInterestConfig[] getAllConfigsForCategory(String category) {
		CcyPairCategoryInterestConfigStore store = (CcyPairCategoryInterestConfigStore)this.storeByCategory.get(category);
		if (store == null) {
			// An unknown category yields an empty array, not an exception.
			return new CcyPairInterestConfig[0];
		}
		
		return store.getAllConfigs();
	}
	
	/**
	 * Return all configs.
	 */
	public CcyPairInterestConfig[] getAllConfigs() {
		List configs = new ArrayList();

		for(Iterator i = this.storeByCategory.values().iterator(); i.hasNext();) {
			CcyPairCategoryInterestConfigStore store = (CcyPairCategoryInterestConfigStore)i.next();
			configs.addAll(Arrays.asList(store.getAllConfigs()));			
		}
		
		return (CcyPairInterestConfig[])configs.toArray(new CcyPairInterestConfig[0]);
	}
	
	/**
	 * Example: category A holds slot X at id 2 and slot Y at id 4, and a put at id 9 is accepted.
	 * Copies of X and Y at id 9 are put again; both pass because neither stored id exceeds 9, and
	 * the copy of the active slot becomes the new active config. This does not recurse, since the
	 * category store's put never calls back into this method.
	 */
	private void updateChangeId(long changeId) {
		for(Iterator i = this.storeByCategory.values().iterator(); i.hasNext();) {
			CcyPairCategoryInterestConfigStore store = (CcyPairCategoryInterestConfigStore)i.next(); 
			CcyPairInterestConfig[] configs = store.getAllConfigs();
			
			for (int j = 0; j < configs.length; j++) {
				CcyPairInterestConfig conf = new CcyPairInterestConfig(configs[j]);
				conf.getCcyPairConfig().setChangeId(changeId);
				store.putCcyPairInterestConfig(conf);
			}
		}
	}
}
