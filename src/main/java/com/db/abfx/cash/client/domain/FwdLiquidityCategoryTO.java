package com.db.abfx.cash.client.domain;

public class FwdLiquidityCategoryTO {
    private String categoryDescr;
    private String categoryId;
    private com.db.abfx.cash.client.domain.FwdLiquidityCcyDetailsTO[] ccyDetails;
    private String nodeId;
    private java.util.Date serverTimeStamp;

    public String getCategoryDescr() {
        return categoryDescr;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public com.db.abfx.cash.client.domain.FwdLiquidityCcyDetailsTO[] getCcyDetails() {
        return ccyDetails;
    }

    public String getNodeId() {
        return nodeId;
    }

    public java.util.Date getServerTimeStamp() {
        return serverTimeStamp;
    }

    public void setCategoryDescr(String p0) {
        categoryDescr = (String) p0;
    }

    public void setCategoryId(String p0) {
        categoryId = (String) p0;
    }

    public void setCcyDetails(com.db.abfx.cash.client.domain.FwdLiquidityCcyDetailsTO[] p0) {
        ccyDetails = (com.db.abfx.cash.client.domain.FwdLiquidityCcyDetailsTO[]) p0;
    }

    public void setNodeId(String p0) {
        nodeId = (String) p0;
    }

    public void setServerTimeStamp(java.util.Date p0) {
        serverTimeStamp = (java.util.Date) p0;
    }
}
