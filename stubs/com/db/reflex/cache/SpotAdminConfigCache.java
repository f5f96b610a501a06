// Stand-in for the rates engine's ccy pair config cache contract, looked up by ccy pair code.
package com.db.reflex.cache;

import com.db.reflex.messages.config.CcyConfig;
import com.db.reflex.messages.interestapi.InterestConfigCarrierListener;

public interface SpotAdminConfigCache {

    void addSpotAdminConfigCacheListener(CacheListener listener);

    CcyConfig getCcyConfig(String ccyPair);

    CcyConfig getConfig(String ccyPair, boolean ssrMode);

    void setInterestAPIMessageListener(InterestConfigCarrierListener listener);
}
