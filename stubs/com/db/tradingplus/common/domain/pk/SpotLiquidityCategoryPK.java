// Stand-in: TODO
package com.db.tradingplus.common.domain.pk;

public class SpotLiquidityCategoryPK {
    private String liquidityCategoryId;
    private String nodeId;

    public static com.db.tradingplus.common.domain.pk.SpotLiquidityCategoryPK create(String p0, String p1) {
        throw new UnsupportedOperationException("TODO");
    }

    public String format() {
        throw new UnsupportedOperationException("TODO");
    }

    public String getLiquidityCategoryId() {
        return liquidityCategoryId;
    }

    public String getNodeId() {
        return nodeId;
    }
}
