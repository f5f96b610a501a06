/*
 * Builds a SpotLiquidity for a client and currency pair. The available amount is the smaller of
 * the client's category limit and the pricer's maximum tradable amount, and the amount already
 * used on each side is attached. The three public overloads all end in one private method; only
 * the Price overload passes a price on to the pricer. The collaborators are looked up in the
 * Registry by name on every call, so "SpotLiquidityUsage", "ClientProfileRepository", "SpotPricer"
 * and "SpotLiquidityCategoryRepository" must be registered before the first call.
 */
package com.db.abfx.cash.common.service.liquidity;

import com.db.abfx.cash.common.domain.Price;
import com.db.abfx.cash.common.domain.liquidity.SpotLiquidity;
import com.db.abfx.cash.common.domain.spread.ClientProfile;
import com.db.abfx.cash.common.service.client.ClientProfileRepository;
import com.db.abfx.cash.common.service.spotpricer.SpotPricer;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.MarketSide;
import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.domain.pk.SpotLiquidityCategoryPK;
import com.db.tradingplus.common.system.Registry;

/**
 * Retrieves the spot liquidity available for a specified client node and currency pair.
 */
public class SpotLiquidityCalculatorImpl implements SpotLiquidityCalculator {

    /**
     * Uses the same client both for pricing and for usage accounting.
     */
    public SpotLiquidity getLiquidity(ClientPK clientPK, CcyPair ccyPair) {
        return getLiquidity(clientPK, clientPK, ccyPair);
    }

    /**
     * With a null price, the pricer is asked by currency pair and client instead of by a quote.
     */
    public SpotLiquidity getLiquidity(ClientPK clientPK, ClientPK liquidityUsageClientPK, CcyPair ccyPair) {
        return getLiquidity(clientPK, liquidityUsageClientPK, ccyPair, null);
    }

    /**
     * Client, usage client and pair all come from the price, and the price itself goes on so the
     * pricer can size from it.
     */
    public SpotLiquidity getLiquidity(Price price) {
        return getLiquidity(price.getClientPK(), price.getLiquidityUsageClientPK(), price.getCcyPair(), price);
    }

    private SpotLiquidity getLiquidity(ClientPK clientPK, ClientPK liquidityUsageClientPK, CcyPair ccyPair, Price price) {
        SpotLiquidityUsage usage = (SpotLiquidityUsage) Registry.getInstance().lookup("SpotLiquidityUsage");

        ClientProfileRepository crs = ((ClientProfileRepository) Registry.getInstance().lookup("ClientProfileRepository"));
        // The profile must exist, because the following lines dereference it without a check.
        ClientProfile clientProfile = crs.findClientProfileByClientPK(clientPK);
        ClientPK usageClientPK = LiquidityUtilities.getLiquidityClientPk(clientProfile);

        double detailsLiquidityAmount;

        // Interest-priced clients get Double.MAX_VALUE and skip the category and pricer lookups
        // entirely.
        if (clientProfile.isInterestPricing()) {
            detailsLiquidityAmount = Double.MAX_VALUE;
        } else {

            // When the category or pair lookup fails, getClientLimit returns 0.0, and the min
            // below then makes the available amount 0.
            double clientLimit = getClientLimit(clientProfile, ccyPair);
            if (clientProfile.isWlcSpreadApplied()) {
                // Takes the tighter of the client's own limit and its WLC profile's limit, for
                // example own 5,000,000 and WLC 2,000,000 gives 2,000,000.
                clientLimit = Math.min(clientLimit, getClientLimit(clientProfile.getWlcClientProfile(), ccyPair));
            }

            SpotPricer pricer = (SpotPricer) Registry.getInstance().lookup("SpotPricer");
            double pricedAmount = price != null ? pricer.getMaxTradableAmount(price) : pricer.getMaxTradableAmount(ccyPair, clientPK);

            // For example, a limit of 2,000,000 and a priced amount of 3,000,000 give 2,000,000
            // available.
            detailsLiquidityAmount = Math.min(clientLimit, pricedAmount);
        }

        // The result is labelled with the caller's usage client only when the profile maps the
        // client to itself; otherwise the profile-derived liquidity client is kept.
        if (usageClientPK.equals(clientPK))
            usageClientPK = liquidityUsageClientPK;

        SpotLiquidity liquidity = new SpotLiquidity(usageClientPK, ccyPair, detailsLiquidityAmount);
        // Used amounts are always read for liquidityUsageClientPK, even when the result is
        // labelled with a different client.
        liquidity.setLiquidityUsed(MarketSide.BID, usage.getLiquidityUsed(liquidityUsageClientPK, ccyPair, MarketSide.BID));
        liquidity.setLiquidityUsed(MarketSide.ASK, usage.getLiquidityUsed(liquidityUsageClientPK, ccyPair, MarketSide.ASK));

        return liquidity;
    }

    private double getClientLimit(ClientProfile clientProfile, CcyPair ccyPair) {
        SpotLiquidityCategoryRepository slcr = (SpotLiquidityCategoryRepository) Registry.getInstance().lookup("SpotLiquidityCategoryRepository");
        SpotLiquidityCategoryPK liquidityCategoryPK = clientProfile.getSpotLiquidityCategoryPK();
        double clientLimit = 0.0;
        // A RuntimeException anywhere in this chain, such as a missing category or pair, is
        // swallowed and the limit stays 0.0.
        try {
            clientLimit = slcr.findSpotLiquidityCategoryByPK(liquidityCategoryPK).getCcyPairLiquidity(ccyPair).getLiquidityAmount();
        }
        catch (RuntimeException e) { }
        return clientLimit;
    }
}
