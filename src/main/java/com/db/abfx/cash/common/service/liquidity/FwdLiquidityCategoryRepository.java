package com.db.abfx.cash.common.service.liquidity;

import com.db.abfx.cash.common.domain.liquidity.FwdLiquidityCategory;
import com.db.tradingplus.common.domain.pk.FwdLiquidityCategoryPK;

/**
 * Repository interface for {@link FwdLiquidityCategory} objects.
 */
public interface FwdLiquidityCategoryRepository {

    /**
     * Finds fwdLiquidityCategoryIds by nodeId 
     * @param pNodeId node id 
     * @return liquidity category ids for the given node id.
     */
    public abstract String[] findAllFwdLiquidityCategoryIds(String pNodeId);

    /**
     * Finds the liquidity category with identifiers specified by the given PK. 
     * @param pPK primary key for the liquidity category.
     * @return the corresponding liquidity category. 
     */
    public abstract FwdLiquidityCategory findFwdLiquidityCategoryByPK(FwdLiquidityCategoryPK pPK);

    /**
     * Writes the provided liquidity category.
     * @param pFwdLiquidityCategory liquidity category being written.
     */
    public abstract void writeFwdLiquidityCategory(FwdLiquidityCategory pFwdLiquidityCategory);

    /**
     * Deletes the specified liquidity categrory.
     * @param pFwdLiquidityCategoryPK primary key for the liquidity category.
     */
    public abstract void deleteFwdLiquidityCategoryByPK(FwdLiquidityCategoryPK pFwdLiquidityCategoryPK);

    /**
     * Removes from the cache the specified liquidity category.
     * @param pFwdLiquidityCategoryPK primary key for the liquidity category.
     */
    public abstract void evictFwdLiquidityCategory(FwdLiquidityCategoryPK pFwdLiquidityCategoryPK);

}
