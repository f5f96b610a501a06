// Stand-in for the platform light booked trade bean; its spot, near and far legs and points follow from the legs.
package com.db.fxit.fxplusimpl.entitylite;

import com.db.fxplus.entitylite.TradeLegLite;
import com.db.fxplus.entitylite.TradeLite;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;

public class DefaultTradeLite implements TradeLite {
    private boolean serverView;
    private String tradeId;
    private String productClass;
    private String ccyPair;
    private String clientName;
    private String clientShortCode;
    private String serverCounterpartyName;
    private String dealerUserId;
    private char tradeWith;
    private boolean riskRouted;
    private String tradeDate;
    private Date tradeTime;
    private char tradeState;
    private double spotRate;
    private int spotTickSize;
    private int fwdTickSize;
    private int spotDecimals;
    private int fwdDecimals;
    private char leftRight;
    private TradeLegLite[] legs;
    private int ccy1AmountDecimals;
    private int ccy2AmountDecimals;
    private char tradeAction;
    private char buySell;
    private String parentId;
    private String childId;
    private char source;
    private String orderLegId;
    private String clientId;
    private String clientType;
    private String ndfDate;
    private String requestRef;
    private String deliveryInstruction;
    private long marketplaceOrderRemainingAmount;
    private long marketplaceOrderAmount;
    private boolean rfs;

    /**
     * @param serverView   true when the leg amounts and buySell are the bank's, false when the client's
     * @param productClass a product name: "SPOT", "OUTRIGHT" or "SWAP"
     * @param tradeWith    'P' for a trade with the parent, 'C' otherwise
     * @param tradeDate    "dd-MMM-yyyy"
     * @param tradeState   a trade state code, e.g. 'B' booked, 'W' awaiting aggregation
     * @param leftRight    'L' when the base currency is the traded one, 'R' otherwise
     * @param legs         one leg (spot or outright), or near and far for a swap
     * @param tradeAction  'N' new, 'C' cancellation, 'M' modification, 'A' aggregation
     * @param buySell      'B' when the first leg's base amount is positive, 'S' otherwise
     * @param ndfDate      "dd-MMM-yyyy", or "" when there is no fixing date
     */
    public DefaultTradeLite(boolean serverView, String tradeId, String productClass, String ccyPair, String clientName,
                            String clientShortCode, String serverCounterpartyName, String dealerUserId, char tradeWith,
                            boolean riskRouted, String tradeDate, Date tradeTime, char tradeState, double spotRate,
                            int spotTickSize, int fwdTickSize, int spotDecimals, int fwdDecimals, char leftRight,
                            TradeLegLite[] legs, int ccy1AmountDecimals, int ccy2AmountDecimals, char tradeAction,
                            char buySell, String parentId, String childId, char source, String orderLegId,
                            String clientId, String clientType, String ndfDate, String requestRef,
                            String deliveryInstruction, long marketplaceOrderRemainingAmount,
                            long marketplaceOrderAmount, boolean rfs) {
        this.serverView = serverView;
        this.tradeId = tradeId;
        this.productClass = productClass;
        this.ccyPair = ccyPair;
        this.clientName = clientName;
        this.clientShortCode = clientShortCode;
        this.serverCounterpartyName = serverCounterpartyName;
        this.dealerUserId = dealerUserId;
        this.tradeWith = tradeWith;
        this.riskRouted = riskRouted;
        this.tradeDate = tradeDate;
        this.tradeTime = tradeTime;
        this.tradeState = tradeState;
        this.spotRate = spotRate;
        this.spotTickSize = spotTickSize;
        this.fwdTickSize = fwdTickSize;
        this.spotDecimals = spotDecimals;
        this.fwdDecimals = fwdDecimals;
        this.leftRight = leftRight;
        this.legs = legs;
        this.ccy1AmountDecimals = ccy1AmountDecimals;
        this.ccy2AmountDecimals = ccy2AmountDecimals;
        this.tradeAction = tradeAction;
        this.buySell = buySell;
        this.parentId = parentId;
        this.childId = childId;
        this.source = source;
        this.orderLegId = orderLegId;
        this.clientId = clientId;
        this.clientType = clientType;
        this.ndfDate = ndfDate;
        this.requestRef = requestRef;
        this.deliveryInstruction = deliveryInstruction;
        this.marketplaceOrderRemainingAmount = marketplaceOrderRemainingAmount;
        this.marketplaceOrderAmount = marketplaceOrderAmount;
        this.rfs = rfs;
    }

    public boolean isServerView() {
        return serverView;
    }

    public String getTradeId() {
        return tradeId;
    }

    public String getProductClass() {
        return productClass;
    }

    public String getCcyPair() {
        return ccyPair;
    }

    public String getClientName() {
        return clientName;
    }

    public String getClientShortCode() {
        return clientShortCode;
    }

    public String getServerCounterpartyName() {
        return serverCounterpartyName;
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

    public String getTradeDate() {
        return tradeDate;
    }

    public Date getTradeTime() {
        return tradeTime;
    }

    public char getTradeState() {
        return tradeState;
    }

    public double getSpotRate() {
        return spotRate;
    }

    public int getSpotTickSize() {
        return spotTickSize;
    }

    public int getFwdTickSize() {
        return fwdTickSize;
    }

    public int getSpotDecimals() {
        return spotDecimals;
    }

    public int getFwdDecimals() {
        return fwdDecimals;
    }

    public char getLeftRight() {
        return leftRight;
    }

    public boolean tradedLHSCcy() {
        return leftRight == 'L';
    }

    public TradeLegLite[] getLegs() {
        return legs;
    }

    /**
     * @return the only leg of a spot trade, null for other products
     */
    public TradeLegLite getSpotLeg() {
        return isSpot() ? legs[0] : null;
    }

    /**
     * @return the first leg of an outright or swap, null for a spot trade
     */
    public TradeLegLite getNearLeg() {
        return isSpot() ? null : legs[0];
    }

    /**
     * @return the second leg of a swap, null for other products
     */
    public TradeLegLite getFarLeg() {
        return legs.length > 1 ? legs[1] : null;
    }

    /**
     * Outright: near rate minus spot rate. Swap: far rate minus near rate. Spot: 0. Rounded half up
     * to the forward decimals.
     */
    public double getFwdPoints() {
        double points;
        if (isSpot()) {
            return 0.0;
        } else if (getFarLeg() != null) {
            points = getFarLeg().getRate() - getNearLeg().getRate();
        } else {
            points = getNearLeg().getRate() - spotRate;
        }
        return new BigDecimal(Double.toString(points)).setScale(fwdDecimals, RoundingMode.HALF_UP).doubleValue();
    }

    public int getCcy1AmountDecimals() {
        return ccy1AmountDecimals;
    }

    public int getCcy2AmountDecimals() {
        return ccy2AmountDecimals;
    }

    public char getTradeAction() {
        return tradeAction;
    }

    public char getBuySell() {
        return buySell;
    }

    public String getParentId() {
        return parentId;
    }

    public String getChildId() {
        return childId;
    }

    public char getSource() {
        return source;
    }

    public String getOrderLegId() {
        return orderLegId;
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientType() {
        return clientType;
    }

    public String getNDFDate() {
        return ndfDate;
    }

    public String getRequestRef() {
        return requestRef;
    }

    public String getDeliveryInstruction() {
        return deliveryInstruction;
    }

    public long getMarketplaceOrderRemainingAmount() {
        return marketplaceOrderRemainingAmount;
    }

    public long getMarketplaceOrderAmount() {
        return marketplaceOrderAmount;
    }

    public boolean isRfs() {
        return rfs;
    }

    private boolean isSpot() {
        return "SPOT".equals(productClass);
    }

    public String toString() {
        StringBuffer buffer = new StringBuffer("TradeLite{");
        buffer.append("tradeId=").append(tradeId);
        buffer.append(", product=").append(productClass);
        buffer.append(", ccyPair=").append(ccyPair);
        buffer.append(", buySell=").append(buySell);
        buffer.append(", state=").append(tradeState);
        buffer.append(", serverView=").append(serverView);
        buffer.append(", clientId=").append(clientId);
        buffer.append(", dealerUserId=").append(dealerUserId);
        for (int i = 0; i < legs.length; i++) {
            buffer.append(", leg").append(i).append('=').append(legs[i]);
        }
        buffer.append('}');
        return buffer.toString();
    }
}
