// Stand-in: TODO
package com.db.fxit.fxplusimpl.entitylite;

public class DefaultTradeLite implements com.db.fxplus.entitylite.TradeLite {
    private char buySell;
    private int ccy1AmountDecimals;
    private int ccy2AmountDecimals;
    private String ccyPair;
    private String childId;
    private String clientId;
    private String clientName;
    private String clientShortCode;
    private String clientType;
    private String dealerUserId;
    private String deliveryInstruction;
    private com.db.fxplus.entitylite.TradeLegLite farLeg;
    private int fwdDecimals;
    private double fwdPoints;
    private int fwdTickSize;
    private char leftRight;
    private com.db.fxplus.entitylite.TradeLegLite[] legs;
    private long marketplaceOrderAmount;
    private long marketplaceOrderRemainingAmount;
    private String nDFDate;
    private com.db.fxplus.entitylite.TradeLegLite nearLeg;
    private String orderLegId;
    private String parentId;
    private String productClass;
    private String requestRef;
    private String serverCounterpartyName;
    private char source;
    private int spotDecimals;
    private com.db.fxplus.entitylite.TradeLegLite spotLeg;
    private double spotRate;
    private int spotTickSize;
    private char tradeAction;
    private String tradeDate;
    private String tradeId;
    private String tradeState;
    private java.util.Date tradeTime;
    private char tradeWith;
    private boolean rfs;
    private boolean riskRouted;
    private boolean serverView;

    public DefaultTradeLite(boolean p0, String p1, String p2, String p3, String p4, String p5, String p6, String p7, char p8, boolean p9, String p10, java.util.Date p11, char p12, double p13, int p14, int p15, int p16, int p17, char p18, com.db.fxplus.entitylite.TradeLegLite[] p19, int p20, int p21, char p22, char p23, String p24, String p25, char p26, String p27, String p28, String p29, String p30, String p31, String p32, long p33, long p34, boolean p35) {
        // TODO
    }

    public DefaultTradeLite(boolean p0, String p1, String p2, String p3, String p4, String p5, String p6, String p7, char p8, boolean p9, String p10, java.util.Date p11, String p12, double p13, int p14, int p15, int p16, int p17, char p18, com.db.fxplus.entitylite.TradeLegLite[] p19, int p20, int p21, char p22, char p23, String p24, String p25, char p26, String p27, String p28, String p29, String p30, String p31, String p32, long p33, long p34, boolean p35) {
        // TODO
    }

    public char getBuySell() {
        return buySell;
    }

    public int getCcy1AmountDecimals() {
        return ccy1AmountDecimals;
    }

    public int getCcy2AmountDecimals() {
        return ccy2AmountDecimals;
    }

    public String getCcyPair() {
        return ccyPair;
    }

    public String getChildId() {
        return childId;
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientName() {
        return clientName;
    }

    public String getClientShortCode() {
        return clientShortCode;
    }

    public String getClientType() {
        return clientType;
    }

    public String getDealerUserId() {
        return dealerUserId;
    }

    public String getDeliveryInstruction() {
        return deliveryInstruction;
    }

    public com.db.fxplus.entitylite.TradeLegLite getFarLeg() {
        return farLeg;
    }

    public int getFwdDecimals() {
        return fwdDecimals;
    }

    public double getFwdPoints() {
        return fwdPoints;
    }

    public int getFwdTickSize() {
        return fwdTickSize;
    }

    public char getLeftRight() {
        return leftRight;
    }

    public com.db.fxplus.entitylite.TradeLegLite[] getLegs() {
        return legs;
    }

    public long getMarketplaceOrderAmount() {
        return marketplaceOrderAmount;
    }

    public long getMarketplaceOrderRemainingAmount() {
        return marketplaceOrderRemainingAmount;
    }

    public String getNDFDate() {
        return nDFDate;
    }

    public com.db.fxplus.entitylite.TradeLegLite getNearLeg() {
        return nearLeg;
    }

    public String getOrderLegId() {
        return orderLegId;
    }

    public String getParentId() {
        return parentId;
    }

    public String getProductClass() {
        return productClass;
    }

    public String getRequestRef() {
        return requestRef;
    }

    public String getServerCounterpartyName() {
        return serverCounterpartyName;
    }

    public char getSource() {
        return source;
    }

    public int getSpotDecimals() {
        return spotDecimals;
    }

    public com.db.fxplus.entitylite.TradeLegLite getSpotLeg() {
        return spotLeg;
    }

    public double getSpotRate() {
        return spotRate;
    }

    public int getSpotTickSize() {
        return spotTickSize;
    }

    public char getTradeAction() {
        return tradeAction;
    }

    public String getTradeDate() {
        return tradeDate;
    }

    public String getTradeId() {
        return tradeId;
    }

    public String getTradeState() {
        return tradeState;
    }

    public java.util.Date getTradeTime() {
        return tradeTime;
    }

    public char getTradeWith() {
        return tradeWith;
    }

    public boolean isRfs() {
        return rfs;
    }

    public boolean isRiskRouted() {
        return riskRouted;
    }

    public boolean isServerView() {
        return serverView;
    }

    public boolean tradedLHSCcy() {
        throw new UnsupportedOperationException("TODO");
    }
}
