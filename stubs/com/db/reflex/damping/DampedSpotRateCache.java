// Stand-in: TODO
package com.db.reflex.damping;

public interface DampedSpotRateCache {

    void addCacheListener(com.db.reflex.damping.DampedSpotRateChangeListener p0);

    com.db.reflex.damping.LadderedDampedSpotRate getDampedSpotRateAtLastUpdate(String p0);

    void removeCacheListener(com.db.reflex.damping.DampedSpotRateChangeListener p0);
}
