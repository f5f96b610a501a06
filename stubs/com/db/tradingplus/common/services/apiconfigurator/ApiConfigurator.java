// Stand-in: TODO
package com.db.tradingplus.common.services.apiconfigurator;

public class ApiConfigurator {

    public String getProperty(String p0) {
        throw new UnsupportedOperationException("TODO");
    }

    public boolean hasProperty(String p0) {
        throw new UnsupportedOperationException("TODO");
    }
}
