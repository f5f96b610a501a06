package com.db.abfx.cash.client.domain;

public class FwdSalesSpreadTO {
    private com.db.abfx.cash.client.domain.FwdSalesSpreadCcyPairDetailsTO[] ccyPairDetails;
    private String clientId;
    private String farTenorId;
    private String nodeId;
    private java.util.Date serverTimeStamp;

    public com.db.abfx.cash.client.domain.FwdSalesSpreadCcyPairDetailsTO[] getCcyPairDetails() {
        return ccyPairDetails;
    }

    public String getClientId() {
        return clientId;
    }

    public String getFarTenorId() {
        return farTenorId;
    }

    public String getNodeId() {
        return nodeId;
    }

    public java.util.Date getServerTimeStamp() {
        return serverTimeStamp;
    }

    public void setCcyPairDetails(com.db.abfx.cash.client.domain.FwdSalesSpreadCcyPairDetailsTO[] p0) {
        ccyPairDetails = (com.db.abfx.cash.client.domain.FwdSalesSpreadCcyPairDetailsTO[]) p0;
    }

    public void setClientId(String p0) {
        clientId = (String) p0;
    }

    public void setFarTenorId(String p0) {
        farTenorId = (String) p0;
    }

    public void setNodeId(String p0) {
        nodeId = (String) p0;
    }

    public void setServerTimeStamp(java.util.Date p0) {
        serverTimeStamp = (java.util.Date) p0;
    }
}
