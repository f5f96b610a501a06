package com.db.abfx.cash.common.service.liquidity;

import com.db.abfx.cash.common.domain.Price;
import com.db.abfx.cash.common.domain.trade.Trade;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.MarketSide;
import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.domain.pk.UserPK;

import java.util.Date;

/**
 * Tracks forward liquidity per client, currency pair and market side. canUseLiquidity(ClientPK,
 * Trade) compares the trade against the limit minus what is already in use, so it has to be called
 * before useLiquidity for the same trade, or the trade is counted twice and the answer is false.
 * unuseLiquidity releases what useLiquidity took. The seven-argument useLiquidity checks and uses
 * in one call and returns false when nothing is available. getPercentageUsed returns a fraction
 * from 0 to 1 despite its name. FwdLockedLiquidity.getPercentage, by contrast, scales by 100.
 */
public interface FwdLiquidityUsage {

    /**
     * Sets the amount of the trade as used for the specified client pk.
     * @param clientPK the client pk.
     * @param trade the trade using the liquidity.
     * @param pSpreadApplicable whether a spread applies.
     */
    public abstract void useLiquidity(ClientPK clientPK, Trade trade, boolean pSpreadApplicable);

    /**
     * Returns if liquidity is available for the specified client and currency pair
     * and if so uses it.
     * @param parentClientPK the client pk. may be the parent/institution PK that is backed by unique liquidity 
     * @param clientPK the user pk.
     * @param ccyPair ccy pair 
     * @param leg either bid or ask
     * @param bidPrice to calculate GBP equivalent
     * @param tenorDate for liquidity required
     * @param applySpread whether a spread applies.
     * @return if liquidity is available or not. 
     */
    public abstract boolean useLiquidity(ClientPK parentClientPK, UserPK clientPK, CcyPair ccyPair, MarketSide leg,
                               double bidPrice, Date tenorDate, boolean applySpread);

    /**
     * Removes the amount of the trade as used for the specified client pk.
     * @param clientPK the client pk.
     * @param trade the trade whose liquidity is released.
     */
    public abstract void unuseLiquidity(ClientPK clientPK, Trade trade);

    /**
     * Returns true if the available liquidity is at least as much as the amount being
     * requested. The available liquidity is defined as the maximum liquidity minus
     * all liquidity that is already in use. Therefore, the trade passed in as the
     * second parameter here should not already be in use or else the answer is
     * guaranteed to be false.
     * @param clientPK the client pk.
     * @param trade the trade requesting the liquidity.
     */
    public abstract boolean canUseLiquidity(ClientPK clientPK, Trade trade);

    /**
     * Returns true if the available liquidity is at least as much as the amount being
     * requested.
     * @param price the price containing the liquidity being requested.
     * @param marketSide the market side.
     */
    public abstract boolean canUseLiquidity(Price price, MarketSide marketSide);

    /**
     * Returns true if the available liquidity is at least as much as the amount being
     * requested for a batch of orders for a limit check time period.  
     * @param price the price containing the liquidity being requested.
     * @param marketSide open market side.
     * @param batchOrderNo the batch order no.
     * @return true of can use liquidity, false if not.
     */
    public abstract boolean canUseLiquidityForBatch(Price price, MarketSide marketSide, String batchOrderNo);

    /**
     * Returns the currently used liquidity as a percentage of the ratio of the
     * liquidity. The percentage will be between 0 and 1 inclusive.
     * @param clientPK the client pk.
     * @param ccyPair the currency pair.
     * @param marketSide the market side.
     */
    public abstract double getPercentageUsed(ClientPK clientPK, CcyPair ccyPair, MarketSide marketSide);

    /**
     * Utility method to set the amount as used for the specified client, client trade and ssp trades.
     * @param clientPK the client pk.
     * @param clientTrade the client's requested trade.
     * @param sspTrades the set of (1 or more) ssp trades.
     */
    public void useLiquidityBySsp(ClientPK clientPK, Trade clientTrade, Trade[] sspTrades);

    /**
     * Returns the current usages for the specified ClientPK.
     * @param clientPK a clients key.
     * @return the current usages for the specified ClientPK.
     */
    public abstract Usage[] getUsagesByClientPk(ClientPK clientPK);

    /**
     * Returns the current usages for the specified UserPK.
     * @param userPK a user key.
     * @return the current usages for the specified UserPK.
     */
    public abstract Usage[] getUsagesByUserPk(UserPK userPK);

    /**
     * Removes all usages.
     */
    public void clear();
}
