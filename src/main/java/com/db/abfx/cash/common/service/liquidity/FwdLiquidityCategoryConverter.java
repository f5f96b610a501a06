/*
 * Copies forward liquidity categories between the client-side FwdLiquidityCategoryTO and the
 * server-side FwdLiquidityCategory, in both directions. Each method builds a fresh result, copies
 * category id, node id, description and server timestamp, and rebuilds the currency-pair details
 * array one element at a time, turning each pair between its code and a CcyPair. Only the
 * domain-to-TO direction reorders the details, sorting them by pair code; the other direction
 * keeps input order. The class holds no fields, so one instance can be shared across calls.
 */
package com.db.abfx.cash.common.service.liquidity;

import com.db.abfx.cash.client.domain.FwdLiquidityCategoryTO;
import com.db.abfx.cash.client.domain.FwdLiquidityCcyDetailsTO;
import com.db.abfx.cash.common.domain.liquidity.FwdLiquidityCategory;
import com.db.abfx.cash.common.domain.liquidity.FwdLiquidityCcyDetails;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.pk.FwdLiquidityCategoryPK;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Utility class for converting fwd liquidity category objects between client and server side domains.
 */
public class FwdLiquidityCategoryConverter {

    public FwdLiquidityCategoryConverter() {
    }
    
    /**
     * Convertion from TO to normal domain object.
     * @param liquidityCategory FwdLiquidityCategoryTO object to convert.
     * @return A FwdLiquidityCategory domain object.
     */
    public FwdLiquidityCategory convertFwdLiquidityCategoryTO(FwdLiquidityCategoryTO liquidityCategory) {
        FwdLiquidityCategory result = new FwdLiquidityCategory();

        // The TO carries category id and node id as two separate fields; here they are combined
        // into one FwdLiquidityCategoryPK on the domain side.
        result.setFwdLiquidityCategoryPK(FwdLiquidityCategoryPK.create(liquidityCategory.getCategoryId(), liquidityCategory.getNodeId()));
        result.setDescription(liquidityCategory.getCategoryDescr());
        
        FwdLiquidityCcyDetailsTO[] liquidityCcyDetailsTOs = liquidityCategory.getCcyDetails();
        // The output array has the input's length and index i maps to index i, so detail order is
        // kept; a null details array fails with a NullPointerException when its length is read.
        FwdLiquidityCcyDetails[] liquidityCcyDetails = new FwdLiquidityCcyDetails[liquidityCcyDetailsTOs.length];
        for (int i = 0; i < liquidityCcyDetailsTOs.length; i++) {
            FwdLiquidityCcyDetailsTO eachDetails = liquidityCcyDetailsTOs[i];
            liquidityCcyDetails[i] = new FwdLiquidityCcyDetails();
            // The TO holds the pair as a code, which CcyPair.createCcyPair turns back into a pair
            // object; the five override values (3M, 6M, 12M, 24M, last) are copied unchanged.
            liquidityCcyDetails[i].setCcyPair(CcyPair.createCcyPair(eachDetails.getCcyPair()));
            liquidityCcyDetails[i].setLiquidityOverride3M(eachDetails.getLiquidityOverride3M());
            liquidityCcyDetails[i].setLiquidityOverride6M(eachDetails.getLiquidityOverride6M());
            liquidityCcyDetails[i].setLiquidityOverride12M(eachDetails.getLiquidityOverride12M());
            liquidityCcyDetails[i].setLiquidityOverride24M(eachDetails.getLiquidityOverride24M());
            liquidityCcyDetails[i].setLiquidityOverrideLast(eachDetails.getLiquidityOverrideLast());
        }
        result.setLiquidityCcyDetails(liquidityCcyDetails);
        
        // The server timestamp passes through untouched in both directions, so a TO converted back
        // to a domain object keeps the timestamp it was built with.
        result.setServerTimeStamp(liquidityCategory.getServerTimeStamp());
            
        return result;
    }
    
    /**
     * Convertion from domain object to TO object. 
     * @param liquidityCategory FwdLiquidityCategory domain object to convert.
     * @return A FwdLiquidityCategoryTO object.
     */
    public FwdLiquidityCategoryTO convertFwdLiquidityCategory(FwdLiquidityCategory liquidityCategory) {
        FwdLiquidityCategoryTO result = new FwdLiquidityCategoryTO();
        
        result.setCategoryId(liquidityCategory.getCategoryId());
        result.setNodeId(liquidityCategory.getNodeId());
        result.setCategoryDescr(liquidityCategory.getDescription());
        
        FwdLiquidityCcyDetails[] liquidityCcyDetails = liquidityCategory.getLiquidityCcyDetails();
        // Arrays.sort reorders the array returned by getLiquidityCcyDetails in place, comparing
        // pair codes with compareTo, so the TO's details come out in ascending code order whatever
        // order they were held in; a detail with a null pair would throw inside the comparator.
        Arrays.sort(liquidityCcyDetails, new Comparator() {

            public int compare(Object pObject1, Object pObject2) {
                FwdLiquidityCcyDetails details1 = (FwdLiquidityCcyDetails) pObject1;
                FwdLiquidityCcyDetails details2 = (FwdLiquidityCcyDetails) pObject2;
                return details1.getCcyPair().getCode().compareTo(details2.getCcyPair().getCode());
            }});
        FwdLiquidityCcyDetailsTO[] liquidityCcyDetailsTOs = new FwdLiquidityCcyDetailsTO[liquidityCcyDetails.length];
        for (int i = 0; i < liquidityCcyDetails.length; i++) {
            FwdLiquidityCcyDetails eachDetails = liquidityCcyDetails[i];
            liquidityCcyDetailsTOs[i] = new FwdLiquidityCcyDetailsTO();
            // Each pair is reduced to its code, the reverse of the createCcyPair step in the other
            // method.
            liquidityCcyDetailsTOs[i].setCcyPair(eachDetails.getCcyPair().getCode());
            liquidityCcyDetailsTOs[i].setLiquidityOverride3M(eachDetails.getLiquidityOverride3M());
            liquidityCcyDetailsTOs[i].setLiquidityOverride6M(eachDetails.getLiquidityOverride6M());
            liquidityCcyDetailsTOs[i].setLiquidityOverride12M(eachDetails.getLiquidityOverride12M());
            liquidityCcyDetailsTOs[i].setLiquidityOverride24M(eachDetails.getLiquidityOverride24M());
            liquidityCcyDetailsTOs[i].setLiquidityOverrideLast(eachDetails.getLiquidityOverrideLast());
        }
        result.setCcyDetails(liquidityCcyDetailsTOs);
        
        result.setServerTimeStamp(liquidityCategory.getServerTimeStamp()); 
        
        return result;
    }
}
