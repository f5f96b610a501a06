// Stand-in for the platform's light booked trade sent from the trading server to clients.
package com.db.fxplus.entitylite;

/**
 * Read-only view of one booked trade: its ids, client and dealer, pair, legs with near, far and
 * spot access, decimals, tick sizes, state and trade time.
 */
public interface TradeLite {

    char getBuySell();

    int getCcy1AmountDecimals();

    int getCcy2AmountDecimals();

    String getCcyPair();

    String getChildId();

    String getClientId();

    String getClientName();

    String getClientShortCode();

    String getClientType();

    String getDealerUserId();

    String getDeliveryInstruction();

    com.db.fxplus.entitylite.TradeLegLite getFarLeg();

    int getFwdDecimals();

    double getFwdPoints();

    int getFwdTickSize();

    char getLeftRight();

    com.db.fxplus.entitylite.TradeLegLite[] getLegs();

    long getMarketplaceOrderAmount();

    long getMarketplaceOrderRemainingAmount();

    String getNDFDate();

    com.db.fxplus.entitylite.TradeLegLite getNearLeg();

    String getOrderLegId();

    String getParentId();

    String getProductClass();

    String getRequestRef();

    String getServerCounterpartyName();

    char getSource();

    int getSpotDecimals();

    com.db.fxplus.entitylite.TradeLegLite getSpotLeg();

    double getSpotRate();

    int getSpotTickSize();

    char getTradeAction();

    String getTradeDate();

    String getTradeId();

    char getTradeState();

    java.util.Date getTradeTime();

    char getTradeWith();

    boolean isRfs();

    boolean isRiskRouted();

    boolean isServerView();

    boolean tradedLHSCcy();
}
