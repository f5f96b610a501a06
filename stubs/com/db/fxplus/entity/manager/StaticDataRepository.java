// Stand-in: TODO
package com.db.fxplus.entity.manager;

public class StaticDataRepository {

    public com.db.fxplus.pricing.quote.CcyData getCcyData(String p0) {
        throw new UnsupportedOperationException("TODO");
    }
}
