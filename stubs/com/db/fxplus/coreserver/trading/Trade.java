// Stand-in for the platform's booked trade as its entity manager keeps it (legs, prices, decimals, routing).
package com.db.fxplus.coreserver.trading;

/**
 * Only getters are declared, no setters, so whatever implements this interface supplies every
 * value.
 */
public interface Trade {

    boolean dealtOnLeftSide();

    char getBuySell();

    String getCcyPair();

    int getClientFwdPriceDecimals();

    String getClientId();

    String getClientName();

    String getClientRef();

    int getClientSpotPriceDecimals();

    String getComments();

    String getDealerUserId();

    String getDeliveryInstruction();

    TradeLeg getFarTradeLeg();

    int getFwdTickSize();

    TradeLeg getNearTradeLeg();

    String getOrderLegId();

    String getProductClass();

    String getQuoteId();

    char getSource();

    int getSpotTickSize();

    TradeLeg getSpotTradeLeg();

    TradeLeg getSpotTradePriceLeg();

    String getState();

    double getSwapClientPoints();

    double getSwapTraderPoints();

    java.util.Date getTradeInputTime();

    char getTradeWith();

    int getTraderFwdPriceDecimals();

    int getTraderSpotPriceDecimals();

    boolean isManualInput();

    boolean isRiskRouted();

    boolean isRound();
}
