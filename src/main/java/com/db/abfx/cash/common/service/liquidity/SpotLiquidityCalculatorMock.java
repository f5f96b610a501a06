/*
 * Computes a SpotLiquidity from category data alone, with no pricer and no per-client limit
 * comparison. When a WLC spread applies, the WLC profile stands in for the client's profile.
 * Collaborators come from the Registry by name. The Price overload uses only the price's client,
 * usage client and pair.
 */
package com.db.abfx.cash.common.service.liquidity;

import com.db.abfx.cash.common.domain.Price;
import com.db.abfx.cash.common.domain.liquidity.SpotCcyPairLiquidity;
import com.db.abfx.cash.common.domain.liquidity.SpotLiquidity;
import com.db.abfx.cash.common.domain.liquidity.SpotLiquidityCategory;
import com.db.abfx.cash.common.domain.spread.ClientProfile;
import com.db.abfx.cash.common.service.client.ClientProfileRepository;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.MarketSide;
import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.domain.pk.SpotLiquidityCategoryPK;
import com.db.tradingplus.common.system.Registry;

/**
 * Retrieves the spot liquidity available for a specified client node and currency pair.
 */
public class SpotLiquidityCalculatorMock implements SpotLiquidityCalculator {

    public SpotLiquidity getLiquidity(ClientPK clientPK, CcyPair ccyPair) {
        return getLiquidity(clientPK, clientPK, ccyPair);
    }

    public SpotLiquidity getLiquidity(ClientPK clientPK, ClientPK liquidityUsageClientPK, CcyPair ccyPair) {

        Registry registry = Registry.getInstance();
        ClientProfileRepository crs = (ClientProfileRepository) registry.lookup("ClientProfileRepository");
        SpotLiquidityCategoryRepository slcr = (SpotLiquidityCategoryRepository) registry.lookup("SpotLiquidityCategoryRepository");
        SpotLiquidityUsage usage = (SpotLiquidityUsage) registry.lookup("SpotLiquidityUsage");

        ClientProfile clientProfile = crs.findClientProfileByClientPK(clientPK);
        // The WLC profile replaces the client's profile completely, so both its category and its
        // interest-pricing flag are the ones used below.
        if (clientProfile.isWlcSpreadApplied()) {
            clientProfile = clientProfile.getWlcClientProfile();
        }

        // Exceptions from the category and pair lookups are not caught here and reach the caller,
        // even for interest-priced clients whose amount ignores them.
        SpotLiquidityCategoryPK liquidityCategoryPK = clientProfile.getSpotLiquidityCategoryPK();
        SpotLiquidityCategory liquidityCategory = slcr.findSpotLiquidityCategoryByPK(liquidityCategoryPK);
        SpotCcyPairLiquidity ccyPairLiquidity = liquidityCategory.getCcyPairLiquidity(ccyPair);

        //now, assemble liquidity details into a domain SpotLiquidity object
        double detailsLiquidityAmount;
        // Interest pricing yields Double.MAX_VALUE; otherwise the category's amount for the pair
        // is used as is.
        if (clientProfile.isInterestPricing()) {
            detailsLiquidityAmount = Double.MAX_VALUE;
        } else {
            detailsLiquidityAmount = ccyPairLiquidity.getLiquidityAmount();
        }
        // Both the returned object and the used amounts are keyed by clientPK.
        SpotLiquidity liquidity = new SpotLiquidity(clientPK, ccyPair, detailsLiquidityAmount);
        liquidity.setLiquidityUsed(MarketSide.BID, usage.getLiquidityUsed(clientPK, ccyPair, MarketSide.BID));
        liquidity.setLiquidityUsed(MarketSide.ASK, usage.getLiquidityUsed(clientPK, ccyPair, MarketSide.ASK));

        return liquidity;
    }

    /**
     * The price contributes only its keys; its values play no part in the amount.
     */
    public SpotLiquidity getLiquidity(Price price) {
        return getLiquidity(price.getClientPK(), price.getLiquidityUsageClientPK(), price.getCcyPair());
    }
}
