/*
 * Keeps a registry of liquidity listeners keyed by client and spot currency pair, and passes each
 * usage update to the listeners registered under that exact pair. All three operations synchronize
 * on this instance, so the per-key ArrayLists are only read or changed under that lock, and
 * listener callbacks run while it is held.
 */
package com.db.abfx.cash.common.service.liquiditydistributor;

import com.db.abfx.cash.common.domain.ClientPKAndCcyPair;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;

import edu.emory.mathcs.backport.java.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LiquidityUpdateDistributorImpl implements LiquidityUpdateDistributor {
	private static final Log log = LogFactory.getLog(LiquidityUpdateDistributorImpl.class);
	/**
	 * Each value is an ArrayList holding a listener at most once, in registration order; a key is
	 * dropped once its list empties, so no empty lists stay in the map.
	 */
	private Map listenersListByClientPKAndCcyPair; // Map<ClientPKAndCcyPair, List<LiquidityUpdateListener>>

	
	public LiquidityUpdateDistributorImpl() {
		listenersListByClientPKAndCcyPair = new ConcurrentHashMap();
	}
	
	//implement the LiquidityUpdateDistributor interface
	
	public synchronized void spotLiquidityUsageUpdated(ClientPK clientPK, CcyPair spotCcyPair) {
		// A new key is built on every call, so lookup relies on the key's equality, not its
		// identity.
		ClientPKAndCcyPair key = new ClientPKAndCcyPair(clientPK, spotCcyPair);
		List listeners = (List) listenersListByClientPKAndCcyPair.get(key);
		if (listeners != null) {
			Iterator it = listeners.iterator();
			while (it.hasNext()) {
				LiquidityUpdateListener listener = (LiquidityUpdateListener) it.next();
				// A RuntimeException from one listener is logged and the loop continues, so later
				// listeners are still notified; other throwables propagate.
				try {
					listener.liquidityUpdated(clientPK, spotCcyPair);
				} catch (RuntimeException e) {
					StringBuffer msg = new StringBuffer();
					msg.append("Unexpected exception notifying listener ");
					msg.append(listener.getClass().getName());
					msg.append(" about ");
					msg.append(spotCcyPair);
					msg.append("  liquidity update for ");
					msg.append(clientPK.format());
					log.error(msg.toString(), e);
				}
			}
		}
	}

	
	public synchronized void addLiquidityUpdateListener(ClientPK clientPK, CcyPair spotCcyPair, LiquidityUpdateListener listener) {
		ClientPKAndCcyPair key = new ClientPKAndCcyPair(clientPK, spotCcyPair);
		List listeners = (List) listenersListByClientPKAndCcyPair.get(key);
		if (listeners == null) {
			listeners = new ArrayList();
			listenersListByClientPKAndCcyPair.put(key, listeners);
		}
		// The duplicate check uses the listener's equals, so registering the same listener twice
		// for one key still notifies it once.
		if (listeners.contains(listener) == false) {
			listeners.add(listener);
		}
		StringBuffer msg = new StringBuffer();
		msg.append("Added ");
		msg.append(spotCcyPair);
		msg.append(" LiquidityUpdateListener ");
		msg.append(listener.getClass().getName());
		msg.append(" for ");
		msg.append(clientPK.format());
		log.info(msg.toString());
	}
	
	
	public synchronized void removeLiquidityUpdateListener(ClientPK clientPK, CcyPair spotCcyPair, LiquidityUpdateListener listener) {
		ClientPKAndCcyPair key = new ClientPKAndCcyPair(clientPK, spotCcyPair);
		List listeners = (List) listenersListByClientPKAndCcyPair.get(key);
		if (listeners != null) {
			// Removes the first equal entry; if the listener is absent the list is unchanged, and
			// the "Removed" message below is still logged.
			listeners.remove(listener);
			if (listeners.isEmpty()) {
				listenersListByClientPKAndCcyPair.remove(key);
			}
			
		}
		StringBuffer msg = new StringBuffer();
		msg.append("Removed ");
		msg.append(spotCcyPair);
		msg.append(" LiquidityUpdateListener ");
		msg.append(listener.getClass().getName());
		msg.append(" for ");
		msg.append(clientPK.format());
		log.info(msg.toString());
	}


}
