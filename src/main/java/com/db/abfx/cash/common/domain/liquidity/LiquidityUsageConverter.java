/*
 * Turns each Usage into at most two LiquidityUsageTO objects, one for bid and one for ask, and
 * skips any side whose used amount is zero or negative. The output keeps the input order, with bid
 * before ask for each usage.
 */
package com.db.abfx.cash.common.domain.liquidity;

import com.db.abfx.cash.common.domain.ClientPKAndCcyPair;
import com.db.abfx.cash.common.service.liquidity.Usage;
import com.db.tradingplus.common.domain.MarketSide;
import com.db.tradingplus.common.services.systemdate.SystemDate;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Converts LiquidityService {@link Usage}s into {@link LiquidityUsageTO}s,
 * one per market side with a positive usage.
 */
public class LiquidityUsageConverter {

    static public LiquidityUsageTO[] convertToLiquidityUsageTOs(
            Usage[] usages) {
        List converted = new LinkedList();
        for (int ii=0; ii<usages.length; ii++) {
            Usage usage = usages[ii];
            double bidUsed = usage.get(MarketSide.BID);
            double askUsed = usage.get(MarketSide.ASK);
            // The timestamp is read once per usage, so the bid and ask TOs of the same usage share
            // one Date instance. For example, a usage with bid 5000000 and ask 0 yields a single
            // BID TO.
            Date created = SystemDate.getInstance().getTimestamp();
            if (bidUsed > 0) {
                LiquidityUsageTO bidTO = new LiquidityUsageTO();
                ClientPKAndCcyPair pair = usage.getKey();
                bidTO.setCcyPair(pair.getCcyPair());
                bidTO.setClientPk(pair.getClientPk());
                bidTO.setMarketSide(MarketSide.BID);
                bidTO.setUsed(bidUsed);                
                bidTO.setUsageTimestamp(created);
                converted.add(bidTO);
            }
            if (askUsed > 0) {
                LiquidityUsageTO askTO = new LiquidityUsageTO();
                ClientPKAndCcyPair pair = usage.getKey();
                askTO.setCcyPair(pair.getCcyPair());
                askTO.setClientPk(pair.getClientPk());
                askTO.setMarketSide(MarketSide.ASK);
                askTO.setUsed(askUsed);
                askTO.setUsageTimestamp(created);                
                converted.add(askTO);
            }
        }
        // The array is sized from the list. Empty input, or input where every amount is zero or
        // negative, gives an empty array.
        return (LiquidityUsageTO[]) converted.toArray(new LiquidityUsageTO[converted.size()]);
    }


}
