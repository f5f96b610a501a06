/*
 * Groups a client key with an array of currency pair and ladder entries. The getter returns the
 * stored array itself, so a caller's changes to its elements show in this object.
 */
package com.db.abfx.cash.client.domain;

import com.db.tradingplus.common.domain.pk.ClientPK;

public class ClientInterestConfigTO {

    private ClientPK clientPK;
    private CcyPairLadderTO[] ccyPairCategories;

    public ClientPK getClientPK() {
        return clientPK;
    }

    public void setClientPK(ClientPK clientPK) {
        this.clientPK = clientPK;
    }

    public CcyPairLadderTO[] getCcyPairCategories() {
        return ccyPairCategories;
    }

    public void setCcyPairCategories(CcyPairLadderTO[] ccyPairCategories) {
        this.ccyPairCategories = ccyPairCategories;
    }
}
