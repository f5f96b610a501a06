/*
 * Carries the forward sales spread for a client on a node and a far tenor id, as an array of per
 * pattern details plus a server time stamp. The client here is a plain String id, unlike the
 * ClientPK used by the spot types. The array and the Date are stored by reference, without
 * copying.
 */
package com.db.abfx.cash.client.domain;

import java.util.Date;

public class FwdSalesSpreadTO {

    private String clientId;
    private String nodeId;
    private String farTenorId;
    private FwdSalesSpreadCcyPairDetailsTO[] ccyPairDetails;
    private Date serverTimeStamp;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getFarTenorId() {
        return farTenorId;
    }

    public void setFarTenorId(String farTenorId) {
        this.farTenorId = farTenorId;
    }

    public FwdSalesSpreadCcyPairDetailsTO[] getCcyPairDetails() {
        return ccyPairDetails;
    }

    public void setCcyPairDetails(FwdSalesSpreadCcyPairDetailsTO[] ccyPairDetails) {
        this.ccyPairDetails = ccyPairDetails;
    }

    public Date getServerTimeStamp() {
        return serverTimeStamp;
    }

    public void setServerTimeStamp(Date serverTimeStamp) {
        this.serverTimeStamp = serverTimeStamp;
    }
}
