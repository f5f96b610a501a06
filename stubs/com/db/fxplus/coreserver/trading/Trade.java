// Stand-in: TODO
package com.db.fxplus.coreserver.trading;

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

    com.db.fxplus.coreserver.trading.TradeLeg getFarTradeLeg();

    int getFwdTickSize();

    com.db.fxplus.coreserver.trading.TradeLeg getNearTradeLeg();

    String getOrderLegId();

    String getProductClass();

    String getQuoteId();

    char getSource();

    int getSpotTickSize();

    com.db.fxplus.coreserver.trading.TradeLeg getSpotTradeLeg();

    com.db.fxplus.coreserver.trading.TradeLeg getSpotTradePriceLeg();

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
