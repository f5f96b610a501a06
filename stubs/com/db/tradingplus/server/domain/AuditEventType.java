// Stand-in: TODO
package com.db.tradingplus.server.domain;

public class AuditEventType {

    public static final com.db.tradingplus.server.domain.AuditEventType SYSTEM_ERROR = null; // TODO

    public static final com.db.tradingplus.server.domain.AuditEventType TRADE_ACCEPTOR_TRADE_REJECTED = null; // TODO
}
