/*
 * Converts spot trader spread settings between their transfer form, a ladder array, and the domain
 * form, a default ladder plus per-pair ladders. The TO-to-domain direction pulls the default
 * ladder out of the array. The domain-to-TO direction sorts the pairs by code and appends the
 * default as a final entry with pair "*", so a round trip puts the default back at the end.
 */
package com.db.abfx.cash.common.service.spread;

import com.db.abfx.cash.client.domain.CcyPairLadderTO;
import com.db.abfx.cash.client.domain.SpotTraderSpreadTO;
import com.db.abfx.cash.common.domain.spread.SpotCcyPairTraderSpread;
import com.db.abfx.cash.common.domain.spread.SpotTraderSpread;
import com.db.tradingplus.common.domain.CcyPair;

import java.util.Arrays;
import java.util.Comparator;

public class SpotTraderSpreadConverter {

    public SpotTraderSpread convertSpotTraderSpreadTO(SpotTraderSpreadTO spotTraderSpreadTO) {
        SpotTraderSpread spotTraderSpread = new SpotTraderSpread();
        spotTraderSpread.setClientPK(spotTraderSpreadTO.getClientPK());

        CcyPairLadderTO[] selectedLadders = spotTraderSpreadTO.getSelectedLadders();
        // The array is sized on the assumption that exactly one ladder is the default. With no
        // default the last write goes out of bounds, and with more than one a trailing slot stays
        // null.
        SpotCcyPairTraderSpread[] ccyPairSpreads = new SpotCcyPairTraderSpread[selectedLadders.length - 1];
        int currIndex = 0;

        for (int i = 0; i < selectedLadders.length; i++) {
            CcyPairLadderTO ccyPairLadderTO = selectedLadders[i];

            // If several ladders are marked as the default, the last one wins.
            if (ccyPairLadderTO.isDefaultLadder()) {
                spotTraderSpread.setDefaultLadder(ccyPairLadderTO.getLadderName());
            } else {
                SpotCcyPairTraderSpread ccyPairTraderSpread = new SpotCcyPairTraderSpread();
                ccyPairTraderSpread.setCcyPair(CcyPair.createCcyPair(ccyPairLadderTO.getCcyPair()));
                ccyPairTraderSpread.setReflexLadderName(ccyPairLadderTO.getLadderName());
                ccyPairSpreads[currIndex++] = ccyPairTraderSpread;
            }
        }

        spotTraderSpread.setCcyPairSpreads(ccyPairSpreads);
        spotTraderSpread.setServerTimeStamp(spotTraderSpreadTO.getServerTimeStamp());

        return spotTraderSpread;
    }

    public SpotTraderSpreadTO convertSpotTraderSpread(SpotTraderSpread spotTraderSpread) {
        SpotTraderSpreadTO spotTraderSpreadTO = new SpotTraderSpreadTO();
        spotTraderSpreadTO.setClientPK(spotTraderSpread.getClientPK());

        SpotCcyPairTraderSpread[] ccyPairSpreads = spotTraderSpread.getCcyPairSpreads();
        // Sorts the array returned by getCcyPairSpreads in place by pair code, so the TO lists the
        // pairs alphabetically.
        Arrays.sort(ccyPairSpreads, new Comparator() {
            public int compare(Object arg0, Object arg1) {

                return ((SpotCcyPairTraderSpread) arg0).getCcyPair().getCode().compareTo(((SpotCcyPairTraderSpread) arg1).getCcyPair().getCode());
            }
        });

        // One extra slot is kept at the end for the default ladder entry.
        CcyPairLadderTO[] ccyPairLadderTOs = new CcyPairLadderTO[ccyPairSpreads.length + 1];
        for (int i = 0; i < ccyPairSpreads.length; i++) {
            SpotCcyPairTraderSpread ccyPairSpread = ccyPairSpreads[i];

            CcyPairLadderTO ccyPairLadderTO = new CcyPairLadderTO();
            ccyPairLadderTO.setCcyPair(ccyPairSpread.getCcyPair().getCode());
            ccyPairLadderTO.setLadderName(ccyPairSpread.getReflexLadderName());
            ccyPairLadderTOs[i] = ccyPairLadderTO;
        }

        CcyPairLadderTO ccyPairLadderTO = new CcyPairLadderTO();
        // The pair "*" marks the catch-all entry, and its default flag is what
        // convertSpotTraderSpreadTO uses to recognise it.
        ccyPairLadderTO.setCcyPair("*");
        ccyPairLadderTO.setDefaultLadder(true);
        ccyPairLadderTO.setLadderName(spotTraderSpread.getDefaultLadder());
        ccyPairLadderTOs[ccyPairLadderTOs.length - 1] = ccyPairLadderTO;

        spotTraderSpreadTO.setSelectedLadders(ccyPairLadderTOs);
        spotTraderSpreadTO.setServerTimeStamp(spotTraderSpread.getServerTimeStamp());

        return spotTraderSpreadTO;
    }

}
