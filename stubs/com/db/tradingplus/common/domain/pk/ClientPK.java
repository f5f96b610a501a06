// Stand-in for the platform's client primary key: a client id and a node id, compared by both.
package com.db.tradingplus.common.domain.pk;

import java.io.Serializable;

public class ClientPK implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String clientId;
    private final String nodeId;

    private ClientPK(String clientId, String nodeId) {
        this.clientId = clientId;
        this.nodeId = nodeId;
    }

    public static ClientPK valueOf(String clientId, String nodeId) {
        return new ClientPK(clientId, nodeId);
    }

    public String getClientId() {
        return clientId;
    }

    public String getNodeId() {
        return nodeId;
    }

    /**
     * "clientId@nodeId", e.g. "EU0000001@NODE1".
     */
    public String format() {
        return clientId + "@" + nodeId;
    }

    public boolean equals(Object o) {
        if (!(o instanceof ClientPK)) {
            return false;
        }
        ClientPK other = (ClientPK) o;
        return same(clientId, other.clientId) && same(nodeId, other.nodeId);
    }

    public int hashCode() {
        return format().hashCode();
    }

    public String toString() {
        return format();
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
