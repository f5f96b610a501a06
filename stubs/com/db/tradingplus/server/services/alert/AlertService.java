// Stand-in: TODO
package com.db.tradingplus.server.services.alert;

public class AlertService {

    public static com.db.tradingplus.server.services.alert.AlertService getInstance() {
        throw new UnsupportedOperationException("TODO");
    }

    public void reportError(com.db.tradingplus.server.domain.Alert p0) {
        throw new UnsupportedOperationException("TODO");
    }
}
