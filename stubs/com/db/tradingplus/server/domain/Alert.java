// Stand-in for the platform's alert: an event type, a message and an optional cause.
package com.db.tradingplus.server.domain;

public class Alert {
    private AuditEventType eventType;
    private String message;
    private Throwable throwable;

    public Alert() {
    }

    public Alert(AuditEventType eventType, String message) {
        this.eventType = eventType;
        this.message = message;
    }

    public AuditEventType getEventType() {
        return eventType;
    }

    public void setEventType(AuditEventType eventType) {
        this.eventType = eventType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }
}
