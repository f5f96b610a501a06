package com.db.abfx.cash.common.service.quote;

import com.db.abfx.cash.common.domain.interestapi.CcyPairInterestConfig;
import com.db.abfx.cash.common.domain.interestapi.InterestCcyPairKey;

import edu.emory.mathcs.backport.java.util.concurrent.ConcurrentHashMap;

import java.util.Map;

/**
 * CcyPair and Category level store for limit interest config.
 */
class CcyPairCategoryInterestConfigStore {
	private Map configByTimeSlot = new ConcurrentHashMap();
	private CcyPairInterestConfig activeConfig;
	
	/**
	 * Add a currency pair limit fixed config
	 */
	public boolean putCcyPairInterestConfig(CcyPairInterestConfig conf) {
		// Puts with an equal changeId win, so restamping with the same id always goes through.
		// Only a strictly older id loses.
		if (this.configByTimeSlot.containsKey(conf.getTimeSlotName()) &&
		   ((CcyPairInterestConfig)this.configByTimeSlot.get(conf.getTimeSlotName())).getCcyPairConfig().getChangeId() > conf.getCcyPairConfig().getChangeId()) {
			return false;
		}
		
		this.configByTimeSlot.put(conf.getTimeSlotName(), conf);
		
		if (conf.getCcyPairConfig().isActive() == true) {
			// There is one active slot per category. The previous active slot is kept, but as an
			// inactive copy.
			if (this.activeConfig != null && !this.activeConfig.getTimeSlotName().equals(conf.getTimeSlotName())) {
				//need to set current active one to be inactive
				CcyPairInterestConfig newConf = new CcyPairInterestConfig(this.activeConfig);
				newConf.getCcyPairConfig().setActive(false);
				this.configByTimeSlot.put(newConf.getTimeSlotName(), newConf);
			}

			this.activeConfig = conf;
		}
		else if (this.activeConfig != null && this.activeConfig.getTimeSlotName().equals(conf.getTimeSlotName())) {
			//active is actually not active anymore
			this.activeConfig = null;
		}
		
		// handle deletion of active config
		if (this.activeConfig != null && conf.getCcyPairConfig().getTimeSlot().isRemoved() && 
				conf.getTimeSlotName().equals(this.activeConfig.getTimeSlotName())) {
			conf.getCcyPairConfig().setActive(false);
			this.activeConfig = null;
		}
		
		return true;
	}

	/**
	 * Get the currently active limit config
	 */
	public CcyPairInterestConfig getActiveConfig() {
		return activeConfig;
	}

	public boolean hasCcyPairInterestConfig(InterestCcyPairKey key) {
		return this.configByTimeSlot.containsKey(key.getTimeSlotName());
	}
	
	/**
	 * Returns the config for the time slot of the key.
	 */
	public CcyPairInterestConfig getCcyPairInterestConfig(InterestCcyPairKey key) {
		CcyPairInterestConfig conf = (CcyPairInterestConfig)this.configByTimeSlot.get(key.getTimeSlotName());

		// A missing time slot throws and never returns null.
		if (conf == null) {
			throw new RuntimeException("No configs for ccy pair " + key.getCcyPair().getCode() + " and category " + key.getCategoryName() + " and time slot " + key.getTimeSlotName());
		}
		
		return conf;
	}

	/**
	 * Returns all configs, both historical and current.
	 */
	public CcyPairInterestConfig[] getAllConfigs() {
		return (CcyPairInterestConfig[])this.configByTimeSlot.values().toArray(new CcyPairInterestConfig[0]);
	}	
}
