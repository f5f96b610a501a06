package com.db.abfx.cash.common.service.spread;

import com.db.abfx.cash.common.domain.Price;

/** 
 * API for applying sales spread to normal prices
 **/
public interface SpotSalesSpreader {

    /**
     * Apply the sales spread to the provided Standard Spot price.
     * 
     * @param spreadablePrice
     */
    public void applySpotSalesSpread(Price spreadablePrice);
}
