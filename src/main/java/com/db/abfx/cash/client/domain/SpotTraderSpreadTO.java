package com.db.abfx.cash.client.domain;

public class SpotTraderSpreadTO {
    private com.db.tradingplus.common.domain.pk.ClientPK clientPK;
    private com.db.abfx.cash.client.domain.CcyPairLadderTO[] selectedLadders;
    private java.util.Date serverTimeStamp;

    public com.db.tradingplus.common.domain.pk.ClientPK getClientPK() {
        return clientPK;
    }

    public com.db.abfx.cash.client.domain.CcyPairLadderTO[] getSelectedLadders() {
        return selectedLadders;
    }

    public java.util.Date getServerTimeStamp() {
        return serverTimeStamp;
    }

    public void setClientPK(com.db.tradingplus.common.domain.pk.ClientPK p0) {
        clientPK = (com.db.tradingplus.common.domain.pk.ClientPK) p0;
    }

    public void setSelectedLadders(com.db.abfx.cash.client.domain.CcyPairLadderTO[] p0) {
        selectedLadders = (com.db.abfx.cash.client.domain.CcyPairLadderTO[]) p0;
    }

    public void setServerTimeStamp(java.util.Date p0) {
        serverTimeStamp = (java.util.Date) p0;
    }
}
