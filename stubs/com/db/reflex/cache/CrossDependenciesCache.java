// Stand-in: TODO
package com.db.reflex.cache;

public class CrossDependenciesCache {

    public CrossDependenciesCache(com.db.abfx.cash.common.service.spotpricer.RateComponentsWrapper p0, boolean p1) {
        // TODO
    }
}
