/*
 * Used for tests in place of FwdSalesSpreaderImpl, without checks for validity, product, profile
 * or white label. It leaves trader swap points and the width-based rules untouched.
 */
package com.db.abfx.cash.common.service.spread;

import com.db.abfx.cash.common.domain.Price;
import com.db.abfx.cash.common.domain.PriceLeg;
import com.db.tradingplus.common.domain.MarketSide;

/**
 * Applies a fixed sales swap points markup to every present leg.
 */
public class FwdSalesSpreaderMock implements FwdSalesSpreader {

    /**
     * Each leg is checked on its own, so a swap price gets both its near and far legs marked.
     */
    public void applyFwdSalesSpread(Price pPrice) {
        if (pPrice.getOutrightLeg() != null) {
            applyFwdSalesSpread(pPrice.getOutrightLeg());
        }
        if (pPrice.getNearSwapLeg() != null) {
            applyFwdSalesSpread(pPrice.getNearSwapLeg());
        }
        if (pPrice.getFarSwapLeg() != null) {
            applyFwdSalesSpread(pPrice.getFarSwapLeg());
        }
    }

    private void applyFwdSalesSpread(PriceLeg pLeg) {
        // Uses the two-argument setter, so no white-label level is chosen here.
        pLeg.setSalesSwapPointsMarkup(0.01, MarketSide.ASK);
        pLeg.setSalesSwapPointsMarkup(0.01, MarketSide.BID);
    }
}
