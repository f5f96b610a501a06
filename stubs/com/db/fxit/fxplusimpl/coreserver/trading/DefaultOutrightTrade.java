// Stand-in for the platform's booked outright trade bean (also used for a spot trade, with product class "SPOT").
package com.db.fxit.fxplusimpl.coreserver.trading;

import com.db.fxplus.coreserver.trading.Trade;
import com.db.fxplus.coreserver.trading.TradeLeg;

import java.util.Date;

public class DefaultOutrightTrade implements Trade {
    private String ccyPair;
    private String productClass;
    private char buySell;
    private boolean dealtOnLeftSide;
    private String state;
    private char source;
    private Date tradeInputTime;
    private String clientId;
    private String clientName;
    private String clientRef;
    private String dealerUserId;
    private char tradeWith;
    private boolean riskRouted;
    private boolean manualInput;
    private String quoteId;
    private String orderLegId;
    private String deliveryInstruction;
    private String comments;
    private int spotTickSize;
    private int fwdTickSize;
    private int traderSpotPriceDecimals;
    private int clientSpotPriceDecimals;
    private int traderFwdPriceDecimals;
    private int clientFwdPriceDecimals;
    private TradeLeg spotTradePriceLeg;
    private TradeLeg spotTradeLeg;
    private TradeLeg nearTradeLeg;
    private double swapTraderPoints;
    private double swapClientPoints;

    /**
     * @param productClass      "OUTRIGHT", or "SPOT" for a spot trade
     * @param buySell           'B' or 'S'; with 'B' the bank receives the base amount
     * @param quoteId           "O-&lt;tenor&gt;"
     * @param state             a trade state name, e.g. "BOOKED"
     * @param tradeWith         'P' for a trade with the parent, 'C' otherwise
     * @param spotTradePriceLeg the spot price the trade was dealt on
     * @param nearTradeLeg      the forward leg (null for a spot trade)
     */
    public DefaultOutrightTrade(String ccyPair, String productClass, char buySell, boolean dealtOnLeftSide,
                                String state, char source, Date tradeInputTime, String clientId, String clientName,
                                String clientRef, String dealerUserId, char tradeWith, boolean riskRouted,
                                boolean manualInput, String quoteId, String orderLegId, String deliveryInstruction,
                                String comments, int spotTickSize, int fwdTickSize, int traderSpotPriceDecimals,
                                int clientSpotPriceDecimals, int traderFwdPriceDecimals, int clientFwdPriceDecimals,
                                TradeLeg spotTradePriceLeg, TradeLeg spotTradeLeg, TradeLeg nearTradeLeg,
                                double swapTraderPoints, double swapClientPoints) {
        this.ccyPair = ccyPair;
        this.productClass = productClass;
        this.buySell = buySell;
        this.dealtOnLeftSide = dealtOnLeftSide;
        this.state = state;
        this.source = source;
        this.tradeInputTime = tradeInputTime;
        this.clientId = clientId;
        this.clientName = clientName;
        this.clientRef = clientRef;
        this.dealerUserId = dealerUserId;
        this.tradeWith = tradeWith;
        this.riskRouted = riskRouted;
        this.manualInput = manualInput;
        this.quoteId = quoteId;
        this.orderLegId = orderLegId;
        this.deliveryInstruction = deliveryInstruction;
        this.comments = comments;
        this.spotTickSize = spotTickSize;
        this.fwdTickSize = fwdTickSize;
        this.traderSpotPriceDecimals = traderSpotPriceDecimals;
        this.clientSpotPriceDecimals = clientSpotPriceDecimals;
        this.traderFwdPriceDecimals = traderFwdPriceDecimals;
        this.clientFwdPriceDecimals = clientFwdPriceDecimals;
        this.spotTradePriceLeg = spotTradePriceLeg;
        this.spotTradeLeg = spotTradeLeg;
        this.nearTradeLeg = nearTradeLeg;
        this.swapTraderPoints = swapTraderPoints;
        this.swapClientPoints = swapClientPoints;
    }

    public String getCcyPair() {
        return ccyPair;
    }

    public String getProductClass() {
        return productClass;
    }

    public char getBuySell() {
        return buySell;
    }

    public boolean dealtOnLeftSide() {
        return dealtOnLeftSide;
    }

    public String getState() {
        return state;
    }

    public char getSource() {
        return source;
    }

    public Date getTradeInputTime() {
        return tradeInputTime;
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

    public String getDealerUserId() {
        return dealerUserId;
    }

    public char getTradeWith() {
        return tradeWith;
    }

    public boolean isRiskRouted() {
        return riskRouted;
    }

    public boolean isManualInput() {
        return manualInput;
    }

    public String getQuoteId() {
        return quoteId;
    }

    public String getOrderLegId() {
        return orderLegId;
    }

    public String getDeliveryInstruction() {
        return deliveryInstruction;
    }

    public String getComments() {
        return comments;
    }

    public int getSpotTickSize() {
        return spotTickSize;
    }

    public int getFwdTickSize() {
        return fwdTickSize;
    }

    public int getTraderSpotPriceDecimals() {
        return traderSpotPriceDecimals;
    }

    public int getClientSpotPriceDecimals() {
        return clientSpotPriceDecimals;
    }

    public int getTraderFwdPriceDecimals() {
        return traderFwdPriceDecimals;
    }

    public int getClientFwdPriceDecimals() {
        return clientFwdPriceDecimals;
    }

    public TradeLeg getSpotTradePriceLeg() {
        return spotTradePriceLeg;
    }

    public TradeLeg getSpotTradeLeg() {
        return spotTradeLeg;
    }

    public TradeLeg getNearTradeLeg() {
        return nearTradeLeg;
    }

    public TradeLeg getFarTradeLeg() {
        return null;
    }

    public double getSwapTraderPoints() {
        return swapTraderPoints;
    }

    public double getSwapClientPoints() {
        return swapClientPoints;
    }

    public boolean isRound() {
        return false;
    }
}
