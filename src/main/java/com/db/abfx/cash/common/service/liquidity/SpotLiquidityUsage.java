/*
 * Declares the component that consumes, releases and checks spot liquidity per client, currency
 * pair and market side, plus usage listings and a reset. The calculators in this package fetch it
 * from the Registry as "SpotLiquidityUsage" and call only getLiquidityUsed, once for BID and once
 * for ASK.
 */
package com.db.abfx.cash.common.service.liquidity;

import com.db.abfx.cash.common.domain.Price;
import com.db.abfx.cash.common.domain.trade.Trade;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.FinDate;
import com.db.tradingplus.common.domain.MarketSide;
import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.domain.pk.UserPK;

import java.util.Date;

/**
 * Interface to the component that manages the spot liquidity usage.
 */
public interface SpotLiquidityUsage {

    /**
     * The single flag applies to the whole trade; the next overload takes a separate flag for bid
     * and for ask.
     */
    public void useLiquidity(ClientPK clientPK, Trade trade, boolean useBuyCcyRisk);

    public void useLiquidity(ClientPK clientPK, Trade trade, boolean useBuyCcyRiskBid, boolean useBuyCcyRiskAsk);

    /**
     * Unlike the trade overloads, this one returns a boolean and takes the trade's details as
     * separate arguments.
     */
    public boolean useLiquidity(ClientPK clientPK, UserPK userPK, CcyPair ccyPair, MarketSide tradeDirection, double tradeAmount, Date date, boolean useBuyCcyRisk, boolean forceRisk);

    public void unuseLiquidity(ClientPK clientPK, Trade trade);

    public boolean canUseLiquidity(ClientPK clientPK, Trade trade);

    public boolean canUseLiquidity(Price price, MarketSide tradeDirection);

    /**
     * Both calculators call this per side to fill the used amounts on SpotLiquidity.
     */
    public double getLiquidityUsed(ClientPK liquidityUsageClientPK, CcyPair ccyPair, MarketSide marketSide);

    public boolean canUseLiquidityForBatch(Price batchPrice, MarketSide batchDirection, String batchId);

    /**
     * Direction and pair arrive here as strings, not as MarketSide and CcyPair.
     */
    public double calculateSpotRiskForSwap(String tradeDirection, FinDate farValue, FinDate nearValue, String ccyPair, double farRate, double nearRate);

    public Usage[] getUsagesByClientPk(ClientPK asPk);

    public Usage[] getUsagesByUserPk(UserPK userPK);

    /**
     * Clears the usage map.
     */
    public void clear();

}
