/*
 * Keeps marketplace orders in two indexes that must stay in step, and can remove them now or after
 * a configured delay. configure() must come before start(), because start() reads the timeout to
 * decide whether to launch the cleaner; stop() clears both maps and interrupts the cleaner. Every
 * read or write of the maps holds the instance lock. The cleaner blocks on the queue and sleeps
 * without holding that lock, and takes it only when it evicts. Admin gives a management view of
 * counts and listings.
 */
package com.db.abfx.cash.common.service.dbmp;

import com.db.abfx.cash.common.domain.dbmp.MarketplaceOrder;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.server.administration.Administrable;

import edu.emory.mathcs.backport.java.util.concurrent.LinkedBlockingQueue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.avalon.framework.activity.Startable;
import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;

/* Orders are cached by clientReference and, grouped per clientId, in maps keyed by clientReference.
 * 
 * Cache implementation supports delayed evict option, which is used by accessing the method {@link #scheduleEvictOrderByClientReference(String clientReference)}.
 * If value of {@link #evictTimeoutInMillis} is -1, eviction occurs immediately. Otherwise, a separate cleaner thread is started
 * on start() for processing the queue which contains references to orders to evict. An order scheduled for eviction stays in the
 * cache until evictTimeoutInMillis have passed since the creationTimestamp of its {@link Element}.
 */
public class MarketplaceOrderCacheImpl implements MarketplaceOrderCache, Configurable, Startable, Administrable, Runnable {

	private Map/*<String, MarketplaceOrder>*/ ordersByClientReference = new HashMap();
	/**
	 * Each inner map is keyed by clientReference, and an inner map is dropped once its last order
	 * is evicted.
	 */
	private Map/*<String, Map<String, MarketplaceOrder>>*/ ordersByClientId = new HashMap();
	
	private long evictTimeoutInMillis = -1;
	private LinkedBlockingQueue/*<Element>*/ evictQueue = new LinkedBlockingQueue();
	
	private final static Log log = LogFactory.getLog(MarketplaceOrderCache.class);
	
	private Thread cleanerThread;
	/**
	 * Read through the synchronized isRunning() so the cleaner sees the value written by stop().
	 */
	private boolean running;

	public void configure(Configuration config) throws ConfigurationException {
		evictTimeoutInMillis = config.getChild("evictTimeoutInMillis").getValueAsLong();
	}
	
	public synchronized void start() throws Exception {
		ordersByClientReference.clear();
		ordersByClientId.clear();
		if (evictTimeoutInMillis != -1) {
			cleanerThread = new Thread(this, "Order cache cleaner");
			running = true;
			cleanerThread.start();
		}
	}
	
	public synchronized void stop() throws Exception {
		ordersByClientReference.clear();
		ordersByClientId.clear();
		running = false;
		// no cleaner thread exists when eviction is immediate
		if (cleanerThread != null) {
			cleanerThread.interrupt();
		}
	}

	/**
	 * Scans every order because there is no orderId index. A null orderId throws
	 * NullPointerException once any order is cached.
	 */
	public synchronized MarketplaceOrder findOrderByOrderId(String orderId) {
		Collection values = ordersByClientReference.values();
		for (Iterator i = values.iterator(); i.hasNext();) {
			MarketplaceOrder anOrder = (MarketplaceOrder)i.next();
			if (orderId.equals(anOrder.getOrderId())) {
				return anOrder;
			} 
		}
		
		return null;
	}
	
	public synchronized MarketplaceOrder findOrderByClientReference(String clientReference) {
		return (MarketplaceOrder)ordersByClientReference.get(clientReference);
	}
	
	/**
	 * Returns a new array copied under the lock, so callers can iterate it without holding the
	 * cache lock.
	 */
	public synchronized MarketplaceOrder[] findOrdersByClientId(String clientId) {
		Map orderMapByClientId = (Map)ordersByClientId.get(clientId);
		if (orderMapByClientId == null) {
			return new MarketplaceOrder[0];
		} else {
			Collection ordersByClientId= orderMapByClientId.values();
			return (MarketplaceOrder[])ordersByClientId.toArray(new MarketplaceOrder[0]);
		}
	}
	
	public synchronized MarketplaceOrder[] findOrdersByUserId(String userId) {
		List orders = new ArrayList();
		
		Iterator i = ordersByClientReference.values().iterator();
		while (i.hasNext()) {
			MarketplaceOrder anOrder = (MarketplaceOrder) i.next();
			if (userId.equals(anOrder.getUserId()))
				orders.add(anOrder);
		}
		
		return (MarketplaceOrder[])orders.toArray(new MarketplaceOrder[0]);
	}

	public synchronized MarketplaceOrder[] findAllCachedOrders() {
		Collection orders = ordersByClientReference.values();
		return (MarketplaceOrder[])orders.toArray(new MarketplaceOrder[0]);
	}
	
	public synchronized void putOrder(MarketplaceOrder order) {
		String clientReference = order.getClientReference();
		String clientId = order.getClientId();
		// Both keys are checked before any put, so a rejected order leaves both maps unchanged.
		if (clientReference == null) {
			throw new IllegalArgumentException("Order can not put order without clientReference.");
		}
		if (clientId == null) {
			throw new IllegalArgumentException("Order can not put order without clientId.");
		}
		ordersByClientReference.put(clientReference, order);
		Map ordersByClientIdEntry = (Map)ordersByClientId.get(clientId);
		if (ordersByClientIdEntry == null) {
			ordersByClientIdEntry = new HashMap();
			ordersByClientId.put(clientId, ordersByClientIdEntry);
		}
		ordersByClientIdEntry.put(clientReference, order);
	}

	/**
	 * This method is not synchronized and relies on the synchronized eviction and lookup. With a
	 * timeout of -1 the order is removed first, so the lookup finds nothing and nothing is queued,
	 * which matters because no cleaner drains the queue in that case. An unknown clientReference
	 * is never queued.
	 */
	public void scheduleEvictOrderByClientReference(String clientReference) {
		if (evictTimeoutInMillis == -1) {
			evictOrderByClientReference(clientReference);
		}
		if (findOrderByClientReference(clientReference) != null) {
			enqueue(new Element(clientReference));
		}
	}
	
	/**
	 * Removes the client's inner map first, then removes each of its clientReferences from the
	 * main index.
	 */
	public synchronized void evictOrdersByClientId(String clientId) {
		Map ordersByClientIdEntry = (Map)ordersByClientId.remove(clientId);
		if (ordersByClientIdEntry != null) {
			for (Iterator i = ordersByClientIdEntry.keySet().iterator(); i.hasNext();) {
				ordersByClientReference.remove(i.next());
			}
		}
	}

	public synchronized void evictAllOrders() {
		ordersByClientId.clear();
		ordersByClientReference.clear();
	}
	
	public Object getAdmin() {
		return new Admin();
	}

	public interface AdminMBean
	{
		public int getActiveOrdersCount();
		public String showOrdersByClientId(String clientId);
		public String showOrdersByUserId(String userId);
	}
	
	private class Admin implements AdminMBean {
		
		public int getActiveOrdersCount() {
			// Locks on the outer cache, the same monitor that its synchronized methods use.
			synchronized(MarketplaceOrderCacheImpl.this) {
				return ordersByClientReference.size();
			}
		}

		public String showOrdersByClientId(String clientId) {
			MarketplaceOrder[] ordersArray;
			synchronized(MarketplaceOrderCacheImpl.this) {
				Map orderMapByClientId = (Map)ordersByClientId.get(clientId);
				if (orderMapByClientId == null) {
					ordersArray = new MarketplaceOrder[0];
				} else {
					Collection ordersByClientId= orderMapByClientId.values();
					ordersArray = (MarketplaceOrder[])ordersByClientId.toArray(new MarketplaceOrder[0]);
				}
			}
			// Formats the copied array after the lock is released.
			return getOrdersList(ordersArray);
		}

		public String showOrdersByUserId(String userId) {
			List orders = new ArrayList();
			synchronized(MarketplaceOrderCacheImpl.this) {
				Iterator i = ordersByClientReference.values().iterator();
				while (i.hasNext()) {
					MarketplaceOrder anOrder = (MarketplaceOrder) i.next();
					if (userId.equals(anOrder.getUserId()))
						orders.add(anOrder);
				}
			}
			
			return getOrdersList((MarketplaceOrder[])orders.toArray(new MarketplaceOrder[0]));
		}

		/**
		 * Example: two orders give "Orders count: 2", then "<br>" and the first order's toString,
		 * then "<br>" and the second's.
		 */
		private String getOrdersList(MarketplaceOrder[] ordersArray) {
			StringBuffer buffer = new StringBuffer();
			buffer.append("Orders count: ").append(ordersArray.length);
			for (int i = 0; i < ordersArray.length; i++) {
				buffer.append("<br>").append(ordersArray[i]);
			}
			return buffer.toString();
		}
	}

	/**
	 * The eviction delay is measured from the moment this element is created, not from when the
	 * cleaner takes it.
	 */
	private static class Element {
		
		private String clientReference;
		private long creationTimestamp;
		
		Element(String clientReference) {
			this.clientReference = clientReference;
			creationTimestamp = System.currentTimeMillis();
		}

		public String getClientReference() {
			return clientReference;
		}

		public long getCreationTimestamp() {
			return creationTimestamp;
		}
	}

	public void run() {
		try {
			// Example with a timeout of 5000 ms: an element created at t=1000 and taken at t=3000
			// sleeps 3000 ms and is evicted at t=6000. One taken after t=6000 is evicted at once.
			// Elements come out in the order they were scheduled and share one timeout, so
			// sleeping for the head never pushes a later element past its own deadline.
			while(isRunning()) {
				Element element = (Element)evictQueue.take();
				long delay = element.getCreationTimestamp() + evictTimeoutInMillis 
				- System.currentTimeMillis();
				if (delay > 0) {
					Thread.sleep(delay);
				}
				evictOrderByClientReference(element.getClientReference());
			}
		} catch (InterruptedException e) {
			// Reached when stop() interrupts a blocked take() or sleep, which ends the loop.
			log.info("Order cache cleaner has been interrupted");
		}
		
	}

	private void enqueue(Element element) {
		evictQueue.offer(element);
	}

	public synchronized boolean isRunning() {
		return running;
	}
	
	/**
	 * A clientReference that is already gone returns null and changes nothing, so repeated
	 * evictions have no effect.
	 */
	private synchronized MarketplaceOrder evictOrderByClientReference(String clientReference) {
		MarketplaceOrder order = (MarketplaceOrder)ordersByClientReference.remove(clientReference);
		if (order != null) {
			Map ordersByClientIdEntry = (Map)ordersByClientId.get(order.getClientId());
			ordersByClientIdEntry.remove(clientReference);
			if (ordersByClientIdEntry.size() == 0) {
				ordersByClientId.remove(order.getClientId());
			}
		}
		
		return order;
	}
}
