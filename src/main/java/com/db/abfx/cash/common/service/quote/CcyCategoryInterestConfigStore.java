/*
 * Keeps one currency limit interest config per time slot name for a single category, and tracks
 * which one is active. A put is refused when its change id is older than the one stored for that
 * slot. When a config arrives active, the previously active slot is swapped for an inactive copy.
 */
package com.db.abfx.cash.common.service.quote;

import com.db.abfx.cash.common.domain.interestapi.CcyLimitInterestConfig;
import com.db.abfx.cash.common.domain.interestapi.InterestCcyKey;

import edu.emory.mathcs.backport.java.util.concurrent.ConcurrentHashMap;

import java.util.Map;

/**
 * Ccy level store for interest limit config per category.
 */
class CcyCategoryInterestConfigStore {
	private Map configByTimeSlot = new ConcurrentHashMap();
	private CcyLimitInterestConfig activeConfig;
	
	/**
	 * Add a currency limit interest config
	 */
	public boolean putCcyLimitInterestConfig(CcyLimitInterestConfig conf) {
		// If the stored change id is 5, an incoming 4 is rejected while 5 or 6 replaces the entry,
		// so equal ids are accepted.
		if (this.configByTimeSlot.containsKey(conf.getTimeSlotName()) &&
		   ((CcyLimitInterestConfig)this.configByTimeSlot.get(conf.getTimeSlotName())).getCcyLimitsConfig().getChangeId() > conf.getCcyLimitsConfig().getChangeId()) {
			return false;
		}
		
		this.configByTimeSlot.put(conf.getTimeSlotName(), conf);

		if (conf.getCcyLimitsConfig().isActive() == true) {
			if (this.activeConfig != null && !this.activeConfig.getTimeSlotName().equals(conf.getTimeSlotName())) {
				// The previously active slot is overwritten in the map by an inactive copy,
				// leaving the incoming config as the only one this store reports as active.
				CcyLimitInterestConfig newConf = new CcyLimitInterestConfig(this.activeConfig);
				newConf.getCcyLimitsConfig().setActive(false);
				this.configByTimeSlot.put(newConf.getTimeSlotName(), newConf);
			}
			this.activeConfig = conf;
		}
		else if (this.activeConfig != null && this.activeConfig.getTimeSlotName().equals(conf.getTimeSlotName())) {
			this.activeConfig = null;
		}
		
		// handle deletion of active config
		if (this.activeConfig != null && conf.getCcyLimitsConfig().getTimeSlot().isRemoved() && 
				conf.getTimeSlotName().equals(this.activeConfig.getTimeSlotName())) {
			// conf is the object just stored in the map, so this also marks the stored entry
			// inactive.
			conf.getCcyLimitsConfig().setActive(false);
			this.activeConfig = null;
		}
		
		// True tells the caller the config was accepted; CcyInterestConfigStore uses that to
		// spread the change id.
		return true;
	}

	/**
	 * Get the currently active limit config
	 */
	public CcyLimitInterestConfig getActiveConfig() {
		return activeConfig;
	}
	
	public boolean hasCcyLimitInterestConfig(InterestCcyKey key) {
		return this.configByTimeSlot.containsKey(key.getTimeSlotName());
	}

	/**
	 * Returns the config for the time slot of the key.
	 */
	public CcyLimitInterestConfig getCcyLimitInterestConfig(InterestCcyKey key) {
		CcyLimitInterestConfig conf = (CcyLimitInterestConfig)this.configByTimeSlot.get(key.getTimeSlotName());

		if (conf == null) {
			throw new RuntimeException("No configs for ccy pair " + key.getCcy().getCode() + " and category " + key.getCategoryName() + " and time slot " + key.getTimeSlotName());
		}

		return conf;
	}
	
	/**
	 * Returns all configs, both historical and current.
	 */
	public CcyLimitInterestConfig[] getAllConfigs() {
		return (CcyLimitInterestConfig[])this.configByTimeSlot.values().toArray(new CcyLimitInterestConfig[0]);
	}
}
