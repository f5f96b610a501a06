package com.db.abfx.cash.client.domain;

public class ClientInterestConfigTO {
    private com.db.abfx.cash.client.domain.CcyPairLadderTO[] ccyPairCategories;
    private com.db.tradingplus.common.domain.pk.ClientPK clientPK;

    public com.db.abfx.cash.client.domain.CcyPairLadderTO[] getCcyPairCategories() {
        return ccyPairCategories;
    }

    public com.db.tradingplus.common.domain.pk.ClientPK getClientPK() {
        return clientPK;
    }

    public void setCcyPairCategories(com.db.abfx.cash.client.domain.CcyPairLadderTO[] p0) {
        ccyPairCategories = (com.db.abfx.cash.client.domain.CcyPairLadderTO[]) p0;
    }

    public void setClientPK(com.db.tradingplus.common.domain.pk.ClientPK p0) {
        clientPK = (com.db.tradingplus.common.domain.pk.ClientPK) p0;
    }
}
