package com.db.abfx.cash.client.domain;

public class SpotLiquidityCategoryTO {
    private String categoryDesc;
    private String categoryId;
    private com.db.abfx.cash.client.domain.SpotLiquidityCcyPairTO[] ccyPairLiquidity;
    private String nodeId;
    private java.util.Date serverTimeStamp;

    public String getCategoryDesc() {
        return categoryDesc;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public com.db.abfx.cash.client.domain.SpotLiquidityCcyPairTO[] getCcyPairLiquidity() {
        return ccyPairLiquidity;
    }

    public String getNodeId() {
        return nodeId;
    }

    public java.util.Date getServerTimeStamp() {
        return serverTimeStamp;
    }

    public void setCategoryDesc(String p0) {
        categoryDesc = (String) p0;
    }

    public void setCategoryId(String p0) {
        categoryId = (String) p0;
    }

    public void setCcyPairLiquidity(com.db.abfx.cash.client.domain.SpotLiquidityCcyPairTO[] p0) {
        ccyPairLiquidity = (com.db.abfx.cash.client.domain.SpotLiquidityCcyPairTO[]) p0;
    }

    public void setNodeId(String p0) {
        nodeId = (String) p0;
    }

    public void setServerTimeStamp(java.util.Date p0) {
        serverTimeStamp = (java.util.Date) p0;
    }
}
