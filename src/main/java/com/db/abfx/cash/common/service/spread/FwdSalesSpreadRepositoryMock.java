/*
 * Implements the spread repository in memory for tests, backed by a map keyed by ClientPK. The
 * constructor seeds one spread for client ("TESTCLIENT", "DBAG"). Lookups of an unknown client
 * fall back to a stored spread rather than returning null. hasFwdSalesSpread answers true for any
 * key, and eviction does nothing. A counter records find and write calls so tests can check how
 * often the repository was used; reset clears only that counter, not the stored spreads.
 */
package com.db.abfx.cash.common.service.spread;

import com.db.abfx.cash.common.domain.spread.FwdSalesSpread;
import com.db.abfx.cash.common.domain.spread.FwdSalesSpreadCcyPairDetails;
import com.db.tradingplus.common.domain.pk.ClientPK;

import java.util.HashMap;
import java.util.Map;

public class FwdSalesSpreadRepositoryMock implements FwdSalesSpreadRepository {

    /**
     * Raw map from ClientPK to FwdSalesSpread; hits depend on ClientPK's equals and hashCode.
     */
    private Map fwdSalesSpreadByClientPk = new HashMap();
    /**
     * Incremented by find and write only; has, evict and getFwdSalesSpread leave it unchanged.
     */
    private int callCount;

    public FwdSalesSpreadRepositoryMock() {
        FwdSalesSpread aSpread = new FwdSalesSpread();
        aSpread.setClientPK(ClientPK.valueOf("TESTCLIENT", "DBAG"));
        aSpread.setFarTenorId("120M");

        FwdSalesSpreadCcyPairDetails aDefaultDetails = new FwdSalesSpreadCcyPairDetails();
        // The seeded spread has a single details entry: pattern "*", priority 0, a regeneration
        // time of 100 s, a default percent of 150, and only the 6M override set, to 200.0.
        aDefaultDetails.setCcyPairPattern("*");
        aDefaultDetails.setCcyPairPatternPriority(0);
        aDefaultDetails.setLiquidityRegenTimeInSeconds(100L);
        aDefaultDetails.setDefaultSalesSpreadPercent(150);
        aDefaultDetails.setSpreadOverride6M(200.0);

        aSpread.setFwdSalesSpreadCcyPairDetails(new FwdSalesSpreadCcyPairDetails[] {
            aDefaultDetails
        });

        fwdSalesSpreadByClientPk.put(aSpread.getClientPK(), aSpread);
    }

    public FwdSalesSpread findFwdSalesSpreadByClientPK(ClientPK pClientPK) {
        callCount++;
        FwdSalesSpread aSpread = (FwdSalesSpread)fwdSalesSpreadByClientPk.get(pClientPK);

        // Returns null only when the map is empty. With more than one entry, which value a HashMap
        // iterator yields first is not defined.
        if(aSpread == null && ! fwdSalesSpreadByClientPk.isEmpty()) {
            // Fall back to the first stored spread
            aSpread = (FwdSalesSpread)fwdSalesSpreadByClientPk.values().iterator().next();
        }
        return aSpread;
    }

    public void writeFwdSalesSpread(FwdSalesSpread pFwdSalesSpread) {
        callCount++;
        fwdSalesSpreadByClientPk.put(pFwdSalesSpread.getClientPK(), pFwdSalesSpread);
    }

    public void evictFwdSalesSpreadByClientPK(ClientPK pClientPK) {
        // Nothing to evict in the mock
    }

    public boolean hasFwdSalesSpread(ClientPK pClientPK) {
        return true;
    }

    /**
     * Returns one stored spread regardless of client, with the same iteration-order caveat as the
     * lookup fallback.
     */
    public FwdSalesSpread getFwdSalesSpread() {
        if(! fwdSalesSpreadByClientPk.isEmpty()) {
            return (FwdSalesSpread)fwdSalesSpreadByClientPk.values().iterator().next();
        }
        return null;
    }

    public int getCallCount() {
        return callCount;
    }

    /**
     * Only the call counter is cleared; spreads written earlier stay in the map.
     */
    public void reset() {
        callCount = 0;
    }
}
