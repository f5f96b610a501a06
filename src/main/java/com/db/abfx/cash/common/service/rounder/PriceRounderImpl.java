/*
 * Adjusts a price's sales markups so that the resulting sales rates fall on the configured spot
 * rounding grid, using three grid-snapping helpers. Each leg goes through the same steps. Its
 * markups are rounded up to a fine tick, sales rates are derived from the trader rates, those
 * rates are widened outward to the grid, and the widening is added back to the markups. WLC
 * markups get a similar adjustment when that spread is applied.
 */
package com.db.abfx.cash.common.service.rounder;

import static com.db.tradingplus.common.domain.MarketSide.ASK;
import static com.db.tradingplus.common.domain.MarketSide.BID;

import com.db.abfx.cash.common.domain.Price;
import com.db.abfx.cash.common.domain.PriceLeg;
import com.db.abfx.cash.common.domain.Product;

public class PriceRounderImpl implements PriceRounder
{   
    /**
     * Absorbs floating-point noise, so a value already on the grid is not pushed one tick out by
     * roundUp or roundDown.
     */
    private static final double TOLERANCE_DOUBLE = 1e-12;
    
    @Override
    public void roundForTradingOnClientRate(Price price)
    {
        roundForTradingOnClientRate(price, price.getSpotLeg(), false);
        // The spot leg is always rounded. The outright leg follows only for OUTRIGHT products and
        // uses the outright spot rounding.
        if (price.getProduct() == Product.OUTRIGHT) 
            roundForTradingOnClientRate(price, price.getOutrightLeg(), true);
    }
            
    private void roundForTradingOnClientRate(Price price, PriceLeg priceLeg, boolean forOutright)
    {
        double spotMarkup;        
        double spotDelta;
        
        // The fine tick is two decimals beyond the spot tick size; for example, a spot tick size
        // of 4 gives 1e-6.
        double tick = Math.pow(10, -(price.getSpotTicksize()+2));
        spotMarkup = roundUp(priceLeg.getSalesSpotMarkup(BID), tick);
        priceLeg.setSalesSpotMarkup(spotMarkup, BID);
        spotMarkup = roundUp(priceLeg.getSalesSpotMarkup(ASK), tick);
        priceLeg.setSalesSpotMarkup(spotMarkup, ASK);
                     
        double traderBid = priceLeg.getTraderSpot(BID);
        double traderAsk = priceLeg.getTraderSpot(ASK);
        // Sales rates sit outside the trader rates by the markups, rounded to the nearest fine
        // tick.
        double salesBid = round(traderBid-priceLeg.getSalesSpotMarkup(BID),tick);
        double salesAsk = round(traderAsk+priceLeg.getSalesSpotMarkup(ASK),tick);
        
        
        double rounding;
        
        
        
     
        if (forOutright) 
            rounding = price.getSpotRoundingForOutright();
        else
            rounding = price.getSpotRounding();
        
        // Bid is rounded down and ask is rounded up to the rounding grid, widening the spread
        // outward.
        double newSalesBid = roundDown(salesBid, rounding);
        double newSalesAsk = roundUp(salesAsk, rounding);
        
        // The distance moved is added to the markup. With trader bid 1.23456, markup 0.00002 and
        // rounding 0.0001, sales bid 1.23454 becomes 1.2345 and the markup grows to 0.00006.
        spotDelta = salesBid - newSalesBid;
        spotMarkup = roundUp(priceLeg.getSalesSpotMarkup(BID)+spotDelta, tick);
        priceLeg.setSalesSpotMarkup(spotMarkup, BID);
        
        spotDelta = newSalesAsk - salesAsk;
        spotMarkup = roundUp(priceLeg.getSalesSpotMarkup(ASK)+spotDelta, tick);
        priceLeg.setSalesSpotMarkup(spotMarkup, ASK);
         
        if (price.isWlcSpreadApplied())
        {
            if (forOutright)
                rounding = price.getSpotRoundingForOutright(true);
            else
                rounding = price.getSpotRounding(true);     
                
            newSalesBid = roundDown(salesBid, rounding);
            newSalesAsk = roundUp(salesAsk, rounding);
    
            // Here the delta is measured from the leg's stored sales spot rather than the local
            // salesBid, and the WLC markups are not re-rounded to the fine tick.
            spotDelta = priceLeg.getSalesSpot(BID) - newSalesBid;
            spotMarkup = priceLeg.getWlcSpotMarkup(BID)+spotDelta;
            priceLeg.setWlcSpotMarkup(spotMarkup, BID);
    
            spotDelta = newSalesAsk - priceLeg.getSalesSpot(ASK);
            spotMarkup = priceLeg.getWlcSpotMarkup(ASK)+spotDelta;
            priceLeg.setWlcSpotMarkup(spotMarkup, ASK);
        }
               
    }
    
    
    
    public double round(double spot, double tickSize) 
    {
        // Turns the tick size into ticks per unit. Below 1 the reciprocal is rounded to a whole
        // number, so 0.0001 gives exactly 10000.
        double tick = tickSize > 1
            ? 1/tickSize
            : Math.round(1/tickSize);
        // Rounds half up: round(1.234567, 0.0001) is floor(12346.17)/10000, which is 1.2346.
        return Math.floor((spot*tick+0.5)) / tick;
    }

    
    public double roundUp(double spot, double tickSize) 
    {
        double tick = tickSize > 1
            ? 1/tickSize
            : Math.round(1/tickSize);
        return Math.ceil((spot-TOLERANCE_DOUBLE)*tick) / tick;
    }


    public double roundDown(double spot, double tickSize) 
    {
        double tick = tickSize > 1
            ? 1/tickSize
            : Math.round(1/tickSize);
        return Math.floor((spot+TOLERANCE_DOUBLE)*tick) / tick;
    }


}
