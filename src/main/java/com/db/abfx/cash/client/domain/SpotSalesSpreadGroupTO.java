/*
 * Describes a named spot sales spread group: its id, node id and description, an array of per
 * currency pair sales spreads and the server time stamp. The id is a plain String, the same type
 * SpotSalesSpreadTO uses in its tier spread group id arrays. The array and the Date are kept by
 * reference.
 */
package com.db.abfx.cash.client.domain;

import java.util.Date;

public class SpotSalesSpreadGroupTO {

    private String spreadGroupId;
    private String nodeId;
    private String spreadGroupDesc;
    private SpotSalesSpreadCcyPairTO[] ccyPairSalesSpread;
    private Date serverTimeStamp;

    public String getSpreadGroupId() {
        return spreadGroupId;
    }

    public void setSpreadGroupId(String spreadGroupId) {
        this.spreadGroupId = spreadGroupId;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getSpreadGroupDesc() {
        return spreadGroupDesc;
    }

    public void setSpreadGroupDesc(String spreadGroupDesc) {
        this.spreadGroupDesc = spreadGroupDesc;
    }

    public SpotSalesSpreadCcyPairTO[] getCcyPairSalesSpread() {
        return ccyPairSalesSpread;
    }

    public void setCcyPairSalesSpread(SpotSalesSpreadCcyPairTO[] ccyPairSalesSpread) {
        this.ccyPairSalesSpread = ccyPairSalesSpread;
    }

    public Date getServerTimeStamp() {
        return serverTimeStamp;
    }

    public void setServerTimeStamp(Date serverTimeStamp) {
        this.serverTimeStamp = serverTimeStamp;
    }
}
