// Stand-in for the platform's sign-in service: the signed-in user, client, node and session from configuration.
package com.db.tradingplus.common.services.userauthenticator;

import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;

/**
 * Configuration: {@code <userId>}, {@code <clientId>} and {@code <nodeId>} children, all required, and an
 * optional {@code <sessionId>}; without it a session id is made from the start time.
 */
public class UserAuthenticator implements Configurable {
    private String clientId;
    private String nodeId;
    private String sessionId = Long.toString(System.currentTimeMillis(), 36).toUpperCase();
    private String userId;

    public void configure(Configuration configuration) throws ConfigurationException {
        userId = configuration.getChild("userId").getValue().trim();
        clientId = configuration.getChild("clientId").getValue().trim();
        nodeId = configuration.getChild("nodeId").getValue().trim();
        String session = configuration.getChild("sessionId").getValue(null);
        if (session != null && session.trim().length() > 0) {
            sessionId = session.trim();
        }
    }

    public String getClientId() {
        return clientId;
    }

    public String getNodeId() {
        return nodeId;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * The user id String, compared with trades' dealer user ids.
     */
    public Object getUserId() {
        return userId;
    }
}
