// Stand-in: TODO
package com.db.tradingplus.server.services.audittrail;

public class AuditTrail {

    public static com.db.tradingplus.server.services.audittrail.AuditTrail getInstance() {
        throw new UnsupportedOperationException("TODO");
    }

    public void audit(com.db.tradingplus.server.domain.AuditEventType p0, String p1, String p2, String p3, String p4) {
        throw new UnsupportedOperationException("TODO");
    }
}
