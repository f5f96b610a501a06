/*
 * Converts forward sales spread settings between the domain FwdSalesSpread and the transfer object
 * FwdSalesSpreadTO in both directions, copying the client key, far tenor id, one details entry per
 * currency pair pattern and the server timestamp. The two directions are not exact mirrors. Going
 * to the TO turns the liquidity regeneration time from seconds into milliseconds and sorts the
 * details by pattern priority. Going back divides by 1000 and keeps the details in the order the
 * TO holds them.
 */
package com.db.abfx.cash.common.service.spread;

import com.db.abfx.cash.client.domain.FwdSalesSpreadCcyPairDetailsTO;
import com.db.abfx.cash.client.domain.FwdSalesSpreadTO;
import com.db.abfx.cash.common.domain.spread.FwdSalesSpread;
import com.db.abfx.cash.common.domain.spread.FwdSalesSpreadCcyPairDetails;
import com.db.tradingplus.common.domain.pk.ClientPK;

import java.util.Arrays;
import java.util.Comparator;

public class FwdSalesSpreadConverter {
    /**
     * Builds the TO one details entry at a time into an array of the same length, then sorts that
     * array; the client id and node id come from the domain ClientPK.
     */
    public FwdSalesSpreadTO convertFwdSalesSpread(FwdSalesSpread pFwdSalesSpread) {

        FwdSalesSpreadTO aFwdSalesSpreadTO = new FwdSalesSpreadTO();

        aFwdSalesSpreadTO.setClientId(pFwdSalesSpread.getClientPK().getClientId());
        aFwdSalesSpreadTO.setNodeId(pFwdSalesSpread.getClientPK().getNodeId());
        aFwdSalesSpreadTO.setFarTenorId(pFwdSalesSpread.getFarTenorId());

        FwdSalesSpreadCcyPairDetails[] aCcyPairDetails = pFwdSalesSpread.getAllFwdSalesSpreadCcyPairDetails();
        FwdSalesSpreadCcyPairDetailsTO[] aCcyPairDetailsTO = new FwdSalesSpreadCcyPairDetailsTO[aCcyPairDetails.length];
        for (int i = 0; i < aCcyPairDetails.length; ++i) {
            FwdSalesSpreadCcyPairDetails aDetails = aCcyPairDetails[i];
            FwdSalesSpreadCcyPairDetailsTO aDetailsTO = new FwdSalesSpreadCcyPairDetailsTO();
            aCcyPairDetailsTO[i] = aDetailsTO;

            aDetailsTO.setCcyPairPattern(aDetails.getCcyPairPattern());
            aDetailsTO.setCcyPairPatternPriority(aDetails.getCcyPairPatternPriority());

            aDetailsTO.setDefaultSalesSpreadPercent(aDetails.getDefaultSalesSpreadPercent());

            // Seconds become milliseconds here, and convertFwdSalesSpreadTO divides by 1000 to
            // undo it; for example 100 s gives 100000 ms.
            aDetailsTO.setLiquidityRegenTimeInMillis(aDetails.getLiquidityRegenTimeInSeconds() * 1000);

            aDetailsTO.setSpreadOverrideON(aDetails.getSpreadOverrideON());
            aDetailsTO.setSpreadOverrideTN(aDetails.getSpreadOverrideTN());

            aDetailsTO.setSpreadOverride1M(aDetails.getSpreadOverride1M());
            aDetailsTO.setSpreadOverride3M(aDetails.getSpreadOverride3M());

            aDetailsTO.setSpreadOverride6M(aDetails.getSpreadOverride6M());
            aDetailsTO.setSpreadOverride1Y(aDetails.getSpreadOverride1Y());

            aDetailsTO.setSpreadOverrideLast(aDetails.getSpreadOverrideLast());
        }

        // Sorts ascending by pattern priority after every slot is filled, so the comparator never
        // sees an empty slot. Arrays.sort on objects is stable, so entries with equal priority
        // keep their domain order.
        Arrays.sort(aCcyPairDetailsTO, new Comparator() {
            public int compare(Object pO1, Object pO2) {
                // The difference is negative when the first entry has the lower priority; for
                // example 0 - 5 = -5 puts priority 0 ahead of 5.
                return ((FwdSalesSpreadCcyPairDetailsTO)pO1).getCcyPairPatternPriority()
                        - ((FwdSalesSpreadCcyPairDetailsTO)pO2).getCcyPairPatternPriority();
            }
        });

        aFwdSalesSpreadTO.setCcyPairDetails(aCcyPairDetailsTO);

        aFwdSalesSpreadTO.setServerTimeStamp(pFwdSalesSpread.getServerTimeStamp());

        return aFwdSalesSpreadTO;
    }

    /**
     * Rebuilds a domain spread from a TO, with the client key re-created from the TO's separate
     * client id and node id.
     */
    public FwdSalesSpread convertFwdSalesSpreadTO(FwdSalesSpreadTO pFwdSalesSpreadTO) {

        FwdSalesSpread aFwdSalesSpread = new FwdSalesSpread();

        aFwdSalesSpread.setClientPK(ClientPK.valueOf(pFwdSalesSpreadTO.getClientId(), pFwdSalesSpreadTO.getNodeId()));
        aFwdSalesSpread.setFarTenorId(pFwdSalesSpreadTO.getFarTenorId());

        FwdSalesSpreadCcyPairDetailsTO[] aCcyPairDetailsTO = pFwdSalesSpreadTO.getCcyPairDetails();
        FwdSalesSpreadCcyPairDetails[] aCcyPairDetails = new FwdSalesSpreadCcyPairDetails[aCcyPairDetailsTO.length];
        for (int i = 0; i < aCcyPairDetailsTO.length; i++) {
            FwdSalesSpreadCcyPairDetailsTO aDetailsTO = aCcyPairDetailsTO[i];
            FwdSalesSpreadCcyPairDetails aDetails = new FwdSalesSpreadCcyPairDetails();
            aCcyPairDetails[i] = aDetails;

            aDetails.setCcyPairPattern(aDetailsTO.getCcyPairPattern());
            aDetails.setCcyPairPatternPriority(aDetailsTO.getCcyPairPatternPriority());

            aDetails.setDefaultSalesSpreadPercent(aDetailsTO.getDefaultSalesSpreadPercent());

            // Milliseconds divided by 1000 give back the seconds stored by convertFwdSalesSpread;
            // for example 100000 ms gives 100 s.
            aDetails.setLiquidityRegenTimeInSeconds(aDetailsTO.getLiquidityRegenTimeInMillis() / 1000);

            aDetails.setSpreadOverrideON(aDetailsTO.getSpreadOverrideON());
            aDetails.setSpreadOverrideTN(aDetailsTO.getSpreadOverrideTN());

            aDetails.setSpreadOverride1M(aDetailsTO.getSpreadOverride1M());
            aDetails.setSpreadOverride3M(aDetailsTO.getSpreadOverride3M());

            aDetails.setSpreadOverride6M(aDetailsTO.getSpreadOverride6M());
            aDetails.setSpreadOverride1Y(aDetailsTO.getSpreadOverride1Y());

            aDetails.setSpreadOverrideLast(aDetailsTO.getSpreadOverrideLast());
        }
        // Unlike the other direction, no sort is done here, so the domain array follows the TO's
        // order.
        aFwdSalesSpread.setFwdSalesSpreadCcyPairDetails(aCcyPairDetails);

        aFwdSalesSpread.setServerTimeStamp(pFwdSalesSpreadTO.getServerTimeStamp());

        return aFwdSalesSpread;
    }

}
