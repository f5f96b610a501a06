/*
 * Answers the forward liquidity usage interface with fixed results: both canUseLiquidity checks
 * and the seven-argument useLiquidity return true, the batch check returns false, usage lookups
 * return empty arrays, and the use, unuse and clear methods change nothing. The only state is a
 * bid and an ask usage value, which same-package code sets through the package-private setters and
 * getPercentageUsed reports back.
 */
package com.db.abfx.cash.common.service.liquidity;

import com.db.abfx.cash.common.domain.Price;
import com.db.abfx.cash.common.domain.trade.Trade;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.MarketSide;
import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.domain.pk.UserPK;

import java.util.Date;

public class FwdLiquidityUsageMock implements FwdLiquidityUsage {

    /**
     * Values handed back by getPercentageUsed; nothing here checks that they stay between 0 and 1.
     */
    private double bidUsed = 0;
    private double askUsed = 0;

    /**
     * Clears current usage 
     */
    void clearUsed() {
        // clearUsed, not clear, is what resets both sides; clear leaves these values as they are.
        bidUsed = 0;
        askUsed = 0;
    }

    /**
     * Clears ask used, and sets percentage used for bid to parameter specified. 
     */
    void setBidUsed(double pBidUsed) {
        // Setting one side always zeroes the other, so only one side can show usage at a time.
        bidUsed = pBidUsed;
        askUsed = 0;
    }

    /**
     * Clears bid used, and sets percentage used for ask to parameter specified. 
     */
    void setAskUsed(double pAskUsed) {
        bidUsed = 0;
        askUsed = pAskUsed;
    }

    /* (non-Javadoc)
     * @see com.db.abfx.cash.common.service.liquidity.FwdLiquidityUsage#useLiquidity(com.db.tradingplus.common.domain.pk.ClientPK, com.db.abfx.cash.common.domain.trade.Trade, boolean)
     */
    public void useLiquidity(ClientPK pClientPK, Trade trade, boolean pSpreadApplicable) {
        /** No op */
    }

    /* (non-Javadoc)
     * @see com.db.abfx.cash.common.service.liquidity.FwdLiquidityUsage#unuseLiquidity(com.db.tradingplus.common.domain.pk.ClientPK, com.db.abfx.cash.common.domain.trade.Trade)
     */
    public void unuseLiquidity(ClientPK pClientPK, Trade trade) {
        /** No op */

    }

    /* (non-Javadoc)
     * @see com.db.abfx.cash.common.service.liquidity.FwdLiquidityUsage#canUseLiquidity(com.db.tradingplus.common.domain.pk.ClientPK, com.db.abfx.cash.common.domain.trade.Trade)
     */
    public boolean canUseLiquidity(ClientPK pClientPK, Trade trade) {
        return true;
    }

    /* (non-Javadoc)
     * @see com.db.abfx.cash.common.service.liquidity.FwdLiquidityUsage#getPercentageUsed(com.db.tradingplus.common.domain.pk.ClientPK, com.db.tradingplus.common.domain.CcyPair, com.db.tradingplus.common.domain.MarketSide)
     */
    public double getPercentageUsed(ClientPK pClientPK, CcyPair pCcyPair, MarketSide marketSide) {
        // Only BID selects bidUsed; ASK and any other side get askUsed. For example, after
        // setBidUsed(0.4), BID gives 0.4 and ASK gives 0.
        return (marketSide == MarketSide.BID) ? bidUsed : askUsed;
    }

    /* (non-Javadoc)
     * @see com.db.abfx.cash.common.service.liquidity.FwdLiquidityUsage#canUseLiquidity(com.db.abfx.cash.common.domain.Price, com.db.tradingplus.common.domain.MarketSide)
     */
    public boolean canUseLiquidity(Price price, MarketSide marketSide) {
        return true;
    }

    /* (non-Javadoc)
     * @see com.db.abfx.cash.common.service.liquidity.FwdLiquidityUsage#canUseLiquidityForBatch(com.db.abfx.cash.common.domain.Price, com.db.tradingplus.common.domain.MarketSide, java.lang.String)
     */
    public boolean canUseLiquidityForBatch(Price price, MarketSide marketSide, String pBatchOrderNo) {
        // Always false, unlike the other checks, so batch-order paths see liquidity as
        // unavailable.
        return false;
    }

    /**
     * @see com.db.abfx.cash.common.service.liquidity.FwdLiquidityUsage#useLiquidityBySsp(com.db.tradingplus.common.domain.pk.ClientPK, com.db.abfx.cash.common.domain.trade.Trade, com.db.abfx.cash.common.domain.trade.Trade[])
     */
    public void useLiquidityBySsp(ClientPK clientPK, Trade clientTrade, Trade[] sspTrades) {
    }

    /**
     * Clears everything
     */
    public void clear() {
    }

    /**
     * A new empty array on each call, never null.
     */
    public Usage[] getUsagesByClientPk(ClientPK pClientPK) {
        return new Usage[0];
    }

    public Usage[] getUsagesByUserPk(UserPK userPK) {
        return new Usage[0];
    }

    /**
     * Always true without recording anything, so repeated calls never run out of liquidity and
     * getPercentageUsed is unchanged.
     */
    public boolean useLiquidity(ClientPK parentClientPK, UserPK clientPK, CcyPair ccyPair, MarketSide leg,
                                double bidPrice, Date tenorDate, boolean applySpread) {
        return true;
    }
}
