// Stand-in: TODO
package com.db.tradingplus.common.services.userauthenticator;

public class UserAuthenticator {
    private String clientId;
    private String nodeId;
    private String sessionId;
    private Object userId;

    public String getClientId() {
        return clientId;
    }

    public String getNodeId() {
        return nodeId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public Object getUserId() {
        return userId;
    }
}
