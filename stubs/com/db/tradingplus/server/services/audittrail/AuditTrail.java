// Stand-in for the platform's audit trail: audit records go to the info log.
package com.db.tradingplus.server.services.audittrail;

import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.server.domain.AuditEventType;

public class AuditTrail {
    private static final AuditTrail INSTANCE = new AuditTrail();
    private static final Log log = LogFactory.getLog(AuditTrail.class);

    public static AuditTrail getInstance() {
        return INSTANCE;
    }

    /**
     * @param reference the business reference, e.g. a request reference
     * @param userId the user who caused the event
     * @param nodeId the node it happened on
     */
    public void audit(AuditEventType eventType, String message, String reference, String userId, String nodeId) {
        log.info("AUDIT " + eventType + " [" + reference + ", user " + userId + ", node " + nodeId + "]: " + message);
    }
}
