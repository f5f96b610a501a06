// Stand-in: TODO
package com.db.tradingplus.common.system;

public class Registry {

    public static com.db.tradingplus.common.system.Registry getInstance() {
        throw new UnsupportedOperationException("TODO");
    }

    public Object lookup(String p0) {
        throw new UnsupportedOperationException("TODO");
    }
}
