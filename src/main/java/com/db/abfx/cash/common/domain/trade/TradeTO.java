/*
 * Holds one trade's details as a serializable bean: identity and parties, a near leg and a far leg
 * each with two bank amounts, a rate and a value date, plus forward and swap points, decimal and
 * tick settings, flags, state, and the people and locations tied to the trade. Each field is read
 * and written only through its own getter and setter pair. Nothing here validates, derives or
 * cross-checks fields, so callers must keep related values consistent themselves. Unset numbers
 * read as 0, booleans as false and object fields as null.
 */
package com.db.abfx.cash.common.domain.trade;

import com.db.abfx.cash.common.domain.Product;
import com.db.tradingplus.common.domain.DateTO;

import java.io.Serializable;
import java.util.Date;

public class TradeTO implements Serializable {
    /**
     * The class relies on default serialization, and the UID stays at 1. A stream written by a
     * build with different fields still loads: fields missing from the stream keep their defaults
     * and extra stream fields are dropped. A field whose type has changed makes reading fail.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Both are plain Strings; nothing here checks that tradeCcy is one side of ccyPair.
     */
    private String ccyPair;
    private String tradeCcy;
    private Product product;
    private String tradeId;
    private String clientReference;
    private Date tradeDateTime;
    private String dealerUserId;
    private String clientId;
    private String clientName;
    private String counterpartyName;
    /**
     * Near-leg values are stored independently. No amount is computed from the other amount and
     * the rate, so each setter changes only its own field.
     */
    private double bankNearLeftAmount;
    private double bankNearRightAmount;
    private double nearRate;
    private DateTO nearValueDate;
    /**
     * The far leg mirrors the near leg field for field and stays at 0 and null unless a caller
     * sets it.
     */
    private double bankFarLeftAmount;
    private double bankFarRightAmount;
    private double farRate;
    private DateTO farValueDate;
    /**
     * Stored as given and not derived from nearRate or farRate.
     */
    private double forwardPoints;
    private double swapPoints;
    /**
     * Decimal counts and tick sizes are plain ints with no range check; 0 is both the default and
     * an accepted value.
     */
    private int spotPriceDecimals;
    private int spotTickSize;
    private int forwardPointsDecimals;
    private int forwardPointsTickSize;
    private int baseCurrencyDecimals;
    private int quotedCurrencyDecimals;
    /**
     * These boolean fields carry an "is" prefix, but their accessors are isX()/setX(). Bean tools
     * therefore see properties named tradeWithParent, orderGenerated, riskRouted, ndf and
     * cancellation. Renaming a field without its accessors leaves the property name unchanged.
     */
    private boolean isTradeWithParent;
    private boolean isOrderGenerated;
    private String clientType;
    /**
     * Null until setState is called.
     */
    private TradeState state;
    private boolean isRiskRouted;
    private String deliveryInstruction;
    private boolean isNdf;
    private boolean isCancellation;
    /**
     * Set independently of isNdf, so a trade can carry a date with the flag false, or the reverse.
     */
    private Date ndfDate;
    private String book;
    private String pricingLocation;
    /**
     * Each line declares two String fields; each field has its own accessor pair further down.
     */
    private String traderId, traderLocation;
    private String salesId, salesLocation;

    /**
     * Returns 0.0 when the far leg was never set.
     */
    public double getBankFarLeftAmount() {
        return bankFarLeftAmount;
    }

    public void setBankFarLeftAmount(double bankFarLeftAmount) {
        this.bankFarLeftAmount = bankFarLeftAmount;
    }

    public double getBankFarRightAmount() {
        return bankFarRightAmount;
    }

    public void setBankFarRightAmount(double bankFarRightAmount) {
        this.bankFarRightAmount = bankFarRightAmount;
    }

    public double getBankNearLeftAmount() {
        return bankNearLeftAmount;
    }

    public void setBankNearLeftAmount(double bankNearLeftAmount) {
        this.bankNearLeftAmount = bankNearLeftAmount;
    }

    public double getBankNearRightAmount() {
        return bankNearRightAmount;
    }

    public void setBankNearRightAmount(double bankNearRightAmount) {
        this.bankNearRightAmount = bankNearRightAmount;
    }

    public int getBaseCurrencyDecimals() {
        return baseCurrencyDecimals;
    }

    public void setBaseCurrencyDecimals(int baseCurrencyDecimals) {
        this.baseCurrencyDecimals = baseCurrencyDecimals;
    }

    public String getCcyPair() {
        return ccyPair;
    }

    public void setCcyPair(String ccyPair) {
        this.ccyPair = ccyPair;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getClientReference() {
        return clientReference;
    }

    public void setClientReference(String clientReference) {
        this.clientReference = clientReference;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public String getCounterpartyName() {
        return counterpartyName;
    }

    public void setCounterpartyName(String counterpartyName) {
        this.counterpartyName = counterpartyName;
    }

    public String getDealerUserId() {
        return dealerUserId;
    }

    public void setDealerUserId(String dealerUserId) {
        this.dealerUserId = dealerUserId;
    }

    public String getDeliveryInstruction() {
        return deliveryInstruction;
    }

    public void setDeliveryInstruction(String deliveryInstruction) {
        this.deliveryInstruction = deliveryInstruction;
    }

    public double getFarRate() {
        return farRate;
    }

    public void setFarRate(double farRate) {
        this.farRate = farRate;
    }

    public DateTO getFarValueDate() {
        return farValueDate;
    }

    public void setFarValueDate(DateTO farValueDate) {
        this.farValueDate = farValueDate;
    }

    public double getForwardPoints() {
        return forwardPoints;
    }

    public void setForwardPoints(double forwardPoints) {
        this.forwardPoints = forwardPoints;
    }

    public int getForwardPointsDecimals() {
        return forwardPointsDecimals;
    }

    public void setForwardPointsDecimals(int forwardPointsDecimals) {
        this.forwardPointsDecimals = forwardPointsDecimals;
    }

    public int getForwardPointsTickSize() {
        return forwardPointsTickSize;
    }

    public void setForwardPointsTickSize(int forwardPointsTickSize) {
        this.forwardPointsTickSize = forwardPointsTickSize;
    }

    public boolean isOrderGenerated() {
        return isOrderGenerated;
    }

    public void setOrderGenerated(boolean isOrderGenerated) {
        this.isOrderGenerated = isOrderGenerated;
    }

    public boolean isRiskRouted() {
        return isRiskRouted;
    }

    public void setRiskRouted(boolean isRiskRouted) {
        this.isRiskRouted = isRiskRouted;
    }

    public boolean isTradeWithParent() {
        return isTradeWithParent;
    }

    public void setTradeWithParent(boolean isTradeWithParent) {
        this.isTradeWithParent = isTradeWithParent;
    }

    public double getNearRate() {
        return nearRate;
    }

    public void setNearRate(double nearRate) {
        this.nearRate = nearRate;
    }

    public DateTO getNearValueDate() {
        return nearValueDate;
    }

    public void setNearValueDate(DateTO nearValueDate) {
        this.nearValueDate = nearValueDate;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public int getQuotedCurrencyDecimals() {
        return quotedCurrencyDecimals;
    }

    public void setQuotedCurrencyDecimals(int quotedCurrencyDecimals) {
        this.quotedCurrencyDecimals = quotedCurrencyDecimals;
    }

    public int getSpotPriceDecimals() {
        return spotPriceDecimals;
    }

    public void setSpotPriceDecimals(int spotPriceDecimals) {
        this.spotPriceDecimals = spotPriceDecimals;
    }

    public int getSpotTickSize() {
        return spotTickSize;
    }

    public void setSpotTickSize(int spotTickSize) {
        this.spotTickSize = spotTickSize;
    }

    /**
     * May return null, because no default state is assigned.
     */
    public TradeState getState() {
        return state;
    }

    public void setState(TradeState state) {
        this.state = state;
    }

    public double getSwapPoints() {
        return swapPoints;
    }

    public void setSwapPoints(double swapPoints) {
        this.swapPoints = swapPoints;
    }

    public String getTradeCcy() {
        return tradeCcy;
    }

    public void setTradeCcy(String tradeCcy) {
        this.tradeCcy = tradeCcy;
    }

    /**
     * Returns the stored Date object itself, not a copy.
     */
    public Date getTradeDateTime() {
        return tradeDateTime;
    }

    /**
     * Keeps the caller's Date by reference, so later changes to that Date also change this trade's
     * timestamp.
     */
    public void setTradeDateTime(Date tradeDateTime) {
        this.tradeDateTime = tradeDateTime;
    }

    public String getTradeId() {
        return tradeId;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }

    public boolean isCancellation() {
        return isCancellation;
    }

    public void setCancellation(boolean isCancellation) {
        this.isCancellation = isCancellation;
    }

    public boolean isNdf() {
        return isNdf;
    }

    public void setNdf(boolean isNdf) {
        this.isNdf = isNdf;
    }

    /**
     * Returns the same mutable Date instance that setNdfDate stored.
     */
    public Date getNdfDate() {
        return ndfDate;
    }

    public void setNdfDate(Date ndfDate) {
        this.ndfDate = ndfDate;
    }

    public String getBook() {
        return book;
    }

    public void setBook(String book) {
        this.book = book;
    }

    public String getPricingLocation() {
        return pricingLocation;
    }

    public void setPricingLocation(String pricingLocation) {
        this.pricingLocation = pricingLocation;
    }

    public String getSalesId() {
        return salesId;
    }

    public void setSalesId(String salesId) {
        this.salesId = salesId;
    }

    public String getTraderId() {
        return traderId;
    }

    public void setTraderId(String traderId) {
        this.traderId = traderId;
    }

    public String getSalesLocation() {
        return salesLocation;
    }

    public void setSalesLocation(String salesLocation) {
        this.salesLocation = salesLocation;
    }

    public String getTraderLocation() {
        return traderLocation;
    }

    public void setTraderLocation(String traderLocation) {
        this.traderLocation = traderLocation;
    }



}
