// Stand-in for the platform's request to book a dealt price (built by TradeRequestFactory).
package com.db.fxplus.coreserver.trading;

import com.db.abfx.cash.common.domain.Price;
import com.db.abfx.cash.common.domain.Product;
import com.db.abfx.cash.common.domain.RateType;
import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.MarketSide;

import java.util.Date;

public interface TradeRequest extends Request {

    /**
     * @return true when the dealt amount is in the base currency (left/right flag 'L')
     */
    boolean dealtOnLeftSide();

    String getBookingUserId();

    CcyPair getCcyPair();

    String getClientId();

    String getClientRef();

    double getDealtAmount();

    double getFarDealtAmount();

    char getLeftRight();

    String getLegalEntity();

    /**
     * @return the side of the price the client deals on: BID when the client sells the base
     *         currency ('S'), ASK when it buys ('B')
     */
    MarketSide getMarketSide();

    int getNumberOfInterpolatedRungs();

    double getOrderAmount();

    String getOrderLegId();

    double getOrderRemainingAmount();

    /**
     * @return NaN when not overridden
     */
    double getOverrideClientPrice();

    /**
     * @return NaN when not overridden
     */
    double getOverrideMarketPrice();

    Price getPrice();

    /**
     * @return the transfer form of the price given to setPrice, or null while there is none
     */
    PriceTO getPriceTO();

    Product getProduct();

    QuoteSet getQuoteSet();

    RateType getRateType();

    String getRequestRef();

    Date getRequestTime();

    int getRungNumber();

    /**
     * @return a TradeRequestType name, e.g. "CLIENT_TRADE_REQUEST_TYPE"
     */
    String getTradeRequestType();

    TradedProduct getTradedProduct();

    boolean isInterestPricing();

    boolean isLegalEntitySpecified();

    void setClientQuoteId(String clientQuoteId);

    void setClientRef(String clientRef);

    void setOrderAmount(double orderAmount);

    void setOrderLegId(String orderLegId);

    void setOrderRemainingAmount(double orderRemainingAmount);

    void setPrice(Price price);

    void setRateType(RateType rateType);
}
