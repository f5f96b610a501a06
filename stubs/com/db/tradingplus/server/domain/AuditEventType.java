// Stand-in for the platform's audit event types: named constants.
package com.db.tradingplus.server.domain;

public class AuditEventType {

    public static final AuditEventType SYSTEM_ERROR = new AuditEventType("SYSTEM_ERROR");

    public static final AuditEventType TRADE_ACCEPTOR_TRADE_REJECTED = new AuditEventType("TRADE_ACCEPTOR_TRADE_REJECTED");

    private final String name;

    private AuditEventType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String toString() {
        return name;
    }
}
