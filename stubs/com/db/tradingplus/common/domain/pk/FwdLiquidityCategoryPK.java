// Stand-in for the platform's forward liquidity category primary key: a category id and a node id, compared by both.
package com.db.tradingplus.common.domain.pk;

import java.io.Serializable;

public class FwdLiquidityCategoryPK implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String liquidityCategoryId;
    private final String nodeId;

    private FwdLiquidityCategoryPK(String liquidityCategoryId, String nodeId) {
        this.liquidityCategoryId = liquidityCategoryId;
        this.nodeId = nodeId;
    }

    public static FwdLiquidityCategoryPK create(String liquidityCategoryId, String nodeId) {
        return new FwdLiquidityCategoryPK(liquidityCategoryId, nodeId);
    }

    public String getLiquidityCategoryId() {
        return liquidityCategoryId;
    }

    public String getNodeId() {
        return nodeId;
    }

    /**
     * "liquidityCategoryId@nodeId", e.g. "FLC1@NODE1".
     */
    public String format() {
        return liquidityCategoryId + "@" + nodeId;
    }

    public boolean equals(Object o) {
        if (!(o instanceof FwdLiquidityCategoryPK)) {
            return false;
        }
        FwdLiquidityCategoryPK other = (FwdLiquidityCategoryPK) o;
        return same(liquidityCategoryId, other.liquidityCategoryId) && same(nodeId, other.nodeId);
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
