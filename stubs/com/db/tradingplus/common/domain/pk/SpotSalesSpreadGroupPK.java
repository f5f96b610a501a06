// Stand-in: TODO
package com.db.tradingplus.common.domain.pk;

public class SpotSalesSpreadGroupPK {
    private String nodeId;
    private String spotSalesSpreadGroupId;

    public static com.db.tradingplus.common.domain.pk.SpotSalesSpreadGroupPK create(String p0, String p1) {
        throw new UnsupportedOperationException("TODO");
    }

    public String getNodeId() {
        return nodeId;
    }

    public String getSpotSalesSpreadGroupId() {
        return spotSalesSpreadGroupId;
    }
}
