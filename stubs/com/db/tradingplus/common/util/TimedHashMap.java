// Stand-in for the platform's expiring map: a HashMap whose entries drop out a given time after they were put.
package com.db.tradingplus.common.util;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class TimedHashMap extends HashMap {
    private static final long serialVersionUID = 1L;

    private final long timeToLiveMillis;
    private final Map expiryByKey = new HashMap();

    /**
     * Each entry lives timeToLiveMillis from its latest put.
     */
    public TimedHashMap(long timeToLiveMillis) {
        this.timeToLiveMillis = timeToLiveMillis;
    }

    public synchronized Object put(Object key, Object value) {
        purge();
        expiryByKey.put(key, new Long(System.currentTimeMillis() + timeToLiveMillis));
        return super.put(key, value);
    }

    /**
     * get and containsKey see an expired entry as absent but leave its removal to the other
     * methods, since callers read while they walk the keySet.
     */
    public synchronized Object get(Object key) {
        return isExpired(key) ? null : super.get(key);
    }

    public synchronized boolean containsKey(Object key) {
        return !isExpired(key) && super.containsKey(key);
    }

    private boolean isExpired(Object key) {
        Long expiry = (Long) expiryByKey.get(key);
        return expiry != null && expiry.longValue() <= System.currentTimeMillis();
    }

    public synchronized Object remove(Object key) {
        purge();
        expiryByKey.remove(key);
        return super.remove(key);
    }

    public synchronized void clear() {
        expiryByKey.clear();
        super.clear();
    }

    public synchronized int size() {
        purge();
        return super.size();
    }

    public synchronized boolean isEmpty() {
        purge();
        return super.isEmpty();
    }

    public synchronized Set keySet() {
        purge();
        return super.keySet();
    }

    public synchronized Collection values() {
        purge();
        return super.values();
    }

    public synchronized Set entrySet() {
        purge();
        return super.entrySet();
    }

    private void purge() {
        long now = System.currentTimeMillis();
        for (Iterator i = expiryByKey.entrySet().iterator(); i.hasNext();) {
            Map.Entry entry = (Map.Entry) i.next();
            if (((Long) entry.getValue()).longValue() <= now) {
                super.remove(entry.getKey());
                i.remove();
            }
        }
    }
}
