package com.db.abfx.cash.client.domain;

public class SpotSalesSpreadTO {
    private com.db.tradingplus.common.domain.pk.ClientPK clientPK;
    private java.util.Date serverTimeStamp;
    private String[] tier1SpreadGroupIds;
    private String[] tier2SpreadGroupIds;
    private String[] tier3SpreadGroupIds;
    private double tier12BorderEur;
    private double tier23BorderEur;

    public com.db.tradingplus.common.domain.pk.ClientPK getClientPK() {
        return clientPK;
    }

    public java.util.Date getServerTimeStamp() {
        return serverTimeStamp;
    }

    public String[] getTier1SpreadGroupIds() {
        return tier1SpreadGroupIds;
    }

    public String[] getTier2SpreadGroupIds() {
        return tier2SpreadGroupIds;
    }

    public String[] getTier3SpreadGroupIds() {
        return tier3SpreadGroupIds;
    }

    public void setClientPK(com.db.tradingplus.common.domain.pk.ClientPK p0) {
        clientPK = (com.db.tradingplus.common.domain.pk.ClientPK) p0;
    }

    public void setServerTimeStamp(java.util.Date p0) {
        serverTimeStamp = (java.util.Date) p0;
    }

    public void setTier12BorderEur(double p0) {
        tier12BorderEur = (double) p0;
    }

    public void setTier1SpreadGroupIds(String[] p0) {
        tier1SpreadGroupIds = (String[]) p0;
    }

    public void setTier23BorderEur(double p0) {
        tier23BorderEur = (double) p0;
    }

    public void setTier2SpreadGroupIds(String[] p0) {
        tier2SpreadGroupIds = (String[]) p0;
    }

    public void setTier3SpreadGroupIds(String[] p0) {
        tier3SpreadGroupIds = (String[]) p0;
    }
}
