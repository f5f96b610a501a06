package com.db.abfx.cash.client.domain;

public class SpotSalesSpreadGroupTO {
    private com.db.abfx.cash.client.domain.SpotSalesSpreadCcyPairTO[] ccyPairSalesSpread;
    private String nodeId;
    private java.util.Date serverTimeStamp;
    private String spreadGroupDesc;
    private String spreadGroupId;

    public com.db.abfx.cash.client.domain.SpotSalesSpreadCcyPairTO[] getCcyPairSalesSpread() {
        return ccyPairSalesSpread;
    }

    public String getNodeId() {
        return nodeId;
    }

    public java.util.Date getServerTimeStamp() {
        return serverTimeStamp;
    }

    public String getSpreadGroupDesc() {
        return spreadGroupDesc;
    }

    public String getSpreadGroupId() {
        return spreadGroupId;
    }

    public void setCcyPairSalesSpread(com.db.abfx.cash.client.domain.SpotSalesSpreadCcyPairTO[] p0) {
        ccyPairSalesSpread = (com.db.abfx.cash.client.domain.SpotSalesSpreadCcyPairTO[]) p0;
    }

    public void setNodeId(String p0) {
        nodeId = (String) p0;
    }

    public void setServerTimeStamp(java.util.Date p0) {
        serverTimeStamp = (java.util.Date) p0;
    }

    public void setSpreadGroupDesc(String p0) {
        spreadGroupDesc = (String) p0;
    }

    public void setSpreadGroupId(String p0) {
        spreadGroupId = (String) p0;
    }
}
