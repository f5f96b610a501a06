// Stand-in: TODO
package com.db.fxplus.entity.manager;

public class TradeRepository {

    public Object lookup(String p0) throws com.db.fxplus.entity.EntityException {
        throw new UnsupportedOperationException("TODO");
    }
}
