/*
 * Assigns spread group ids to three tiers for one client, with two EUR border amounts between
 * tiers 1 and 2 and between tiers 2 and 3, plus a server time stamp. Each tier holds a String
 * array of group ids. Nothing here checks that the borders are in order or that an id appears in
 * only one tier.
 */
package com.db.abfx.cash.client.domain;

import com.db.tradingplus.common.domain.pk.ClientPK;

import java.util.Date;

public class SpotSalesSpreadTO {

    private ClientPK clientPK;
    private double tier12BorderEur;
    private double tier23BorderEur;
    /**
     * Stored by reference; both an empty array and null are accepted, and the same holds for the
     * other two tiers.
     */
    private String[] tier1SpreadGroupIds;
    private String[] tier2SpreadGroupIds;
    private String[] tier3SpreadGroupIds;
    private Date serverTimeStamp;

    public ClientPK getClientPK() {
        return clientPK;
    }

    public void setClientPK(ClientPK clientPK) {
        this.clientPK = clientPK;
    }

    public void setTier12BorderEur(double tier12BorderEur) {
        this.tier12BorderEur = tier12BorderEur;
    }

    public void setTier23BorderEur(double tier23BorderEur) {
        this.tier23BorderEur = tier23BorderEur;
    }

    public String[] getTier1SpreadGroupIds() {
        return tier1SpreadGroupIds;
    }

    public void setTier1SpreadGroupIds(String[] tier1SpreadGroupIds) {
        this.tier1SpreadGroupIds = tier1SpreadGroupIds;
    }

    public String[] getTier2SpreadGroupIds() {
        return tier2SpreadGroupIds;
    }

    public void setTier2SpreadGroupIds(String[] tier2SpreadGroupIds) {
        this.tier2SpreadGroupIds = tier2SpreadGroupIds;
    }

    public String[] getTier3SpreadGroupIds() {
        return tier3SpreadGroupIds;
    }

    public void setTier3SpreadGroupIds(String[] tier3SpreadGroupIds) {
        this.tier3SpreadGroupIds = tier3SpreadGroupIds;
    }

    public Date getServerTimeStamp() {
        return serverTimeStamp;
    }

    public void setServerTimeStamp(Date serverTimeStamp) {
        this.serverTimeStamp = serverTimeStamp;
    }
}
