/*
 * Records the ladders selected for one client as CcyPairLadderTO entries, each naming a currency
 * pair and a ladder, plus a server time stamp. Nothing stops two entries for the same pair, and
 * the array and the Date are kept by reference.
 */
package com.db.abfx.cash.client.domain;

import com.db.tradingplus.common.domain.pk.ClientPK;

import java.util.Date;

public class SpotTraderSpreadTO {

    private ClientPK clientPK;
    private CcyPairLadderTO[] selectedLadders;
    private Date serverTimeStamp;

    public ClientPK getClientPK() {
        return clientPK;
    }

    public void setClientPK(ClientPK clientPK) {
        this.clientPK = clientPK;
    }

    public CcyPairLadderTO[] getSelectedLadders() {
        return selectedLadders;
    }

    public void setSelectedLadders(CcyPairLadderTO[] selectedLadders) {
        this.selectedLadders = selectedLadders;
    }

    public Date getServerTimeStamp() {
        return serverTimeStamp;
    }

    public void setServerTimeStamp(Date serverTimeStamp) {
        this.serverTimeStamp = serverTimeStamp;
    }
}
