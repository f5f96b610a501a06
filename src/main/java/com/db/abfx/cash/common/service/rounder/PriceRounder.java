/*
 * Declares rounding of a price's client rate for trading, plus three helpers that snap a spot to a
 * tick grid.
 */
package com.db.abfx.cash.common.service.rounder;

import com.db.abfx.cash.common.domain.Price;

public interface PriceRounder
{
    /**
     * Entry i is 10 to the power -i.
     */
    double [] TICKS = {1,0.1,0.01,0.001,0.0001,0.00001,0.000001,0.0000001,0.00000001,0.000000001,0.0000000001};
    
    public void roundForTradingOnClientRate(Price price);
    
    double roundUp(double spot, double tickSize);
    
    double roundDown(double spot, double tickSize);
    
    double round(double spot, double tickSize);

}
