/*
 * Builds a PriceComponentsIds holder from either a Price, or a Trade together with its
 * TradeProcessingDetails. Both paths copy the currency pair, spot rate id and shade id, and copy
 * the forward quote set id only when the product is not SPOT. The trade path also copies the base
 * and quoted position ids when the trade uses interest pricing.
 */
package com.db.abfx.cash.common.converter;

import com.db.abfx.cash.common.domain.Price;
import com.db.abfx.cash.common.domain.PriceComponentsIds;
import com.db.abfx.cash.common.domain.Product;
import com.db.abfx.cash.common.domain.trade.Trade;
import com.db.abfx.cash.common.domain.trade.TradeProcessingDetails;

/**
 * Factory class creates a PriceComponentsIds object from the given Price or Trade object.
 *
 */

public class PriceComponentsIdsFactory {

    public PriceComponentsIds createPriceComponentsIds(Price price) {

        PriceComponentsIds ids = new PriceComponentsIds();

        ids.setCcyPair(price.getCcyPair());
        ids.setSpotRateId(price.getSpotRateId());
        ids.setShadeId(price.getShadeId());
        if (price.getProduct() != Product.SPOT) {
            ids.setFwdQuoteSetId(price.getFwdQuoteSetId());
        }
        return ids;
    }

    /**
     * The trade supplies only the currency pair, the product and the interest-pricing flag; every
     * id is read from the processing details.
     */
    public PriceComponentsIds createPriceComponentsIds(Trade trade, TradeProcessingDetails processingDetails) {

        PriceComponentsIds ids = new PriceComponentsIds();

        ids.setCcyPair(trade.getCcyPair());
        ids.setSpotRateId(processingDetails.getSpotRateId());
        ids.setShadeId(processingDetails.getShadeId());
        if (!trade.getProduct().equals(Product.SPOT)) {
            ids.setFwdQuoteSetId(processingDetails.getFwdQuoteSetId());
        }
        // put position ids to price components ids for interest pricing only
        if (trade.isInterestPricing()) {
            ids.setBasePositionId(processingDetails.getBasePositionId());
            ids.setQuotedPositionId(processingDetails.getQuotedPositionId());
        }
        return ids;
    }

}
