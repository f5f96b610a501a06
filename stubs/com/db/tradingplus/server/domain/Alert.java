// Stand-in: TODO
package com.db.tradingplus.server.domain;

public class Alert {
    private com.db.tradingplus.server.domain.AuditEventType eventType;
    private String message;
    private Throwable throwable;

    public Alert() {
        // TODO
    }

    public Alert(com.db.tradingplus.server.domain.AuditEventType p0, String p1) {
        // TODO
    }

    public void setEventType(com.db.tradingplus.server.domain.AuditEventType p0) {
        eventType = (com.db.tradingplus.server.domain.AuditEventType) p0;
    }

    public void setMessage(String p0) {
        message = (String) p0;
    }

    public void setThrowable(Throwable p0) {
        throwable = (Throwable) p0;
    }
}
