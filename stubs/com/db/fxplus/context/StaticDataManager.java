// Stand-in: TODO
package com.db.fxplus.context;

public class StaticDataManager {

    public com.db.fxplus.pricing.quote.CcyData getCcyData(String p0) {
        throw new UnsupportedOperationException("TODO");
    }
}
