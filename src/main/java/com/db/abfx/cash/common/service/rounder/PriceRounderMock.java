/*
 * Does nothing in place of a real rounder: both Price methods leave the price untouched, and the
 * three tick methods return the spot unchanged, ignoring tickSize.
 */
package com.db.abfx.cash.common.service.rounder;

import com.db.abfx.cash.common.domain.Price;

public class PriceRounderMock implements PriceRounder
{

    public void round(Price price) {
        
    }

    @Override
    public void roundForTradingOnClientRate(Price price) {
        
    }

    @Override
    public double roundUp(double spot, double tickSize) {
        return spot;
    }

    @Override
    public double roundDown(double spot, double tickSize) {
        return spot;
    }

    @Override
    public double round(double spot, double tickSize) {
        return spot;
    }

}
