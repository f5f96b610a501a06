/*
 * Converts spot sales spread settings between the domain SpotSalesSpread and the transfer object
 * SpotSalesSpreadTO, copying the client key, three tier spread group id lists and the server
 * timestamp. Only the domain-to-TO direction also copies the tier 1/2 and tier 2/3 EUR border
 * values. The TO-to-domain direction never sets them on the new domain object.
 */
package com.db.abfx.cash.common.service.spread;

import com.db.abfx.cash.client.domain.SpotSalesSpreadTO;
import com.db.abfx.cash.common.domain.spread.SpotSalesSpread;

public class SpotSalesSpreadConverter {

    public SpotSalesSpread convertSpotSalesSpreadTO(SpotSalesSpreadTO pSpotSalesSpreadTO) {
        SpotSalesSpread aSpread = new SpotSalesSpread();
        aSpread.setClientPK(pSpotSalesSpreadTO.getClientPK());
        aSpread.setTier1SpreadGroupIds(pSpotSalesSpreadTO.getTier1SpreadGroupIds());
        aSpread.setTier2SpreadGroupIds(pSpotSalesSpreadTO.getTier2SpreadGroupIds());
        aSpread.setTier3SpreadGroupIds(pSpotSalesSpreadTO.getTier3SpreadGroupIds());
        aSpread.setServerTimeStamp(pSpotSalesSpreadTO.getServerTimeStamp());
        return aSpread;
    }

    public SpotSalesSpreadTO convertSpotSalesSpread(SpotSalesSpread pSpotSalesSpread) {
        SpotSalesSpreadTO aSpotSalesSpreadTO = new SpotSalesSpreadTO();
        aSpotSalesSpreadTO.setClientPK(pSpotSalesSpread.getClientPK());
        // The border values are copied in this direction only; convertSpotSalesSpreadTO does not
        // read them from the TO.
        aSpotSalesSpreadTO.setTier12BorderEur(pSpotSalesSpread.getTier12BorderEur());
        aSpotSalesSpreadTO.setTier23BorderEur(pSpotSalesSpread.getTier23BorderEur());
        aSpotSalesSpreadTO.setTier1SpreadGroupIds(pSpotSalesSpread.getTier1SpreadGroupIds());
        aSpotSalesSpreadTO.setTier2SpreadGroupIds(pSpotSalesSpread.getTier2SpreadGroupIds());
        aSpotSalesSpreadTO.setTier3SpreadGroupIds(pSpotSalesSpread.getTier3SpreadGroupIds());
        aSpotSalesSpreadTO.setServerTimeStamp(pSpotSalesSpread.getServerTimeStamp());
        return aSpotSalesSpreadTO;
    }
}
