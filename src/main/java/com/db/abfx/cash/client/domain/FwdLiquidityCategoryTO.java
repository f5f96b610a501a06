/*
 * Describes one forward liquidity category: its id, node id and description, an array of per
 * currency pair details and the server time stamp. The setters keep the given array and Date by
 * reference, so a caller who changes them afterwards changes this object too.
 */
package com.db.abfx.cash.client.domain;

import java.util.Date;

public class FwdLiquidityCategoryTO {

    private String categoryId;
    private String nodeId;
    private String categoryDescr;
    /**
     * One FwdLiquidityCcyDetailsTO per entry; null until set.
     */
    private FwdLiquidityCcyDetailsTO[] ccyDetails;
    private Date serverTimeStamp;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getCategoryDescr() {
        return categoryDescr;
    }

    public void setCategoryDescr(String categoryDescr) {
        this.categoryDescr = categoryDescr;
    }

    public FwdLiquidityCcyDetailsTO[] getCcyDetails() {
        return ccyDetails;
    }

    public void setCcyDetails(FwdLiquidityCcyDetailsTO[] ccyDetails) {
        this.ccyDetails = ccyDetails;
    }

    public Date getServerTimeStamp() {
        return serverTimeStamp;
    }

    public void setServerTimeStamp(Date serverTimeStamp) {
        this.serverTimeStamp = serverTimeStamp;
    }
}
