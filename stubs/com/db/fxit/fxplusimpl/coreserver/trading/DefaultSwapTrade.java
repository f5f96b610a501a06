// Stand-in: TODO
package com.db.fxit.fxplusimpl.coreserver.trading;

public class DefaultSwapTrade implements com.db.fxplus.coreserver.trading.Trade {
    private char buySell;
    private String ccyPair;
    private int clientFwdPriceDecimals;
    private String clientId;
    private String clientName;
    private String clientRef;
    private int clientSpotPriceDecimals;
    private String comments;
    private String dealerUserId;
    private String deliveryInstruction;
    private com.db.fxplus.coreserver.trading.TradeLeg farTradeLeg;
    private int fwdTickSize;
    private com.db.fxplus.coreserver.trading.TradeLeg nearTradeLeg;
    private String orderLegId;
    private String productClass;
    private String quoteId;
    private char source;
    private int spotTickSize;
    private com.db.fxplus.coreserver.trading.TradeLeg spotTradeLeg;
    private com.db.fxplus.coreserver.trading.TradeLeg spotTradePriceLeg;
    private String state;
    private double swapClientPoints;
    private double swapTraderPoints;
    private java.util.Date tradeInputTime;
    private char tradeWith;
    private int traderFwdPriceDecimals;
    private int traderSpotPriceDecimals;
    private boolean manualInput;
    private boolean riskRouted;
    private boolean round;

    public boolean dealtOnLeftSide() {
        throw new UnsupportedOperationException("TODO");
    }

    public char getBuySell() {
        return buySell;
    }

    public String getCcyPair() {
        return ccyPair;
    }

    public int getClientFwdPriceDecimals() {
        return clientFwdPriceDecimals;
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientName() {
        return clientName;
    }

    public String getClientRef() {
        return clientRef;
    }

    public int getClientSpotPriceDecimals() {
        return clientSpotPriceDecimals;
    }

    public String getComments() {
        return comments;
    }

    public String getDealerUserId() {
        return dealerUserId;
    }

    public String getDeliveryInstruction() {
        return deliveryInstruction;
    }

    public com.db.fxplus.coreserver.trading.TradeLeg getFarTradeLeg() {
        return farTradeLeg;
    }

    public int getFwdTickSize() {
        return fwdTickSize;
    }

    public com.db.fxplus.coreserver.trading.TradeLeg getNearTradeLeg() {
        return nearTradeLeg;
    }

    public String getOrderLegId() {
        return orderLegId;
    }

    public String getProductClass() {
        return productClass;
    }

    public String getQuoteId() {
        return quoteId;
    }

    public char getSource() {
        return source;
    }

    public int getSpotTickSize() {
        return spotTickSize;
    }

    public com.db.fxplus.coreserver.trading.TradeLeg getSpotTradeLeg() {
        return spotTradeLeg;
    }

    public com.db.fxplus.coreserver.trading.TradeLeg getSpotTradePriceLeg() {
        return spotTradePriceLeg;
    }

    public String getState() {
        return state;
    }

    public double getSwapClientPoints() {
        return swapClientPoints;
    }

    public double getSwapTraderPoints() {
        return swapTraderPoints;
    }

    public java.util.Date getTradeInputTime() {
        return tradeInputTime;
    }

    public char getTradeWith() {
        return tradeWith;
    }

    public int getTraderFwdPriceDecimals() {
        return traderFwdPriceDecimals;
    }

    public int getTraderSpotPriceDecimals() {
        return traderSpotPriceDecimals;
    }

    public boolean isManualInput() {
        return manualInput;
    }

    public boolean isRiskRouted() {
        return riskRouted;
    }

    public boolean isRound() {
        return round;
    }
}
