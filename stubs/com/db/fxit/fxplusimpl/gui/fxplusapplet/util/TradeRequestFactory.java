// Stand-in for the platform client's trade request factory: builds spot and outright requests to book.
package com.db.fxit.fxplusimpl.gui.fxplusapplet.util;

import com.db.abfx.cash.common.domain.Price;
import com.db.abfx.cash.common.domain.Product;
import com.db.abfx.cash.common.domain.RateType;
import com.db.fxplus.coreserver.trading.PriceTO;
import com.db.fxplus.coreserver.trading.SpotLegTO;
import com.db.fxplus.coreserver.trading.TradeRequest;
import com.db.fxplus.coreserver.trading.TradedProduct;
import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.MarketSide;

import java.util.Date;

public class TradeRequestFactory {

    private static long requestCount = 0;

    /**
     * @param source          a trade source code, e.g. 'F' for a fast order
     * @param quoteId         the id of the quote dealt on
     * @param rate            the dealt spot rate
     * @param ccyPair         e.g. "EURUSD"
     * @param buySell         'B' when the client buys the base currency, 'S' when it sells it
     * @param leftRight       'L' when amount is in the base currency, 'R' when in the quoted one
     * @param tradeRequestType a TradeRequestType name, e.g. "CLIENT_TRADE_REQUEST_TYPE"
     * @param rfs             true for a trade on a request-for-stream price
     */
    public static TradeRequest createSpotTradeRequest(char source, String quoteId, double rate, String ccyPair,
                                                      char buySell, char leftRight, double amount, String userId,
                                                      String clientId, String tradeRequestType, boolean rfs) {
        return new DealtTradeRequest(Product.SPOT, source, quoteId, null, null, ccyPair, buySell, leftRight, amount,
                                     userId, clientId, tradeRequestType, null, null,
                                     new TradedProduct(rate, 0.0, 0.0, false, null, false, null, rfs));
    }

    /**
     * As createSpotTradeRequest, plus the forward quote and the outright rate.
     *
     * @param spotRate     the spot rate under the outright
     * @param tenor        a tenor, or "UD1:" and the value date for a user-defined date
     * @param comments     the client's comments, may be null
     * @param outrightRate the dealt outright rate
     * @param legalEntity  the booking legal entity, or null for the client's default
     */
    public static TradeRequest createOutrightTradeRequest(char source, String quoteId, double spotRate, String ccyPair,
                                                          char buySell, char leftRight, double amount,
                                                          String fwdQuoteId, String tenor, String comments,
                                                          double outrightRate, String userId, String clientId,
                                                          String tradeRequestType, boolean rfs, String legalEntity) {
        return new DealtTradeRequest(Product.OUTRIGHT, source, quoteId, fwdQuoteId, tenor, ccyPair, buySell,
                                     leftRight, amount, userId, clientId, tradeRequestType, comments, legalEntity,
                                     new TradedProduct(spotRate, 0.0, outrightRate, false, null, false, null, rfs));
    }

    private static synchronized String nextRequestRef(String userId) {
        requestCount++;
        return "REQ:" + userId + ":" + requestCount;
    }

    /**
     * A request as the client builds it; the price is attached later with setPrice.
     */
    private static class DealtTradeRequest implements TradeRequest {
        private final Product product;
        private final char source;
        private final String quoteId;
        private final String fwdQuoteId;
        private final String tenor;
        private final CcyPair ccyPair;
        private final char buySell;
        private final char leftRight;
        private final double dealtAmount;
        private final String userId;
        private final String clientId;
        private final String tradeRequestType;
        private final String comments;
        private final String legalEntity;
        private final TradedProduct tradedProduct;
        private final String requestRef;
        private final Date requestTime = new Date();

        private String clientRef;
        private String clientQuoteId;
        private String orderLegId;
        private double orderAmount;
        private double orderRemainingAmount;
        private Price price;
        private PriceTO priceTO;
        private RateType rateType;

        DealtTradeRequest(Product product, char source, String quoteId, String fwdQuoteId, String tenor,
                          String ccyPair, char buySell, char leftRight, double dealtAmount, String userId,
                          String clientId, String tradeRequestType, String comments, String legalEntity,
                          TradedProduct tradedProduct) {
            this.product = product;
            this.source = source;
            this.quoteId = quoteId;
            this.fwdQuoteId = fwdQuoteId;
            this.tenor = tenor;
            this.ccyPair = CcyPair.createCcyPair(ccyPair);
            this.buySell = buySell;
            this.leftRight = leftRight;
            this.dealtAmount = dealtAmount;
            this.userId = userId;
            this.clientId = clientId;
            this.tradeRequestType = tradeRequestType;
            this.comments = comments;
            this.legalEntity = legalEntity;
            this.tradedProduct = tradedProduct;
            this.requestRef = nextRequestRef(userId);
        }

        public Product getProduct() {
            return product;
        }

        public char getSource() {
            return source;
        }

        public CcyPair getCcyPair() {
            return ccyPair;
        }

        public MarketSide getMarketSide() {
            return buySell == 'S' ? MarketSide.BID : MarketSide.ASK;
        }

        public char getLeftRight() {
            return leftRight;
        }

        public boolean dealtOnLeftSide() {
            return leftRight == 'L';
        }

        public double getDealtAmount() {
            return dealtAmount;
        }

        public double getFarDealtAmount() {
            return 0.0;
        }

        public String getUserId() {
            return userId;
        }

        public String getBookingUserId() {
            return userId;
        }

        public String getMediatingUserId() {
            return null;
        }

        public String getClientId() {
            return clientId;
        }

        public String getTradeRequestType() {
            return tradeRequestType;
        }

        public String getComments() {
            return comments;
        }

        public String getLegalEntity() {
            return legalEntity;
        }

        public boolean isLegalEntitySpecified() {
            return legalEntity != null;
        }

        public TradedProduct getTradedProduct() {
            return tradedProduct;
        }

        public String getRequestRef() {
            return requestRef;
        }

        public Date getRequestTime() {
            return requestTime;
        }

        public String getChildTradeId() {
            return null;
        }

        public String getClientRef() {
            return clientRef;
        }

        public void setClientRef(String clientRef) {
            this.clientRef = clientRef;
        }

        public void setClientQuoteId(String clientQuoteId) {
            this.clientQuoteId = clientQuoteId;
        }

        public String getOrderLegId() {
            return orderLegId;
        }

        public void setOrderLegId(String orderLegId) {
            this.orderLegId = orderLegId;
        }

        public double getOrderAmount() {
            return orderAmount;
        }

        public void setOrderAmount(double orderAmount) {
            this.orderAmount = orderAmount;
        }

        public double getOrderRemainingAmount() {
            return orderRemainingAmount;
        }

        public void setOrderRemainingAmount(double orderRemainingAmount) {
            this.orderRemainingAmount = orderRemainingAmount;
        }

        public Price getPrice() {
            return price;
        }

        /**
         * Also makes the price's transfer form that getPriceTO returns.
         */
        public void setPrice(Price price) {
            this.price = price;
            priceTO = price == null ? null : new PriceTO(new SpotLegTO(price.getSpotLeg().getReflexDealer()));
        }

        public PriceTO getPriceTO() {
            return priceTO;
        }

        public RateType getRateType() {
            return rateType;
        }

        public void setRateType(RateType rateType) {
            this.rateType = rateType;
        }

        public QuoteSet getQuoteSet() {
            return null;
        }

        public double getOverrideClientPrice() {
            return Double.NaN;
        }

        public double getOverrideMarketPrice() {
            return Double.NaN;
        }

        public boolean isInterestPricing() {
            return false;
        }

        public int getRungNumber() {
            return 0;
        }

        public int getNumberOfInterpolatedRungs() {
            return 0;
        }

        public String toString() {
            return "TradeRequest{requestRef=" + requestRef + ", product=" + product + ", ccyPair=" + ccyPair
                    + ", buySell=" + buySell + ", leftRight=" + leftRight + ", amount=" + dealtAmount
                    + ", quoteId=" + quoteId
                    + (fwdQuoteId != null ? ", fwdQuoteId=" + fwdQuoteId + ", tenor=" + tenor : "") + ", clientQuoteId="
                    + clientQuoteId + ", clientRef=" + clientRef + ", orderLegId=" + orderLegId + ", userId="
                    + userId + ", clientId=" + clientId + ", type=" + tradeRequestType + "}";
        }
    }
}
