// Stand-in: TODO
package com.db.reflex.cache;

public interface SpotRateCache {

    void addCacheListener(com.db.reflex.cache.CacheListener p0);

    void addFutureSourceCacheListener(com.db.reflex.cache.CacheListener p0);

    java.util.Set getCurrencies();

    int getOddPip(String p0);

    com.db.reflex.messages.rates.ReflexSpotPrice getPrice(String p0);

    void removeCacheListener(com.db.reflex.cache.CacheListener p0);

    int size();
}
