/*
 * Keeps forward liquidity categories in memory in a HashMap keyed by FwdLiquidityCategoryPK,
 * filled from Avalon configuration and then read and written through the repository methods.
 * configure builds one category per configured entry and stores it through
 * writeFwdLiquidityCategory, so loaded and later-written categories follow the same key rule.
 * Lookups by key are counted, and callers can read or zero that count; getFwdLiquidityCategory and
 * setFwdLiquidityCategory treat the map as holding a single category.
 */
package com.db.abfx.cash.common.service.liquidity;

import com.db.abfx.cash.common.domain.liquidity.FwdLiquidityCategory;
import com.db.abfx.cash.common.domain.liquidity.FwdLiquidityCcyDetails;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.pk.FwdLiquidityCategoryPK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;

/**
 * Mock class to provide and persist {@link FwdLiquidityCategory} objects.
 */
public class FwdLiquidityCategoryRepositoryMock implements FwdLiquidityCategoryRepository, Configurable {
    
    /**
     * Keys are PKs rebuilt from each category's own id and node id, so finding a category relies
     * on FwdLiquidityCategoryPK equals and hashCode matching for the same id and node.
     */
    private Map fLiquidityCategoryByKey = new HashMap();
    /**
     * Counts calls to findFwdLiquidityCategoryByPK only, including ones that fail; reset sets it
     * back to zero.
     */
    private int fCallCount;

    public void configure(Configuration pConfig) throws ConfigurationException {
        // Each category child needs id, node and description attributes and each currencypair
        // child needs a name plus the five liquidity attributes; Avalon's getAttribute and
        // getAttributeAsLong throw ConfigurationException when one is missing or not a number,
        // which stops the rest of the load. Loaded categories get no server timestamp.
        Configuration[] categories = pConfig.getChildren("category");
        for (int i = 0; i < categories.length; i++) {
            FwdLiquidityCategory liquidityCategory = new FwdLiquidityCategory();
            FwdLiquidityCategoryPK pk = FwdLiquidityCategoryPK.create(categories[i].getAttribute("id"),
                                                                      categories[i].getAttribute("node"));
            liquidityCategory.setFwdLiquidityCategoryPK(pk);
            liquidityCategory.setDescription(categories[i].getAttribute("description"));
            
            Configuration[] configCcyPairs = categories[i].getChildren("currencypair");
            FwdLiquidityCcyDetails[] liquidityCcyDetails = new FwdLiquidityCcyDetails[configCcyPairs.length];
            for (int j = 0; j < configCcyPairs.length; j++) {
                liquidityCcyDetails[j] = new FwdLiquidityCcyDetails();
                liquidityCcyDetails[j].setCcyPair(CcyPair.createCcyPair(configCcyPairs[j].getAttribute("name")));
                liquidityCcyDetails[j].setLiquidityOverride3M(configCcyPairs[j].getAttributeAsLong("liquidityTo3m"));
                liquidityCcyDetails[j].setLiquidityOverride6M(configCcyPairs[j].getAttributeAsLong("liquidityTo6m"));
                liquidityCcyDetails[j].setLiquidityOverride12M(configCcyPairs[j].getAttributeAsLong("liquidityTo12m"));
                liquidityCcyDetails[j].setLiquidityOverride24M(configCcyPairs[j].getAttributeAsLong("liquidityTo24m"));
                liquidityCcyDetails[j].setLiquidityOverrideLast(configCcyPairs[j].getAttributeAsLong("liquidityOver24m"));
            }
            liquidityCategory.setLiquidityCcyDetails(liquidityCcyDetails);
            // Stored with put, so a later configured category with the same id and node replaces
            // an earlier one.
            writeFwdLiquidityCategory(liquidityCategory);
        }
    }
    
    /* (non-Javadoc)
     * @see com.db.abfx.cash.common.service.liquidity.FwdLiquidityCategoryRepository#findAllFwdLiquidityCategoryIds(java.lang.String)
     */
    public String[] findAllFwdLiquidityCategoryIds(String pNodeId) {
        List ids = new ArrayList();
        // Scans every key and keeps the category ids whose node id equals pNodeId; order follows
        // HashMap iteration, and an empty map or unknown node gives an empty array.
        Iterator iterator = fLiquidityCategoryByKey.keySet().iterator();
        while (iterator.hasNext()) {
            FwdLiquidityCategoryPK pk = (FwdLiquidityCategoryPK) iterator.next();
            if (pk.getNodeId().equals(pNodeId)) {
                ids.add(pk.getLiquidityCategoryId());
            }
        }
        return (String[]) ids.toArray(new String[ids.size()]);
    }

    /* (non-Javadoc)
     * @see com.db.abfx.cash.common.service.liquidity.FwdLiquidityCategoryRepository#findFwdLiquidityCategoryByPK(com.db.tradingplus.common.domain.pk.FwdLiquidityCategoryPK)
     */
    public FwdLiquidityCategory findFwdLiquidityCategoryByPK(FwdLiquidityCategoryPK pPK) {
        // Counted before the lookup, so a missing key still raises the count and then throws a
        // RuntimeException naming the formatted PK instead of returning null.
        fCallCount++;
        FwdLiquidityCategory fwdLiquidityCategory = (FwdLiquidityCategory) fLiquidityCategoryByKey.get(pPK);
        if (fwdLiquidityCategory == null) {
            throw new RuntimeException("Failed to load fwd liquidity category " + pPK.format());
        }
        return fwdLiquidityCategory;
    }

    /* (non-Javadoc)
     * @see com.db.abfx.cash.common.service.liquidity.FwdLiquidityCategoryRepository#writeFwdLiquidityCategory(com.db.abfx.cash.common.domain.liquidity.FwdLiquidityCategory)
     */
    public void writeFwdLiquidityCategory(FwdLiquidityCategory pFwdLiquidityCategory) {
        FwdLiquidityCategoryPK pk = FwdLiquidityCategoryPK.create(pFwdLiquidityCategory.getCategoryId(),
                                                                  pFwdLiquidityCategory.getNodeId());
        // The key is rebuilt from the category's id and node id, and any entry under an equal key
        // is replaced.
        fLiquidityCategoryByKey.put(pk, pFwdLiquidityCategory);
    }

    /* (non-Javadoc)
     * @see com.db.abfx.cash.common.service.liquidity.FwdLiquidityCategoryRepository#deleteFwdLiquidityCategoryByPK(com.db.tradingplus.common.domain.pk.FwdLiquidityCategoryPK)
     */
    public void deleteFwdLiquidityCategoryByPK(FwdLiquidityCategoryPK pFwdLiquidityCategoryPK) {
        fLiquidityCategoryByKey.remove(pFwdLiquidityCategoryPK);
    }

    /* (non-Javadoc)
     * @see com.db.abfx.cash.common.service.liquidity.FwdLiquidityCategoryRepository#evictFwdLiquidityCategory(com.db.tradingplus.common.domain.pk.FwdLiquidityCategoryPK)
     */
    public void evictFwdLiquidityCategory(FwdLiquidityCategoryPK pFwdLiquidityCategoryPK) {
        //No op.
    }

    /** Stub method */
    public FwdLiquidityCategory getFwdLiquidityCategory() {
        // Returns whichever value the HashMap iterator yields first, which is only predictable
        // when one category is stored; on an empty map next() throws NoSuchElementException.
        return (FwdLiquidityCategory) fLiquidityCategoryByKey.values().iterator().next();
    }

    /** Stub method */
    public void setFwdLiquidityCategory(FwdLiquidityCategory pFwdLiquidityCategory) {
        // Clearing first leaves exactly this one category in the map, which is what makes
        // getFwdLiquidityCategory return it.
        fLiquidityCategoryByKey.clear();
        writeFwdLiquidityCategory(pFwdLiquidityCategory);
    }

    /** @return the number of times the method was executed */
    public int getCallCount() {
        return fCallCount;
    }
    
    /** resets the invocation count */
    public void reset() {
        fCallCount = 0;
    }
}
