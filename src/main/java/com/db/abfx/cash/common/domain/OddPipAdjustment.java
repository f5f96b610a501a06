/*
 * Holds an id, a currency pair and a market side for one adjustment. Each setter refuses null, and
 * each getter throws IllegalStateException until its field has been set, so all three must be set
 * before they are read.
 */
package com.db.abfx.cash.common.domain;

import com.db.fxit.fxplusimpl.orders.automatcher.rules.MarketSide;
import com.db.tradingplus.common.domain.CcyPair;

public class OddPipAdjustment {

    private String uniqueId ;
    private CcyPair ccyPair ;
    private MarketSide marketSide ;

    /**
     * Because null is refused here and in the other setters, a field that has been set can never
     * return to null.
     */
    public void setUniqueId (String uniqueId_) {
        if (uniqueId_ == null) {
            throw new IllegalArgumentException("uniqueId is null");
        }
        uniqueId = uniqueId_ ;
    }

    public void setCcyPair (CcyPair ccyPair_) {
        if (ccyPair_ == null) {
            throw new IllegalArgumentException("ccyPair is null");
        }
        ccyPair = ccyPair_ ;
    }

    public void setMarketSide(MarketSide marketSide_) {
        if (marketSide_ == null) {
            throw new IllegalArgumentException("marketSide is null");
        }
        marketSide = marketSide_ ;
    }

    public String getUniqueId () {
        if (uniqueId == null) {
            throw new IllegalStateException("uniqueId is null");
        }
        return uniqueId ;
    }

    public CcyPair getCcyPair () {
        if (ccyPair == null) {
            throw new IllegalStateException("ccyPair is null");
        }
        return ccyPair ;
    }

    public MarketSide getMarketSide () {
        if (marketSide == null) {
            throw new IllegalStateException("marketSide is null");
        }
        return marketSide ;
    }

    /**
     * Unlike the getters, prints unset fields as null instead of throwing, so it can be used at
     * any point.
     */
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer("OddPipsAdjustment");
        stringBuffer.append("{uniqueId=").append(uniqueId);
        stringBuffer.append(", ccyPair=").append(ccyPair == null ? "null" : ccyPair.toString());
        stringBuffer.append(", marketSide=").append(marketSide == null ? "null" : marketSide.toString());
        stringBuffer.append('}');
        return stringBuffer.toString();
    }
}
