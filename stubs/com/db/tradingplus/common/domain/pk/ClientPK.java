// Stand-in: TODO
package com.db.tradingplus.common.domain.pk;

public class ClientPK {
    private String clientId;
    private String nodeId;

    public static com.db.tradingplus.common.domain.pk.ClientPK valueOf(String p0, String p1) {
        throw new UnsupportedOperationException("TODO");
    }

    public String format() {
        throw new UnsupportedOperationException("TODO");
    }

    public String getClientId() {
        return clientId;
    }

    public String getNodeId() {
        return nodeId;
    }
}
