/*
 * Carries the ids of the parts that make up one price for a currency pair: the spot rate, shade,
 * forward quote set and the base and quoted positions. Every field starts null and is filled
 * through setters. The two has-methods let callers test whether the optional forward quote set and
 * the pair of positions are present.
 */
package com.db.abfx.cash.common.domain;

import com.db.tradingplus.common.domain.CcyPair;

public class PriceComponentsIds {
    private CcyPair ccyPair;
    private String spotRateId;
    private String shadeId;
    private String fwdQuoteSetId;
    private String basePositionId;
    private String quotedPositionId;

    public CcyPair getCcyPair() {
        return ccyPair;
    }

    public void setCcyPair(CcyPair ccyPair) {
        this.ccyPair = ccyPair;
    }

    public String getSpotRateId() {
        return spotRateId;
    }

    public void setSpotRateId(String spotRateId) {
        this.spotRateId = spotRateId;
    }

    public String getShadeId() {
        return shadeId;
    }

    public void setShadeId(String shadeId) {
        this.shadeId = shadeId;
    }

    public String getFwdQuoteSetId() {
        return fwdQuoteSetId;
    }

    public void setFwdQuoteSetId(String fwdQuoteSetId) {
        this.fwdQuoteSetId = fwdQuoteSetId;
    }

    public String getBasePositionId() {
        return basePositionId;
    }

    public void setBasePositionId(String basePositionId) {
        this.basePositionId = basePositionId;
    }

    public String getQuotedPositionId() {
        return quotedPositionId;
    }

    public void setQuotedPositionId(String quotedPositionId) {
        this.quotedPositionId = quotedPositionId;
    }

    public boolean hasFwdQuotesetId() {
        return fwdQuoteSetId != null;
    }

    /**
     * Both legs must be set, so a single position id on its own still counts as no positions.
     */
    public boolean hasPositions() {
        return basePositionId != null && quotedPositionId != null;
    }
}
