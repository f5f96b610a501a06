/*
 * Prices a spot leg from the ladder of amount rungs and prices held in the Price's PriceStack.
 * price() sets tradability per side, reads each side's rate at a liquidity-adjusted amount, and
 * fills trader rates, mid, portfolio, area and dealer on the spot leg. getPrice brackets an amount
 * between two rungs and steps between their prices in units of the spot rounding. The max-tradable
 * lookups read the latest stack from a repository that is only set once configure has run.
 */
package com.db.abfx.cash.common.service.spotpricer;

import static com.db.tradingplus.common.domain.MarketSide.ASK;
import static com.db.tradingplus.common.domain.MarketSide.BID;

import com.db.abfx.cash.common.domain.Price;
import com.db.abfx.cash.common.domain.PriceLeg;
import com.db.abfx.cash.common.domain.PriceStack;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.MarketSide;
import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.system.Registry;
import com.db.tradingplus.common.util.FloatingPointUtils;
import com.db.tradingplus.common.util.Rounder;

import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;

import ratesapi.fx.common.services.price.PriceRepository;

public class DecimalisedSpotPricerImpl implements SpotPricer, Configurable
{
    private PriceRepository priceRepository;
    

    public void configure(Configuration configuration) throws ConfigurationException
    {
        // The Configuration argument is ignored; the repository comes from the registry singleton
        // under its simple class name.
        priceRepository = (PriceRepository) Registry.getInstance().lookup(PriceRepository.class.getSimpleName());
    }

    public void price(Price price)
    {
        PriceLeg spotLeg = price.getSpotLeg();
        PriceStack priceStack = price.getPriceStack();
        
        // This check runs before any leg field is written, so a missing stack leaves the leg
        // untouched.
        if (priceStack == null)
            throw new RuntimeException("No price stack is associated with price");
        
        // A side is tradable only if the stack is tradable and that side has at least one rung.
        price.setTradable(priceStack.isTradable() && priceStack.getBidAmounts().length > 0, BID);
        price.setTradable(priceStack.isTradable() && priceStack.getAskAmounts().length > 0, ASK);
        
        double quoteAmount = spotLeg.getAmount();
        
        // The rate is read at the quote amount plus twice the liquidity already used on that side,
        // so 1m with 0.5m used is read at 2m.
        double liquidityBidAmount = quoteAmount + 2*price.getSpotLiquidity().getLiquidityUsed(BID);
        double liquidityAskAmount = quoteAmount + 2*price.getSpotLiquidity().getLiquidityUsed(ASK);
        
        spotLeg.setTraderSpot(getPrice(BID, liquidityBidAmount, priceStack, price.getReflexSpotRounding()), BID);
        spotLeg.setTraderSpot(getPrice(ASK, liquidityAskAmount, priceStack, price.getReflexSpotRounding()), ASK);
        spotLeg.setMidSpot((spotLeg.getTraderSpot(BID)+spotLeg.getTraderSpot(ASK))/2);
        spotLeg.setPortfolio(priceStack.getRiskBook());
        spotLeg.setArea("RMS");
        spotLeg.setReflexDealer(price.getRateComponents().getPriceConfig().getReflexDealer());
        
    }

    
    public double getPrice(MarketSide side, double amount, PriceStack priceStack, double spotRounding)
    {
        double[] amounts = (side == BID)
            ? priceStack.getBidAmounts()
            : priceStack.getAskAmounts();
        
        double[] prices = (side == BID)
        ? priceStack.getBidPrices()
        : priceStack.getAskPrices();
        
        // Rungs are scanned in order, so amounts must ascend for the lookup to bracket the
        // request.
        int index = findRungIndexByAmount(amounts, amount);
        
        // The result is clamped to the end rungs. Amount 0, or a request below every rung, gives
        // the first price. A request at or beyond the last rung gives the last price. A side with
        // no rungs has no price; price() marks it untradable.
        if (amounts.length == 0) return 0.0;
        if (index == 0) return prices[0];                                   // no rungs before - return first rung price
        if (index == amounts.length) return prices[amounts.length-1];       // no rungs after - return last rung price
        
        double amount1 = amounts[index-1];
        double amount2 = amounts[index];
        
        double price1 = prices[index-1];
        double price2 = prices[index];
   
        // interpolate between the two rungs in whole steps of spotRounding
        double priceSpread = FloatingPointUtils.convertToInteger((price2-price1)/spotRounding);
        // Gives the amount covered by one rounding step. If the spread comes out zero, the step is
        // infinite and the ratio zero, so price1 is returned.
        double amountStep = (amount2-amount1)/priceSpread;
        
        double losePriceVolume = amount-amount1; 
        // Take spotRounding 0.0001 and amounts 1m and 5m. Asks of 1.2004 and 1.2008 give a step of
        // 1m, so 2.5m gives CEIL(1.5)=2 and a price of 1.2006. Bids of 1.2000 and 1.1996 give a
        // step of -1m, so FLOOR(-1.5)=-2 and the price is 1.1998.
        int priceDiff = (int) FloatingPointUtils.round(1.0*losePriceVolume/amountStep, 1.0, side.equals(ASK) ? Rounder.CEIL : Rounder.FLOOR);

        double price = price1+priceDiff*spotRounding;
        return FloatingPointUtils.eliminateInaccuracy(price, spotRounding);
    }


    /**
     * Returns the first rung whose amount exceeds the request, or amounts.length if none does.
     * With rungs 1m and 5m, 0.5m gives 0, 1m and 3m give 1, and 5m gives 2.
     */
    private int findRungIndexByAmount(double[] amounts, double amount)
    {
        // Zero maps to the first rung, even when that rung's amount is itself zero and the loop
        // would pass it.
        if ((amount == 0.0) && (amounts.length > 0)) return 0;
        for (int i = 0; i < amounts.length; i++)
        {
            if (amount < amounts[i]) return i;
        }
        
        return amounts.length;
    }

    
    public double getMaxTradableAmount(CcyPair ccyPair, ClientPK clientPK)
    {
        PriceStack priceStack = priceRepository.findLatestPriceStack(ccyPair, clientPK.getClientId());
        // No stack, or an empty side, yields zero.
        if (priceStack == null) return 0.0;
        if ((priceStack.getAskAmounts().length == 0) || 
            (priceStack.getBidAmounts().length == 0)) return 0.0;
        
        // Returns half the smaller of the two last rung amounts; for example, last ask 10m and
        // last bid 8m give 4m.
        return Math.min(priceStack.getAskAmounts()[priceStack.getAskAmounts().length-1], 
                        priceStack.getBidAmounts()[priceStack.getBidAmounts().length-1])/2;            
    }
    

    public double getMaxTradableAmount(Price price)
    {
        return getMaxTradableAmount(price.getCcyPair(), price.getClientPK());
    }
    

    /**
     * Amount zero reads each side's first rung price; an empty side contributes 0.0.
     */
    public double getMidSpotForCorePrice(Price price)
    {
        return (getPrice(BID, 0.0, price.getPriceStack(), price.getReflexSpotRounding())+
                getPrice(ASK, 0.0, price.getPriceStack(), price.getReflexSpotRounding()))/2;
    }
    
}
