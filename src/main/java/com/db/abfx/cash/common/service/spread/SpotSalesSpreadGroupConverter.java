/*
 * Converts a spot sales spread group between the transfer object SpotSalesSpreadGroupTO and the
 * domain SpotSalesSpreadGroup. The conversion covers the group key, description, one
 * per-currency-pair spread entry per pair and the server timestamp. In the TO, the currency pair,
 * method and unit are strings. Going to the domain, they become a CcyPair through createCcyPair,
 * and a method and unit through valueOf; going back, they are written with getCode and getName. A
 * round trip therefore depends on valueOf accepting the names that getName returns. The
 * domain-to-TO direction sorts entries by currency pair code, while the other direction keeps the
 * TO's order.
 */
package com.db.abfx.cash.common.service.spread;

import com.db.abfx.cash.client.domain.SpotSalesSpreadCcyPairTO;
import com.db.abfx.cash.client.domain.SpotSalesSpreadGroupTO;
import com.db.abfx.cash.common.domain.spread.SalesSpreadMethod;
import com.db.abfx.cash.common.domain.spread.SalesSpreadUnit;
import com.db.abfx.cash.common.domain.spread.SpotCcyPairSalesSpread;
import com.db.abfx.cash.common.domain.spread.SpotSalesSpreadGroup;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.pk.SpotSalesSpreadGroupPK;

import java.util.Arrays;
import java.util.Comparator;

public class SpotSalesSpreadGroupConverter {

    public SpotSalesSpreadGroupConverter() {
    }

    public SpotSalesSpreadGroup convertSpotSpreadGroupTO(SpotSalesSpreadGroupTO pSpotSalesSpreadGroupTO) {
        SpotSalesSpreadGroup aSpotSalesSpreadGroup = new SpotSalesSpreadGroup();
        aSpotSalesSpreadGroup.setSpreadGroupDesc(pSpotSalesSpreadGroupTO.getSpreadGroupDesc());
        // The group key is rebuilt from the TO's separate group id and node id, the reverse of
        // convertSpotSpreadGroup.
        aSpotSalesSpreadGroup.setSpotSalesSpreadGroupPK(SpotSalesSpreadGroupPK.create(pSpotSalesSpreadGroupTO.getSpreadGroupId(),
                                                                                            pSpotSalesSpreadGroupTO.getNodeId()));
        SpotSalesSpreadCcyPairTO[] aSpreadCcysTO = pSpotSalesSpreadGroupTO.getCcyPairSalesSpread();
        SpotCcyPairSalesSpread[] aSpreadCcys = new SpotCcyPairSalesSpread[aSpreadCcysTO.length];
        for (int i = 0; i < aSpreadCcysTO.length; i++) {
            SpotSalesSpreadCcyPairTO aSpreadCcyTO = aSpreadCcysTO[i];
            SpotCcyPairSalesSpread aSpreadCcy = new SpotCcyPairSalesSpread();
            aSpreadCcy.setAsk(aSpreadCcyTO.getAsk());
            aSpreadCcy.setBid(aSpreadCcyTO.getBid());
            // The pair code string becomes a CcyPair, and the method and unit names are mapped by
            // valueOf. The reverse direction writes these back with getCode and getName.
            aSpreadCcy.setCcyPair(CcyPair.createCcyPair(aSpreadCcyTO.getCcyPair()));
            aSpreadCcy.setMaxSpread(aSpreadCcyTO.getMaxSpread());
            aSpreadCcy.setMethod(SalesSpreadMethod.valueOf(aSpreadCcyTO.getMethod()));
            aSpreadCcy.setSkewPips(aSpreadCcyTO.getSkewPips());
            aSpreadCcy.setUnit(SalesSpreadUnit.valueOf(aSpreadCcyTO.getUnit()));
            aSpreadCcy.setAdditionalSpotDecimals(aSpreadCcyTO.getAdditionalSpotDecimals());
            // Each entry is stored at its TO index, so the domain array keeps the TO's order.
            aSpreadCcys[i] = aSpreadCcy;
        }
        aSpotSalesSpreadGroup.setCcyPairSpreads(aSpreadCcys);
        aSpotSalesSpreadGroup.setServerTimeStamp(pSpotSalesSpreadGroupTO.getServerTimeStamp());
        return aSpotSalesSpreadGroup;
    }

    public SpotSalesSpreadGroupTO convertSpotSpreadGroup(SpotSalesSpreadGroup pSpotSalesSpreadGroup) {
        SpotSalesSpreadGroupTO aSpotSalesSpreadGroupTO = new SpotSalesSpreadGroupTO();
        aSpotSalesSpreadGroupTO.setSpreadGroupId(pSpotSalesSpreadGroup.getSpotSalesSpreadGroupPK().getSpotSalesSpreadGroupId());
        aSpotSalesSpreadGroupTO.setNodeId(pSpotSalesSpreadGroup.getSpotSalesSpreadGroupPK().getNodeId());
        aSpotSalesSpreadGroupTO.setSpreadGroupDesc(pSpotSalesSpreadGroup.getSpreadGroupDesc());

        SpotCcyPairSalesSpread[] aSpreadCcys = pSpotSalesSpreadGroup.getCcyPairSpreads();
        // Arrays.sort reorders, in place, the array that getCcyPairSpreads returned, before the TO
        // array is built. TO entries therefore come out in ascending lexicographic order of pair
        // code, for example "EURUSD" before "GBPUSD".
        Arrays.sort(aSpreadCcys, new Comparator() {
            public int compare(Object pO1, Object pO2) {
                return ((SpotCcyPairSalesSpread)pO1).getCcyPair().getCode().compareTo(
                                     ((SpotCcyPairSalesSpread)pO2).getCcyPair().getCode());
            }
        });
        // Sized from the sorted array, so each TO slot i mirrors sorted entry i.
        SpotSalesSpreadCcyPairTO[] aSpreadCcysTO = new SpotSalesSpreadCcyPairTO[aSpreadCcys.length];
        for (int i = 0; i < aSpreadCcys.length; i++) {
            SpotCcyPairSalesSpread aSpreadCcy = aSpreadCcys[i];
            SpotSalesSpreadCcyPairTO aSpreadCcyTO = new SpotSalesSpreadCcyPairTO();
            aSpreadCcyTO.setAsk(aSpreadCcy.getAsk());
            aSpreadCcyTO.setBid(aSpreadCcy.getBid());
            aSpreadCcyTO.setCcyPair(aSpreadCcy.getCcyPair().getCode());
            aSpreadCcyTO.setMaxSpread(aSpreadCcy.getMaxSpread());
            // Method and unit are written as their names, which convertSpotSpreadGroupTO maps back
            // with valueOf.
            aSpreadCcyTO.setMethod(aSpreadCcy.getMethod().getName());
            aSpreadCcyTO.setSkewPips(aSpreadCcy.getSkewPips());
            aSpreadCcyTO.setUnit(aSpreadCcy.getUnit().getName());
            aSpreadCcyTO.setAdditionalSpotDecimals(aSpreadCcy.getAdditionalSpotDecimals());
            aSpreadCcysTO[i] = aSpreadCcyTO;
        }
        aSpotSalesSpreadGroupTO.setCcyPairSalesSpread(aSpreadCcysTO);
        aSpotSalesSpreadGroupTO.setServerTimeStamp(pSpotSalesSpreadGroup.getServerTimeStamp());
        return aSpotSalesSpreadGroupTO;
    }
}
