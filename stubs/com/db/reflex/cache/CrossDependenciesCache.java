// Stand-in for the rates engine's cross dependency cache: which ccy pairs a cross or reciprocal pair is priced from.
package com.db.reflex.cache;

import com.db.reflex.messages.config.CcyConfig;

import java.util.HashMap;
import java.util.Map;

public class CrossDependenciesCache {

    private final SpotAdminConfigCache configCache;
    private final boolean ssrMode;
    private final Map parentsByCcyPair = new HashMap();

    public CrossDependenciesCache(SpotAdminConfigCache configCache, boolean ssrMode) {
        this.configCache = configCache;
        this.ssrMode = ssrMode;
    }

    /**
     * The two legs of a cross, the reversed pair of a reciprocal, none for any other pair or one
     * without config.
     */
    public synchronized String[] getParentCcyPairs(String ccyPair) {
        String[] parents = (String[]) parentsByCcyPair.get(ccyPair);
        if (parents == null) {
            CcyConfig config = configCache.getConfig(ccyPair, ssrMode);
            if (config != null && config.getCrossConfig() != null) {
                parents = new String[] {config.getCrossConfig().getCcyPair1(), config.getCrossConfig().getCcyPair2()};
            } else if (config != null && "Reciprocal".equals(config.getSource())) {
                parents = new String[] {ccyPair.substring(3, 6) + ccyPair.substring(0, 3)};
            } else {
                parents = new String[0];
            }
            parentsByCcyPair.put(ccyPair, parents);
        }
        return parents;
    }
}
