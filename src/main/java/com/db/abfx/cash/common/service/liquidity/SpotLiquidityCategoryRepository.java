package com.db.abfx.cash.common.service.liquidity;

import com.db.abfx.cash.common.domain.Annotation;
import com.db.abfx.cash.common.domain.liquidity.SpotLiquidityCategory;
import com.db.tradingplus.common.domain.pk.SpotLiquidityCategoryPK;

/**
 * Provides access to the Spot Liquidity Category data model objects.
 */
public interface SpotLiquidityCategoryRepository {

    /**
     * Retrieves all Spot Liquidity Category IDs for a specified node.
     *
     * @param nodeID the ID of the node for which to retrieve the category ids.
     * @return String Array containing all spot liquidity category ids for the specified node.
     */
    public String[] findAllSpotLiquidityCategoryIds(String nodeID);

    /**
     * Retrieves all Spot Liquidity Categories for the specified node
     *
     * @param nodeID specifies the node for which to retrieve all categories.
     * @return Annotation Array describing all liquidity categories for the specified node.
     */
    public Annotation[] findAllSpotLiquidityCategories(String nodeID);

    /**
     * Retrieves a Spot Liquidity Category given its PK.
     *
     * @param pk The PK of the Category which is to be retrieved.
     * @return SpotLiquidityCategory The data model object which corresponds to the PK.
     */
    public SpotLiquidityCategory findSpotLiquidityCategoryByPK(SpotLiquidityCategoryPK pk);

    /**
     * Writes a Spot Liquidity Category Object.
     *
     * @param liquidityCategory The data model to persist.
     */
    public void writeSpotLiquidityCategory(SpotLiquidityCategory liquidityCategory);


    /**
     * Evicts a Spot Liquidity Category Object from the cache.
     *
     * @param pk PK of the liquidity category to evict from cache.
     */
    public void evictSpotLiquidityCategory(SpotLiquidityCategoryPK pk);

    /**
     * Deletes a Spot Liquidity Category Object.
     *
     * @param pk PK of the liquidity category to permanently delete.
     */
    public void deleteSpotLiquidityCategoryByPK(SpotLiquidityCategoryPK pk);

}
