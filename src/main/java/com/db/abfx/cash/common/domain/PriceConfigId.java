/*
 * Identifies one reflex currency configuration change by its change id and currency pair. The
 * char[] constructor turns the raw reflex pair into a String, builds a CcyPair from it and
 * delegates to the other constructor.
 */
package com.db.abfx.cash.common.domain;

import com.db.tradingplus.common.domain.CcyPair;

public class PriceConfigId {

    private long reflexCcyConfigChangeId;
    private CcyPair ccyPair;
    
    public PriceConfigId(long reflexCcyConfigChangeId, char[] reflexCcyPair) {
        this(reflexCcyConfigChangeId, CcyPair.createCcyPair(new String(reflexCcyPair)));
    }

    public PriceConfigId(long reflexCcyConfigChangeId, CcyPair ccyPair) {
        this.reflexCcyConfigChangeId = reflexCcyConfigChangeId;
        this.ccyPair = ccyPair;
    }

    public long getReflexCcyConfigChangeId() {
        return reflexCcyConfigChangeId;
    }

    public CcyPair getCcyPair() {
        return ccyPair;
    }

}
