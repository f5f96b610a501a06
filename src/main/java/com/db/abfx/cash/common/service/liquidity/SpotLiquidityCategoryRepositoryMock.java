/*
 * Gives fixed answers with no configuration. The constructor builds one "TESTSLC1"/"DBAG" category
 * with a single EURUSD detail. Every PK lookup returns whatever category was last written,
 * whatever the key. The id and annotation listings return fixed one-element arrays that are
 * unrelated to the stored category, and evict and delete do nothing.
 */
package com.db.abfx.cash.common.service.liquidity;

import com.db.abfx.cash.common.domain.Annotation;
import com.db.abfx.cash.common.domain.liquidity.SpotCcyPairLiquidity;
import com.db.abfx.cash.common.domain.liquidity.SpotLiquidityCategory;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.pk.SpotLiquidityCategoryPK;

/**
 * Mock implementation of a Repository which contains the Spot Liquidity Category data model objects.
 */
public class SpotLiquidityCategoryRepositoryMock implements SpotLiquidityCategoryRepository {

    /**
     * A single slot: each write replaces it and each lookup returns it.
     */
    private SpotLiquidityCategory liquidityCategory;

    public SpotLiquidityCategoryRepositoryMock() {
        liquidityCategory = new SpotLiquidityCategory();
        liquidityCategory.setSpotLiquidityCategoryPK(SpotLiquidityCategoryPK.create("TESTSLC1", "DBAG"));
        liquidityCategory.setCategoryDesc("test liquidity category desc");
        SpotCcyPairLiquidity spotCcyPairLiquidity = new SpotCcyPairLiquidity();
        spotCcyPairLiquidity.setCcyPair(CcyPair.createCcyPair("EURUSD"));
        // A calculator reading EURUSD from this category sees a limit of 10,000,000 with regen
        // 1,000,000 over 8 seconds.
        spotCcyPairLiquidity.setLiquidityAmount(10000000);
        spotCcyPairLiquidity.setRegenAmount(1000000);
        spotCcyPairLiquidity.setRegenTimeInSeconds(8);
        liquidityCategory.setDetails(new SpotCcyPairLiquidity[]{spotCcyPairLiquidity});
    }

    public String[] findAllSpotLiquidityCategoryIds(String nodeID) {
        // The listed id differs from the stored category's "TESTSLC1"; lookup ignores the key
        // anyway.
        return new String[]{"testLiqCat"};
    }

    public Annotation[] findAllSpotLiquidityCategories(String nodeId) {
        return new Annotation[]{new Annotation()};
    }

    /**
     * The pk is ignored, so every key, including null, yields the same category.
     */
    public SpotLiquidityCategory findSpotLiquidityCategoryByPK(SpotLiquidityCategoryPK pk) {
        return liquidityCategory;
    }

    public void writeSpotLiquidityCategory(SpotLiquidityCategory liquidityCategory) {
        this.liquidityCategory = liquidityCategory;
    }

    public void evictSpotLiquidityCategory(SpotLiquidityCategoryPK pk) {
    }

    public void deleteSpotLiquidityCategoryByPK(SpotLiquidityCategoryPK pk) {
    }

}
