/*
 * Holds one spot trader spread configuration in memory and serves it for every client. The
 * constructor seeds a default ladder and one EURUSD ladder entry for a fixed client.
 */
package com.db.abfx.cash.common.service.spread;

import com.db.abfx.cash.common.domain.spread.SpotCcyPairTraderSpread;
import com.db.abfx.cash.common.domain.spread.SpotTraderSpread;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.pk.ClientPK;

public class SpotTraderSpreadRepositoryMock implements SpotTraderSpreadRepository {

    private SpotTraderSpread spotTraderSpread;

    public SpotTraderSpreadRepositoryMock() {
        this.spotTraderSpread = new SpotTraderSpread();
        spotTraderSpread.setClientPK(ClientPK.valueOf("EU0000001", "dbag"));
        spotTraderSpread.setDefaultLadder("Ladder1");
        SpotCcyPairTraderSpread spotTraderSpreads = new SpotCcyPairTraderSpread();
        spotTraderSpreads.setCcyPair(CcyPair.createCcyPair("EURUSD"));
        spotTraderSpreads.setReflexLadderName("Ladder1");
        spotTraderSpread.setCcyPairSpreads(new SpotCcyPairTraderSpread[]{spotTraderSpreads});
    }

    /**
     * The key is ignored, and whichever configuration was created or written last is returned.
     */
    public SpotTraderSpread findSpotTraderSpreadByClientPk(ClientPK clientpk) {
        return spotTraderSpread;
    }

    /**
     * Replaces the single shared configuration, so the change is seen for every client.
     */
    public void writeSpotTraderSpread(SpotTraderSpread spotTraderSpread) {
        this.spotTraderSpread = spotTraderSpread;
    }

    /**
     * Does nothing, so the configuration survives eviction.
     */
    public void evictSpotTraderSpreadByClientPK(ClientPK clientpk) {
    }

    /**
     * Always returns true, matching find, which never returns anything but the stored
     * configuration.
     */
    public boolean hasSpotTraderSpread(ClientPK clientpk) {
        return true;
    }

}
