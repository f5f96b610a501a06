/*
 * Holds interest configurations in memory, one map keyed by currency and one keyed by currency
 * pair, each pointing to a per-key store that holds the configs themselves. A single reentrant
 * read/write lock guards both maps and the last applied change id: every query takes the read lock
 * and every change takes the write lock. The put methods always store and only ever raise the
 * change id, while the update, activate, tradeability and common-config methods do nothing while
 * updating is disabled. The activate and tradeability methods stamp their change id
 * unconditionally, and an inner Admin object exposes the state for management.
 */
package com.db.abfx.cash.common.service.quote;

import com.db.abfx.cash.common.domain.interestapi.CcyLimitInterestConfig;
import com.db.abfx.cash.common.domain.interestapi.CcyPairInterestConfig;
import com.db.abfx.cash.common.domain.interestapi.InterestCcyKey;
import com.db.abfx.cash.common.domain.interestapi.InterestCcyPairKey;
import com.db.reflex.messages.interestapi.InterestCcyLimitsConfig;
import com.db.reflex.messages.interestapi.InterestCcyPairConfig;
import com.db.reflex.messages.interestapi.TimeSlot;
import com.db.tradingplus.common.domain.Ccy;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.server.administration.Administrable;

import edu.emory.mathcs.backport.java.util.concurrent.ConcurrentHashMap;
import edu.emory.mathcs.backport.java.util.concurrent.locks.ReentrantReadWriteLock;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implementation of InterestConfigRepository
 */
public class InterestConfigRepositoryImpl implements
		InterestConfigRepository, Administrable {

	/**
	 * Change id of the latest message to be applied to the store
	 */
	private long lastChangeId;

	/**
	 * Maps ccy pair to store of ccy pair configs by ccy pair
	 */
	private Map storeByCcyPair = new ConcurrentHashMap();

	/**
	 * Maps ccy to store of limit configs by ccy
	 */
	private Map storeByCcy = new ConcurrentHashMap();

	/**
	 * Whether repository is in a state where it allows updates through the
	 * public interface
	 */
	private boolean updatingEnabled;

	/**
	 * Read/write lock for applying changes and causing changes to be applied at
	 * the repository level
	 */
	private ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

	private static final Log log = LogFactory.getLog(InterestConfigRepositoryImpl.class);

	/**
	 * Constructor
	 */
	public InterestConfigRepositoryImpl() {
		// Starting at zero means any update carrying a positive change id passes the
		// strictly-greater test in the update methods.
		setLastChangeId(0L);
		this.updatingEnabled = true;
	}

	/*
	 * see InterestConfigRepository
	 */
	public void putInterestCcyLimitsConfig(CcyLimitInterestConfig config) {

		try {

			lock.writeLock().lock();

			// Only raises lastChangeId; the config is stored either way, so with lastChangeId 10 a
			// config carrying change id 7 is still put but 10 is kept.
			if (config.getCcyLimitsConfig().getChangeId() > lastChangeId)
				setLastChangeId(config.getCcyLimitsConfig().getChangeId());

			putInterestCcyLimitsConfigInternally(config);

		} finally {

			lock.writeLock().unlock();

		}
	}

	/*
	 * see InterestConfigRepository
	 */
	public void putInterestCcyPairConfig(CcyPairInterestConfig config) {

		try {

			lock.writeLock().lock();

			// Same forward-only rule as the currency limits put above.
			if (config.getCcyPairConfig().getChangeId() > lastChangeId)
				setLastChangeId(config.getCcyPairConfig().getChangeId());

			putInterestCcyPairConfigInternally(config);

		} finally {

			lock.writeLock().unlock();

		}
	}

	public void updateInterestCcyLimitsConfig(CcyLimitInterestConfig config) {

		try {

			// The write lock is taken here and again inside putInterestCcyLimitsConfig; the lock
			// is reentrant, so the same thread holds it twice and each finally block releases one
			// hold.
			lock.writeLock().lock();

			// While updating is disabled the config is silently dropped, unlike the put methods,
			// which ignore this flag.
			if (updatingEnabled) {
				// Strictly greater, so replays are skipped: with lastChangeId 10, change id 10 is
				// ignored and 11 is stored and becomes the new lastChangeId.
				if (config.getCcyLimitsConfig().getChangeId() > lastChangeId)
					putInterestCcyLimitsConfig(config);
			}

		} finally {

			lock.writeLock().unlock();

		}
	}

	public void updateInterestCcyPairConfig(CcyPairInterestConfig config) {

		try {

			lock.writeLock().lock();

			if (updatingEnabled) {
				// Same disabled and strictly-greater checks as the currency limits update.
				if (config.getCcyPairConfig().getChangeId() > lastChangeId)
					putInterestCcyPairConfig(config);
			}

		} finally {

			lock.writeLock().unlock();

		}

	}

	/*
	 * see InterestConfigRepository
	 */
	public CcyPairInterestConfig getCcyPairInterestConfig(
			InterestCcyPairKey key) {

		try {

			lock.readLock().lock();

			// Finds the pair's store first, then the config for the full key within it; a missing
			// key inside an existing store becomes a RuntimeException naming the key.
			CcyPairInterestConfig config = ((CcyPairInterestConfigStore) storeByCcyPair
					.get(key.getCcyPair())).getCcyPairInterestConfig(key);

			if (config == null) {
				throw new RuntimeException("No interest ccy pair config for "
						+ key);
			}

			return config;

		} finally {

			lock.readLock().unlock();

		}

	}

	/*
	 * see InterestConfigRepository
	 */
	public CcyLimitInterestConfig getCcyLimitInterestConfig(
			InterestCcyKey key) {

		try {

			lock.readLock().lock();

			// Same two-step lookup as the pair version, through the currency's store.
			CcyLimitInterestConfig config = ((CcyInterestConfigStore) storeByCcy
					.get(key.getCcy())).getCcyLimitInterestConfig(key);

			if (config == null) {
				throw new RuntimeException("No interest ccy limits config for "
						+ key);
			}

			return config;

		} finally {

			lock.readLock().unlock();

		}

	}

	private void putInterestCcyLimitsConfigInternally(
			CcyLimitInterestConfig config) {

		// Neither locks nor touches lastChangeId, so callers must already hold the write lock and
		// handle the change id themselves.
		getCcyInterestConfigStore(config.getCcy()).putCcyLimitInterestConfig(
				config);

	}

	private void putInterestCcyPairConfigInternally(CcyPairInterestConfig config) {

		getCcyPairInterestConfigStore(config.getCcyPair())
				.putCcyPairInterestConfig(config);

	}

	/*
	 * Returns the store for the ccy, creating it on first use
	 */
	private CcyInterestConfigStore getCcyInterestConfigStore(Ccy ccy) {

		CcyInterestConfigStore store = (CcyInterestConfigStore) storeByCcy
				.get(ccy);

		// Double-checked creation: the synchronized re-read ensures two concurrent first uses of a
		// currency end up sharing one store instead of each putting their own.
		if (store == null) {

			synchronized (storeByCcy) {

				store = (CcyInterestConfigStore) storeByCcy.get(ccy);
				if (store == null) {
					store = new CcyInterestConfigStore(ccy);
					storeByCcy.put(ccy, store);
				}

			}

		}

		return store;
	}

	/*
	 * Returns the store for the ccy pair, creating it on first use
	 */
	private CcyPairInterestConfigStore getCcyPairInterestConfigStore(
			CcyPair ccyPair) {

		CcyPairInterestConfigStore store = (CcyPairInterestConfigStore) storeByCcyPair
				.get(ccyPair);

		if (store == null) {

			synchronized (storeByCcyPair) {

				store = (CcyPairInterestConfigStore) storeByCcyPair
						.get(ccyPair);
				if (store == null) {
					store = new CcyPairInterestConfigStore(ccyPair);
					storeByCcyPair.put(ccyPair, store);
				}

			}
		}

		return store;
	}

	/*
	 * see InterestConfigRepository
	 */
	public void activateCcy(Ccy ccy, String categoryName, String timeSlotName,
			long changeId) {

		try {

			lock.writeLock().lock();

			if (updatingEnabled) {

				// Unlike the put methods, the id is set even if lower than the current one, e.g.
				// lastChangeId 10 and an activation with id 5 leave 5, so a later update with id 8
				// is accepted.
				setLastChangeId(changeId);

				InterestCcyKey key = new InterestCcyKey();
				key.setCcy(ccy);
				key.setCategoryName(categoryName);
				key.setTimeSlotName(timeSlotName);

				CcyInterestConfigStore store = getCcyInterestConfigStore(ccy);

				// Activation only changes a config the store reports as held; otherwise it is only
				// logged, and no store entry is made, although an empty store may have been
				// created.
				if (store.hasCcyLimitInterestConfig(key)) {

					CcyLimitInterestConfig config = store
							.getCcyLimitInterestConfig(key);

					// If the store reports the key but returns null, a blank config is put
					// instead; its key has empty category and time slot, so it is stored under
					// that key rather than the requested one.
					if (config != null) {
						// The flag and id are set on a new config built from the held one, which
						// is then put back in its place.
						config = new CcyLimitInterestConfig(config);
						config.getCcyLimitsConfig().setActive(true);
						config.getCcyLimitsConfig().setChangeId(changeId);
					} else {
						// No config held for the key, create blank config.
						config = getBlankCcyInterestConfig(ccy, changeId);
					}

					putInterestCcyLimitsConfigInternally(config);

				} else {
					log.info("Received " + ccy + " activation but there is no " + ccy + " config in repository for category " + key.getCategoryName() + " and timeslot " + key.getTimeSlotName());	
				}

			}

		} finally {

			lock.writeLock().unlock();

		}
	}

	/*
	 * see InterestConfigRepository
	 */
	public void activateCcyPair(CcyPair ccyPair, String categoryName,
			String timeSlotName, long changeId) {

		try {

			lock.writeLock().lock();

			if (updatingEnabled) {

				// Same unconditional change id stamp as activateCcy.
				setLastChangeId(changeId);

				InterestCcyPairKey key = new InterestCcyPairKey();
				key.setCcyPair(ccyPair);
				key.setCategoryName(categoryName);
				key.setTimeSlotName(timeSlotName);

				CcyPairInterestConfigStore store = getCcyPairInterestConfigStore(ccyPair);

				if (store.hasCcyPairInterestConfig(key)) {

					CcyPairInterestConfig config = store
							.getCcyPairInterestConfig(key);

					if (config != null) {
						config = new CcyPairInterestConfig(config);
						config.getCcyPairConfig().setActive(true);
						config.getCcyPairConfig().setChangeId(changeId);
					} else {
						// No config held for the key, create blank config.
						config = getBlankCcyPairInterestConfig(ccyPair,
								changeId);
					}

					putInterestCcyPairConfigInternally(config);

				} else {
					log.info("Received " + ccyPair + " activation but there is no " + ccyPair + " config in repository for category " + key.getCategoryName() + " and timeslot " + key.getTimeSlotName());	
				}

			}

		} finally {

			lock.writeLock().unlock();

		}
	}

	/*
	 * see InterestConfigRepository
	 */
	public void updateCcyTradeability(Ccy ccy, boolean tradeable,
			String changeCategory, long changeId) {

		try {

			lock.writeLock().lock();

			if (updatingEnabled) {

				// Stamped unconditionally, as in the activate methods.
				setLastChangeId(changeId);

				CcyInterestConfigStore store = getCcyInterestConfigStore(ccy);

				CcyLimitInterestConfig[] configs = store
						.getAllConfigsForCategory(changeCategory);

				// With no configs in the category, a blank active config is stored instead, under
				// the empty category and time slot key, not under changeCategory.
				if (configs.length > 0) {
					for (int i = 0; i < configs.length; i++) {
						// Each config in the category is rebuilt from the held one, given the new
						// tradeable flag and change id, and put back over the original entry.
						CcyLimitInterestConfig config = new CcyLimitInterestConfig(
								configs[i]);
						config.getCcyLimitsConfig().setTradeable(tradeable);
						config.getCcyLimitsConfig().setChangeId(changeId);
						store.putCcyLimitInterestConfig(config);
					}
				} else {
					CcyLimitInterestConfig config = getBlankCcyInterestConfig(
							ccy, changeId);
					store.putCcyLimitInterestConfig(config);
				}

			}

		} finally {

			lock.writeLock().unlock();

		}
	}

	/*
	 * see InterestConfigRepository
	 */
	public void updateCcyPairTradeability(CcyPair ccyPair,
			boolean categoryTradeable, String changeCategory, long changeId) {

		try {

			lock.writeLock().lock();

			if (updatingEnabled) {

				setLastChangeId(changeId);

				CcyPairInterestConfigStore store = getCcyPairInterestConfigStore(ccyPair);

				CcyPairInterestConfig[] configs = store
						.getAllConfigsForCategory(changeCategory);

				// Only the category-level tradeable flag changes here; the pair-wide flag is set
				// by updateCcyPairCommonConfig.
				if (configs.length > 0) {
					for (int i = 0; i < configs.length; i++) {
						CcyPairInterestConfig config = new CcyPairInterestConfig(
								configs[i]);
						config.getCcyPairConfig().setCategoryTradeable(
								categoryTradeable);
						config.getCcyPairConfig().setChangeId(changeId);
						store.putCcyPairInterestConfig(config);
					}
				} else {
					CcyPairInterestConfig config = getBlankCcyPairInterestConfig(
							ccyPair, changeId);
					store.putCcyPairInterestConfig(config);
				}

			}

		} finally {

			lock.writeLock().unlock();

		}
	}

	/*
	 * see InterestConfigRepository
	 */
	public void updateCcyPairCommonConfig(CcyPair ccyPair,
			String ccyPairBasisCcy, double ccyPairRoundingAmount,
			boolean ccyPairUserOnline, boolean ccyPairTradeable, long changeId) {

		try {

			lock.writeLock().lock();

			if (updatingEnabled) {

				setLastChangeId(changeId);

				CcyPairInterestConfigStore store = getCcyPairInterestConfigStore(ccyPair);

				// Common settings apply to every config of the pair, whatever its category or time
				// slot.
				CcyPairInterestConfig[] configs = store.getAllConfigs();

				if (configs.length > 0) {
					// Basis currency, rounding amount, user online flag, pair tradeable flag and
					// change id are overwritten on a rebuilt copy of each config before it is put
					// back.
					for (int i = 0; i < configs.length; i++) {
						CcyPairInterestConfig config = new CcyPairInterestConfig(
								configs[i]);
						config.getCcyPairConfig()
								.setBasisCcy(ccyPairBasisCcy);
						config.getCcyPairConfig().setRoundingAmount(
								ccyPairRoundingAmount);
						config.getCcyPairConfig().setUserOnline(
								ccyPairUserOnline);
						config.getCcyPairConfig()
								.setCcyPairTradeable(ccyPairTradeable);
						config.getCcyPairConfig().setChangeId(changeId);
						store.putCcyPairInterestConfig(config);
					}
				} else {
					CcyPairInterestConfig config = getBlankCcyPairInterestConfig(
							ccyPair, changeId);
					store.putCcyPairInterestConfig(config);
				}

			}

		} finally {

			lock.writeLock().unlock();

		}
	}

	/**
	 * @param ccyPair
	 * @param changeId
	 * @return config
	 */
	private CcyPairInterestConfig getBlankCcyPairInterestConfig(
			CcyPair ccyPair, long changeId) {

		// A blank pair config is active, keyed and timed by empty category and time slot names,
		// and carries only the pair and change id as real data.
		CcyPairInterestConfig config = new CcyPairInterestConfig();

		InterestCcyPairKey key = new InterestCcyPairKey();
		key.setCcyPair(ccyPair);
		key.setCategoryName("");
		key.setTimeSlotName("");
		config.setKey(key);

		InterestCcyPairConfig ccyPairConfig = new InterestCcyPairConfig();
		// Basis currency defaults to the code of the pair's base currency.
		ccyPairConfig.setBasisCcy(ccyPair.getBaseCcy().getCode());
		// Empty arrays rather than null for the rung overrides.
		ccyPairConfig.setAskRungAmountOverrides(new double[0]);
		ccyPairConfig.setBidRungAmountOverrides(new double[0]);
		ccyPairConfig.setChangeId(changeId);
		ccyPairConfig.setActive(true);

		TimeSlot timeSlot = new TimeSlot();
		timeSlot.setCategory("");
		timeSlot.setTimeSlotName("");
		timeSlot.setCcyPair(ccyPair.getCode());
		ccyPairConfig.setTimeSlot(timeSlot);

		config.setCcyPairConfig(ccyPairConfig);
		return config;
	}

	/**
	 * @param ccy
	 * @param changeId
	 * @return config
	 */
	private CcyLimitInterestConfig getBlankCcyInterestConfig(Ccy ccy,
			long changeId) {

		// Same shape as the blank pair config, but with no basis currency or rung overrides, and a
		// time slot tied to the currency code.
		CcyLimitInterestConfig config = new CcyLimitInterestConfig();

		InterestCcyKey key = new InterestCcyKey();
		key.setCcy(ccy);
		key.setCategoryName("");
		key.setTimeSlotName("");

		InterestCcyLimitsConfig ccyLimitsConfig = new InterestCcyLimitsConfig();
		ccyLimitsConfig.setChangeId(changeId);
		ccyLimitsConfig.setActive(true);
		TimeSlot timeSlot = new TimeSlot();
		timeSlot.setCategory("");
		timeSlot.setTimeSlotName("");
		timeSlot.setCcy(ccy.getCode());
		ccyLimitsConfig.setTimeSlot(timeSlot);

		config.setCcyLimitsConfig(ccyLimitsConfig);
		config.setKey(key);
		return config;
	}

	/*
	 * see InterestConfigRepository
	 */
	public CcyLimitInterestConfig[] getCcyLimitConfigsForCategory(Ccy ccy,
			String categoryName) {

		try {

			lock.readLock().lock();

			CcyInterestConfigStore store = (CcyInterestConfigStore) storeByCcy
					.get(ccy);

			// An unknown currency yields an empty array rather than an exception, unlike
			// getCcyLimitInterestConfig.
			if (store == null)
				return new CcyLimitInterestConfig[] {};

			return store.getAllConfigsForCategory(categoryName);

		} finally {

			lock.readLock().unlock();

		}
	}

	/*
	 * see InterestConfigRepository
	 */
	public CcyPairInterestConfig[] getCcyPairConfigsForCategory(
			CcyPair ccyPair, String categoryName) {

		try {

			lock.readLock().lock();

			CcyPairInterestConfigStore store = (CcyPairInterestConfigStore) storeByCcyPair
					.get(ccyPair);

			if (store == null)
				return new CcyPairInterestConfig[] {};

			return store.getAllConfigsForCategory(categoryName);

		} finally {

			lock.readLock().unlock();

		}
	}

	/*
	 * see InterestConfigRepository
	 */
	public CcyPairInterestConfig[] getCcyPairConfigs(CcyPair ccyPair) {

		try {

			lock.readLock().lock();

			CcyPairInterestConfigStore store = (CcyPairInterestConfigStore) storeByCcyPair
					.get(ccyPair);

			if (store == null)
				return new CcyPairInterestConfig[] {};

			return store.getAllConfigs();

		} finally {

			lock.readLock().unlock();

		}
	}

	/**
	 * Clear the repository
	 */
	public void clear() {

		try {

			lock.writeLock().lock();

			// Both maps are emptied under the write lock, so no reader sees one cleared and the
			// other not.
			storeByCcy.clear();
			storeByCcyPair.clear();
			// Back to zero, so after a clear any update with a positive change id is accepted
			// again.
			setLastChangeId(0);

		} finally {

			lock.writeLock().unlock();

		}
	}

	/*
	 * see InterestConfigRepository
	 */
	public CcyPairInterestConfig[] getActiveConfigs(CcyPair ccyPair) {

		try {

			lock.readLock().lock();

			CcyPairInterestConfigStore store = (CcyPairInterestConfigStore) storeByCcyPair
					.get(ccyPair);

			// Unknown pair yields an empty array.
			if (store == null) {
				return new CcyPairInterestConfig[] {};
			} else {
				return store.getActiveConfigs();
			}

		} finally {

			lock.readLock().unlock();

		}
	}

	/*
	 * see InterestConfigRepository
	 */
	public CcyPairInterestConfig getActiveConfig(CcyPair ccyPair,
			String category) {
		try {

			lock.readLock().lock();
			CcyPairInterestConfigStore ccyPairStore = (CcyPairInterestConfigStore) storeByCcyPair
					.get(ccyPair);

			// Unlike the array queries, a pair with no store here is an error rather than an empty
			// result.
			if (ccyPairStore == null) {
				throw new RuntimeException(
						"No interest config store found for " + ccyPair);
			} else {
				return ccyPairStore.getActiveConfigForCategory(category);

			}

		} finally {

			lock.readLock().unlock();

		}
	}

	/* 
	 * see InterestConfigRepository
	 */
	public CcyLimitInterestConfig[] getActiveConfigs(Ccy ccy) {

		try {

			lock.readLock().lock();

			CcyInterestConfigStore store = (CcyInterestConfigStore) storeByCcy
					.get(ccy);

			if (store==null) {
				return new CcyLimitInterestConfig[] {};
			} else {

				return store.getActiveConfigs();
			}

		} finally {

			lock.readLock().unlock();
			
		}

	}

	/**
	 * Set latest change id
	 * 
	 * @param latestChangeId
	 */
	private void setLastChangeId(long latestChangeId) {

		log.debug("Set latest change id to " + latestChangeId);
		// Takes no lock itself; the callers shown hold the write lock, apart from the constructor.
		this.lastChangeId = latestChangeId;

	}

	/*
	 * see InterestConfigRepository
	 */
	public long getLatestChangeId() {

		try {

			lock.readLock().lock();

			// Reading under the read lock means the value is seen only once a writer holding the
			// write lock has finished.
			return lastChangeId;

		} finally {

			lock.readLock().unlock();

		}
	}

	/**
	 * @return Returns the updatingEnabled.
	 */
	public boolean isUpdatingEnabled() {

		try {

			lock.readLock().lock();

			return updatingEnabled;

		} finally {

			lock.readLock().unlock();

		}
	}

	/**
	 * @param updatingEnabled
	 *            The updatingEnabled to set.
	 */
	public void setUpdatingEnabled(boolean updatingEnabled) {

		try {

			lock.writeLock().lock();

			// Taking the write lock makes this wait for any update in progress, so a change
			// already begun completes before the new setting applies.
			this.updatingEnabled = updatingEnabled;

		} finally {

			lock.writeLock().unlock();

		}
	}

	/**
	 * Management view that delegates to the enclosing repository, so every call goes through the
	 * same locking as direct callers.
	 */
	private class Admin implements AdminMBean{

		public long getLatestChangeId() {
			return InterestConfigRepositoryImpl.this.getLatestChangeId();
		}

		/**
		 * Builds one string from each currency config's text, with a break tag after each; an
		 * empty repository gives an empty string.
		 */
		public String showCcyConfigs() {
			CcyLimitInterestConfig[] configs = InterestConfigRepositoryImpl.this.getAllCcyConfigs();
			String result = "";
			for (int i = 0; i < configs.length; i++) {
				result = result + configs[i] + "<br>";
			}
			return result;
		}

		public String showCcyPairConfigs() {
			CcyPairInterestConfig[] configs = InterestConfigRepositoryImpl.this.getAllCcyPairConfigs();
			String result = "";
			for (int i = 0; i < configs.length; i++) {
				result = result + configs[i] + "<br>";
			}
			return result;
		}

		public boolean isUpdatingEnabled() {
			return InterestConfigRepositoryImpl.this.isUpdatingEnabled();
		}

		public void setUpdatingEnabled(boolean updatingEnabled) {
			InterestConfigRepositoryImpl.this.setUpdatingEnabled(updatingEnabled);
		}

		
	}

	/* 
	 * see InterestConfigRepository
	 */
	public CcyPairInterestConfig[] getAllCcyPairConfigs() {
		try {

			lock.readLock().lock();

			// Collects every store's configs under one read lock, so the result reflects a single
			// state of both stores and lastChangeId.
			List allConfigs = new ArrayList();

			Collection configStores = storeByCcyPair.values();

			for (Iterator it = configStores.iterator(); it.hasNext();) {
				CcyPairInterestConfigStore configStore = (CcyPairInterestConfigStore) it.next();

				// Configs are grouped per store, but store order follows the map's iteration and
				// is not defined.
				allConfigs.addAll(Arrays.asList(configStore.getAllConfigs()));
			}

			return (CcyPairInterestConfig[]) allConfigs
					.toArray(new CcyPairInterestConfig[0]);

		} finally {

			lock.readLock().unlock();

		}
	}

	/* 
	 * see InterestConfigRepository
	 */
	public CcyLimitInterestConfig[] getAllCcyConfigs() {
		try {

			lock.readLock().lock();

			List allConfigs = new ArrayList();

			// Same gathering as getAllCcyPairConfigs, over the currency stores.
			Collection configStores = storeByCcy.values();

			for (Iterator it = configStores.iterator(); it.hasNext();) {
				CcyInterestConfigStore configStore = (CcyInterestConfigStore) it.next();

				allConfigs.addAll(Arrays.asList(configStore.getAllConfigs()));
			}

			return (CcyLimitInterestConfig[]) allConfigs
					.toArray(new CcyLimitInterestConfig[0]);

		} finally {

			lock.readLock().unlock();

		}
	}
	/**
	 * Operations the Admin object exposes for management: the config dumps, the updating flag and
	 * the latest change id.
	 */
	public static interface AdminMBean {

		public String showCcyPairConfigs();

		public String showCcyConfigs();

		public boolean isUpdatingEnabled();

		public void setUpdatingEnabled(boolean enabled);

		public long getLatestChangeId();
	}
	/* 
	 * see Administrable
	 */
	public Object getAdmin() {
		// A new Admin is made on each call; all of them share this repository's state.
		return new Admin();
	}

}
