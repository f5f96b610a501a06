/*
 * Describes one spot liquidity category by id, node id and description, with an array of per
 * currency pair liquidity entries and a server time stamp. It has the same shape as
 * FwdLiquidityCategoryTO, though its description field is named categoryDesc rather than
 * categoryDescr. The array and the Date are kept by reference.
 */
package com.db.abfx.cash.client.domain;

import java.util.Date;

public class SpotLiquidityCategoryTO {

    private String categoryId;
    private String nodeId;
    private String categoryDesc;
    /**
     * Null until set; nothing checks for repeated pairs.
     */
    private SpotLiquidityCcyPairTO[] ccyPairLiquidity;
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

    public String getCategoryDesc() {
        return categoryDesc;
    }

    public void setCategoryDesc(String categoryDesc) {
        this.categoryDesc = categoryDesc;
    }

    public SpotLiquidityCcyPairTO[] getCcyPairLiquidity() {
        return ccyPairLiquidity;
    }

    public void setCcyPairLiquidity(SpotLiquidityCcyPairTO[] ccyPairLiquidity) {
        this.ccyPairLiquidity = ccyPairLiquidity;
    }

    public Date getServerTimeStamp() {
        return serverTimeStamp;
    }

    public void setServerTimeStamp(Date serverTimeStamp) {
        this.serverTimeStamp = serverTimeStamp;
    }
}
