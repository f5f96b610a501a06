// Stand-in for the platform's client entity: a client of a node and its interest pricing flag.
package com.db.fxplus.context;

public class ClientEntity {
    private final String clientId;
    private final String nodeId;
    private final boolean interestPricing;

    public ClientEntity(String clientId, String nodeId, boolean interestPricing) {
        this.clientId = clientId;
        this.nodeId = nodeId;
        this.interestPricing = interestPricing;
    }

    public String getClientId() {
        return clientId;
    }

    public String getNodeId() {
        return nodeId;
    }

    public boolean isInterestPricing() {
        return interestPricing;
    }
}
