/*
 * Holds liquidity categories in memory, loaded from Avalon configuration. configure reads each
 * category element and its currency pair children, then stores the result through
 * writeSpotLiquidityCategory into a HashMap keyed by PK. configure must run before any lookup can
 * find something. Lookup by PK throws when the key is absent, and listing ids filters the keys by
 * node. The annotation listing is always empty, and evict and delete leave the map unchanged.
 */
package com.db.abfx.cash.common.service.liquidity;

import com.db.abfx.cash.common.domain.Annotation;
import com.db.abfx.cash.common.domain.liquidity.SpotCcyPairLiquidity;
import com.db.abfx.cash.common.domain.liquidity.SpotLiquidityCategory;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.pk.SpotLiquidityCategoryPK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;

/**
 * Repository which contains the Spot Liquidity Category data model objects.
 */
public class SpotLiquidityCategoryRepositoryFixedMock implements SpotLiquidityCategoryRepository, Configurable {

    /**
     * Keys are SpotLiquidityCategoryPK values, so lookups depend on that type's equals and
     * hashCode. A second write with the same category id and node replaces the earlier entry.
     */
    private Map liquidityCategoryByKey = new HashMap();

/*
    <liquiditycategory>
        <category id="category1" node="DBAG" description="ESlc Testing">
			<currencypair name="EURUSD" max="1000000" regenamount="50000" regenseconds="2" />
			<currencypair name="EURGBP" max="2000000" regenamount="55000" regenseconds="3" />
			<currencypair name="USDJPY" max="300000" regenamount="60000" regenseconds="4" />
		</category>
	</liquiditycategory>
*/

    public void configure(Configuration configuration) throws ConfigurationException {
        // Only direct "category" children are read; the sample above yields one category with
        // three pairs.
        Configuration[] liquidityCategories = configuration.getChildren("category");
        for (int i = 0; i < liquidityCategories.length; i++) {
            SpotLiquidityCategory liquidityCategory = new SpotLiquidityCategory();
            liquidityCategory.setCategoryDesc(liquidityCategories[i].getAttribute("description"));
            // A missing id, node or description attribute surfaces as a ConfigurationException
            // from the Avalon getter.
            liquidityCategory.setSpotLiquidityCategoryPK(SpotLiquidityCategoryPK.create(liquidityCategories[i].getAttribute("id"), liquidityCategories[i].getAttribute("node")));

            Configuration[] categoryLiquidities = liquidityCategories[i].getChildren("currencypair");

            SpotCcyPairLiquidity[] details = new SpotCcyPairLiquidity[categoryLiquidities.length];
            for (int j = 0; j < categoryLiquidities.length; j++) {
                CcyPair ccyPair = CcyPair.createCcyPair(categoryLiquidities[j].getAttribute("name"));

                details[j] = new SpotCcyPairLiquidity();
                details[j].setCcyPair(ccyPair);
                // max and regenamount are parsed as long and regenseconds as int, so max="1000000"
                // gives 1,000,000; non-numeric text raises ConfigurationException.
                details[j].setLiquidityAmount(categoryLiquidities[j].getAttributeAsLong("max"));
                details[j].setRegenAmount(categoryLiquidities[j].getAttributeAsLong("regenamount"));
                details[j].setRegenTimeInSeconds(categoryLiquidities[j].getAttributeAsInteger("regenseconds"));
            }

            liquidityCategory.setDetails(details);
            // Categories are stored in document order, so a later category with the same id and
            // node overwrites an earlier one.
            writeSpotLiquidityCategory(liquidityCategory);
        }
    }


    /**
     * HashMap iteration order leaves the result order unspecified; a node with no categories gives
     * an empty array.
     */
    public String[] findAllSpotLiquidityCategoryIds(String nodeID) {
        List resultSet = new ArrayList();
        Set keys = liquidityCategoryByKey.keySet();
        Iterator iter = keys.iterator();
        while (iter.hasNext()) {
            SpotLiquidityCategoryPK liquidityCategoryPK = (SpotLiquidityCategoryPK) iter.next();
            if (liquidityCategoryPK.getNodeId().equals(nodeID))
                resultSet.add(liquidityCategoryPK.getLiquidityCategoryId());
        }
        return (String[]) resultSet.toArray(new String[resultSet.size()]);
    }

    public Annotation[] findAllSpotLiquidityCategories(String nodeId) {
        return new Annotation[0];
    }


    /**
     * The exception for an unknown key is the one that SpotLiquidityCalculatorImpl.getClientLimit
     * catches and turns into a 0.0 limit.
     */
    public SpotLiquidityCategory findSpotLiquidityCategoryByPK(SpotLiquidityCategoryPK pk) {
        SpotLiquidityCategory liquidityCategory = (SpotLiquidityCategory) liquidityCategoryByKey.get(pk);
        if(liquidityCategory == null) {
            throw new RuntimeException("Failed to load spot liquidity category " + pk.format());
        }
        return liquidityCategory;
    }

    public void writeSpotLiquidityCategory(SpotLiquidityCategory liquidityCategory) {
        // The key is rebuilt from the category's own id and node id, so rewriting a category under
        // the same pair replaces the stored one.
        SpotLiquidityCategoryPK pk = SpotLiquidityCategoryPK.create(liquidityCategory.getCategoryId(), liquidityCategory.getNodeId());
        liquidityCategoryByKey.put(pk, liquidityCategory);
    }

    public void evictSpotLiquidityCategory(SpotLiquidityCategoryPK pk) {
    }

    public void deleteSpotLiquidityCategoryByPK(SpotLiquidityCategoryPK pk) {
    }
}
