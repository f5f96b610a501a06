// Stand-in: TODO
package com.db.fxplus.coreserver.trading;

public interface TradeRequest extends com.db.fxplus.coreserver.trading.Request {

    boolean dealtOnLeftSide();

    String getBookingUserId();

    com.db.tradingplus.common.domain.CcyPair getCcyPair();

    String getClientId();

    String getClientRef();

    double getDealtAmount();

    double getFarDealtAmount();

    char getLeftRight();

    String getLegalEntity();

    com.db.tradingplus.common.domain.MarketSide getMarketSide();

    int getNumberOfInterpolatedRungs();

    double getOrderAmount();

    String getOrderLegId();

    double getOrderRemainingAmount();

    double getOverrideClientPrice();

    double getOverrideMarketPrice();

    com.db.abfx.cash.common.domain.Price getPrice();

    com.db.fxplus.coreserver.trading.PriceTO getPriceTO();

    com.db.abfx.cash.common.domain.Product getProduct();

    com.db.fxplus.pricing.quote.QuoteSet getQuoteSet();

    com.db.abfx.cash.common.domain.RateType getRateType();

    String getRequestRef();

    java.util.Date getRequestTime();

    int getRungNumber();

    String getTradeRequestType();

    com.db.fxplus.coreserver.trading.TradedProduct getTradedProduct();

    boolean isInterestPricing();

    boolean isLegalEntitySpecified();

    void setClientQuoteId(String p0);

    void setClientRef(String p0);

    void setOrderAmount(double p0);

    void setOrderLegId(String p0);

    void setOrderRemainingAmount(double p0);

    void setPrice(com.db.abfx.cash.common.domain.Price p0);

    void setRateType(com.db.abfx.cash.common.domain.RateType p0);
}
