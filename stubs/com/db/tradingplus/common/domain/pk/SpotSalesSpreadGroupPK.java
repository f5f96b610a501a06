// Stand-in for the platform's spot sales spread group primary key: a group id and a node id, compared by both.
package com.db.tradingplus.common.domain.pk;

import java.io.Serializable;

public class SpotSalesSpreadGroupPK implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String spotSalesSpreadGroupId;
    private final String nodeId;

    private SpotSalesSpreadGroupPK(String spotSalesSpreadGroupId, String nodeId) {
        this.spotSalesSpreadGroupId = spotSalesSpreadGroupId;
        this.nodeId = nodeId;
    }

    public static SpotSalesSpreadGroupPK create(String spotSalesSpreadGroupId, String nodeId) {
        return new SpotSalesSpreadGroupPK(spotSalesSpreadGroupId, nodeId);
    }

    public String getSpotSalesSpreadGroupId() {
        return spotSalesSpreadGroupId;
    }

    public String getNodeId() {
        return nodeId;
    }

    public boolean equals(Object o) {
        if (!(o instanceof SpotSalesSpreadGroupPK)) {
            return false;
        }
        SpotSalesSpreadGroupPK other = (SpotSalesSpreadGroupPK) o;
        return same(spotSalesSpreadGroupId, other.spotSalesSpreadGroupId) && same(nodeId, other.nodeId);
    }

    public int hashCode() {
        return toString().hashCode();
    }

    /**
     * "GROUP1@NODE1"-like.
     */
    public String toString() {
        return spotSalesSpreadGroupId + "@" + nodeId;
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
