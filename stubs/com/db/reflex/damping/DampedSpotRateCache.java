// Stand-in for the rates engine's damped rate cache contract, looked up by ccy pair code.
package com.db.reflex.damping;

public interface DampedSpotRateCache {

    void addCacheListener(DampedSpotRateChangeListener listener);

    LadderedDampedSpotRate getDampedSpotRateAtLastUpdate(String ccyPair);

    void removeCacheListener(DampedSpotRateChangeListener listener);
}
