/*
 * Converts a spot liquidity category between the client transfer object and the domain object, in
 * both directions. Description, category id, node id, per-pair details and server timestamp are
 * copied. The TO-to-domain direction keeps the array order of the TO. The domain-to-TO direction
 * first sorts the details by currency pair code.
 */
package com.db.abfx.cash.common.service.liquidity;

import com.db.abfx.cash.client.domain.SpotLiquidityCategoryTO;
import com.db.abfx.cash.client.domain.SpotLiquidityCcyPairTO;
import com.db.abfx.cash.common.domain.liquidity.SpotCcyPairLiquidity;
import com.db.abfx.cash.common.domain.liquidity.SpotLiquidityCategory;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.pk.SpotLiquidityCategoryPK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class SpotLiquidityCategoryConverter {

    public SpotLiquidityCategory convertSpotLiquidityCategoryTO(SpotLiquidityCategoryTO to) {

        SpotLiquidityCategory liquidityCategory = new SpotLiquidityCategory();
        liquidityCategory.setCategoryDesc(to.getCategoryDesc());
        // Category id and node id together form the PK that repositories store and look up by.
        liquidityCategory.setSpotLiquidityCategoryPK(SpotLiquidityCategoryPK.create(to.getCategoryId(), to.getNodeId()));

        List l = new ArrayList();

        // The TO's pair array must be non-null; an empty array gives a category with empty
        // details.
        for (int i = 0; i < to.getCcyPairLiquidity().length; i++) {

            SpotLiquidityCcyPairTO spotLiquidityCcyPairTO = to.getCcyPairLiquidity()[i];
            SpotCcyPairLiquidity detailToSave = new SpotCcyPairLiquidity();
            // The pair is parsed from its text code, the inverse of the getCode() used when
            // converting the other way.
            detailToSave.setCcyPair(CcyPair.createCcyPair(spotLiquidityCcyPairTO.getCcyPair()));
            detailToSave.setLiquidityAmount(spotLiquidityCcyPairTO.getLiquidityAmount());
            detailToSave.setRegenAmount(spotLiquidityCcyPairTO.getRegenAmount());
            detailToSave.setRegenTimeInSeconds(spotLiquidityCcyPairTO.getRegenTimeInSeconds());
            l.add(detailToSave);
        }

        // A zero-length typed array makes toArray return a SpotCcyPairLiquidity[] sized to the
        // list.
        liquidityCategory.setDetails((SpotCcyPairLiquidity[]) l.toArray(new SpotCcyPairLiquidity[0]));
        liquidityCategory.setServerTimeStamp(to.getServerTimeStamp());

        return liquidityCategory;
    }

    public SpotLiquidityCategoryTO convertSpotLiquidityCategory(SpotLiquidityCategory slc) {

        SpotLiquidityCategoryTO spotLiquidityCategoryTO = new SpotLiquidityCategoryTO();
        spotLiquidityCategoryTO.setCategoryId(slc.getCategoryId());
        spotLiquidityCategoryTO.setNodeId(slc.getNodeId());
        spotLiquidityCategoryTO.setCategoryDesc(slc.getCategoryDesc());

        // The array returned by getDetails is sorted in place below, so if the getter returns the
        // category's own array, the category's order changes too.
        SpotCcyPairLiquidity[] ccyLiquidities = slc.getDetails();
        // sort them by ccyPair
        Arrays.sort(ccyLiquidities, new Comparator(){
            // String.compareTo orders the codes by character, for example "EURGBP" before "EURUSD"
            // before "USDJPY".
            public int compare(Object o, Object o1) {
                // sort the details by the textual code of their ccypairs
                String code1 = ((SpotCcyPairLiquidity) o).getCcyPair().getCode();
                String code2 = ((SpotCcyPairLiquidity) o1).getCcyPair().getCode();
                return code1.compareTo(code2);
            }
        });
        // Each output slot i matches sorted input slot i, so the TO array keeps the sorted order.
        SpotLiquidityCcyPairTO[] ccyLiquidityPairTOs = new SpotLiquidityCcyPairTO[ccyLiquidities.length];
        for (int i = 0; i < ccyLiquidities.length; i++) {
            SpotCcyPairLiquidity liquidity = ccyLiquidities[i];
            SpotLiquidityCcyPairTO liquidityTO = new SpotLiquidityCcyPairTO();
            liquidityTO.setCcyPair(liquidity.getCcyPair().getCode());
            liquidityTO.setLiquidityAmount(liquidity.getLiquidityAmount());
            liquidityTO.setRegenAmount(liquidity.getRegenAmount());
            liquidityTO.setRegenTimeInSeconds(liquidity.getRegenTimeInSeconds());

            ccyLiquidityPairTOs[i] = liquidityTO;
        }
        spotLiquidityCategoryTO.setCcyPairLiquidity(ccyLiquidityPairTOs);
        spotLiquidityCategoryTO.setServerTimeStamp(slc.getServerTimeStamp());
        return spotLiquidityCategoryTO;
    }
}
