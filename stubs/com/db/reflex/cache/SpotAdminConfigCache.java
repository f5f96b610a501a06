// Stand-in: TODO
package com.db.reflex.cache;

public interface SpotAdminConfigCache {

    void addSpotAdminConfigCacheListener(com.db.reflex.cache.CacheListener p0);

    com.db.reflex.messages.config.CcyConfig getCcyConfig(String p0);

    com.db.reflex.messages.config.CcyConfig getConfig(String p0, boolean p1);

    void setInterestAPIMessageListener(com.db.reflex.messages.interestapi.InterestConfigCarrierListener p0);
}
