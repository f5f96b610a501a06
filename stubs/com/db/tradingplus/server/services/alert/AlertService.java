// Stand-in for the platform's alert service: reported alerts go to the error log.
package com.db.tradingplus.server.services.alert;

import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.server.domain.Alert;

public class AlertService {
    private static final AlertService INSTANCE = new AlertService();
    private static final Log log = LogFactory.getLog(AlertService.class);

    public static AlertService getInstance() {
        return INSTANCE;
    }

    public void reportError(Alert alert) {
        log.error("ALERT " + alert.getEventType() + ": " + alert.getMessage(), alert.getThrowable());
    }
}
