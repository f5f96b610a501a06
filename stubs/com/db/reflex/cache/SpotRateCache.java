// Stand-in for the rates engine's spot rate cache contract, looked up by ccy pair code.
package com.db.reflex.cache;

import com.db.reflex.messages.rates.ReflexSpotPrice;

import java.util.Set;

public interface SpotRateCache {

    void addCacheListener(CacheListener listener);

    void addFutureSourceCacheListener(CacheListener listener);

    /**
     * The ccy pair codes held.
     */
    Set getCurrencies();

    /**
     * Positive rounds the price down where the spread leaves an odd pip, negative rounds up, 0 to
     * the nearest.
     */
    int getOddPip(String ccyPair);

    ReflexSpotPrice getPrice(String ccyPair);

    void removeCacheListener(CacheListener listener);

    int size();
}
