/*
 * Replaces the real spread logic with a sales markup of 0.0001 on both sides of every leg that is
 * present. It ignores any client or spread setup, skips null legs, sets neither skew nor WLC
 * markups, and does no rounding.
 */
package com.db.abfx.cash.common.service.spread;

import com.db.abfx.cash.common.domain.Price;
import com.db.tradingplus.common.domain.MarketSide;

public class SpotSalesSpreaderMock implements SpotSalesSpreader {


    /**
     * Each leg is checked separately, so a spot price gets a markup only on its spot leg.
     */
    public void applySpotSalesSpread(Price price) {
        if (price.getSpotLeg() != null) {
            price.getSpotLeg().setSalesSpotMarkup(0.0001, MarketSide.BID);
            price.getSpotLeg().setSalesSpotMarkup(0.0001, MarketSide.ASK);
        }
        if (price.getOutrightLeg() != null) {
            price.getOutrightLeg().setSalesSpotMarkup(0.0001, MarketSide.BID);
            price.getOutrightLeg().setSalesSpotMarkup(0.0001, MarketSide.ASK);
        }
        if (price.getNearSwapLeg() != null) {
            price.getNearSwapLeg().setSalesSpotMarkup(0.0001, MarketSide.BID);
            price.getNearSwapLeg().setSalesSpotMarkup(0.0001, MarketSide.ASK);
        }
        if (price.getFarSwapLeg() != null) {
            price.getFarSwapLeg().setSalesSpotMarkup(0.0001, MarketSide.BID);
            price.getFarSwapLeg().setSalesSpotMarkup(0.0001, MarketSide.ASK);
        }
    }
}
