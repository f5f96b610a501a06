/*
 * Holds one FX trade as a mutable record and turns it into bytes and back. There are two
 * hand-written binary layouts. writeExternal and readExternal carry nearly every field.
 * writeRequestDetails and readRequestDetails carry only the request part, and include the far-leg
 * and forward-risk groups only when the product calls for them. Each layout starts with a revision
 * byte that its reader checks, and each reader must consume items in exactly the order its writer
 * produced them. Most setters reject null and most getters throw when their field is unset; has
 * and is...Specified methods let callers test first. Amounts are stored from the bank's side, and
 * the client accessors negate them.
 */
package com.db.abfx.cash.common.domain.trade;

import com.db.abfx.cash.common.domain.EncodingUtils;
import com.db.abfx.cash.common.domain.Product;
import com.db.tradingplus.common.domain.Ccy;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.FinDate;
import com.db.tradingplus.common.domain.MarketSide;
import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.util.Stringifier;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Date;

/**
 * Externalizable deserialization builds the object through the public no-arg constructor and runs
 * the field initializers before calling readExternal. Some fields are never written by
 * writeExternal: affirmationStatus, mediatingUserId, isFix, fboDeal and sspDeal. After a round
 * trip these come back at their initial values: NONE, null, false, false and false.
 */
public class Trade implements Externalizable {

    /**
     * Written as the first byte of both layouts and compared on read; a stream whose first byte
     * differs fails with an IOException that names both values. This is the only layout check, so
     * a change to field order or content under the same number would be decoded out of step
     * without any error.
     */
    public static final int REVISION = 1;
    public static final String TAG = "TRADE";

    //  All trade parameters must be defined as either mandatory or optional.
    //  Mandatory fields are declared as references and cannot be set to null!
    private Long tradeId;
    /**
     * Mandatory for writeExternal, which calls getCode on it. It is not part of the request
     * layout, so a trade decoded only by readRequestDetails has no state until setState is called.
     */
    private TradeState state;
    /**
     * The base currency of this pair decides whether a dealt amount maps to the left or the right
     * amount fields. On the wire it travels as its code string and is rebuilt with
     * CcyPair.createCcyPair.
     */
    private CcyPair ccyPair;
    /**
     * Compared with the pair's base currency in every left/right decision. Equal means the left
     * (base) amounts; any other currency means the right amounts.
     */
    private Ccy tradeCcy;
    private ClientPK clientPk;
    /**
     * Encoded through the nullable client key helpers, yet its getter throws when unset, so test
     * hasLiquidityUsageClientPk first.
     */
    private ClientPK liquidityUsageClientPk;
    /**
     * Unlike the other two client keys, its setter accepts null and its getter returns null
     * without throwing.
     */
    private ClientPK pricingClientPk;
    private String clientName;
    private String clientReference;
    private String counterpartyName;
    private String clientType;
    private String dealerUserId;
    private String lastUpdatedByUserId;
    private Date tradeInputTime;
    private FinDate tradeDate;

    //  Bank-dealt amounts
    private double bankNearLeftAmount;
    /**
     * Near amounts are signed doubles, with 0.0 meaning unset. setBankNearDealtAmount gives the
     * left and right fields opposite signs for the same market side, and the client accessors
     * return the negation.
     */
    private double bankNearRightAmount;
    private FinDate spotValueDate;
    /**
     * Client and trader rates are plain doubles with no presence check, so an unset rate reads as
     * 0.0 rather than throwing.
     */
    private double spotClientRate;
    private double spotTraderRate;
    private double nearClientRate;
    private double nearTraderRate;
    private FinDate nearValueDate;
    /**
     * The request layout carries the far-leg amounts only for SWAP, while writeExternal always
     * writes them. getMarketSide reads the far left amount whenever the product is SWAP.
     */
    private double bankFarLeftAmount;
    private double bankFarRightAmount;
    private double farClientRate;
    private double farTraderRate;
    private FinDate farValueDate;
    /**
     * Decides which groups the request layout contains, which sections formatRequestDetails and
     * toString print, and which leg getMarketSide reads. Most of these paths use the field
     * directly and throw NullPointerException when it is unset.
     */
    private Product product;
    private boolean roundSwap;
    private boolean zeroNpvSwap;
    private boolean usingOppositeSpotSide;

    //  Client pips value
    private double swapPoints;
    /**
     * Forward and swap points travel only in the full layout; the request layout does not carry
     * them.
     */
    private double forwardPoints;

    //  Decimal values
    private int traderSpotPriceDecimals;
    /**
     * Decimals and tick sizes go out with writeByte and come back with readByte, so only values in
     * -128..127 survive. For example, 200 would come back as -56.
     */
    private int clientSpotPriceDecimals;
    private int spotTickSize;
    private int traderFwdPriceDecimals;
    private int clientFwdPriceDecimals;
    private int fwdPointsTickSize;
    private int baseCurrencyDecimals;
    /**
     * Read and written through get/setCurrencyDecimals, which choose between this field and
     * baseCurrencyDecimals by comparing a currency with the pair's base.
     */
    private int quotedCurrencyDecimals;

    //  Trade flags
    private boolean tradeWithParent;
    private boolean riskRouted;
    private boolean manualInput;

    //  Near tenor
    private String nearTenor;

    //  Far tenor
    private String farTenor;

    //  Linked trades
    private Long parentTradeId;
    /**
     * Link ids are encoded with the nullable long helpers, so an unlinked trade keeps null across
     * a round trip. Their setters reject null, so a link once set cannot be cleared through the
     * setter.
     */
    private Long childTradeId;

    //  NDF and pricing override information
    private boolean ndf;
    /**
     * Not tied to the ndf flag: it is always written in the full layout, but formatRequestDetails
     * prints it only when ndf is true.
     */
    private FinDate ndfFixingDate;
    private boolean clientSuppliedPrice;
    private boolean markupOverridden;
    private boolean rateOverridden;

    private String tradeBusId;
    /**
     * The setter accepts null, but getLegalEntity throws when unset; isLegalEntitySpecified is the
     * test to use first.
     */
    private String legalEntity;

    //  Command details
    private String requestRef;
    /**
     * setSource accepts null, but both writers call source.getCode(), so a null source makes
     * either write throw NullPointerException.
     */
    private TradeSource source;
    private TradeRequestType tradeRequestType;
    /**
     * Present only in the full layout; a trade filled by readRequestDetails leaves it null, and
     * getTradeAction then throws.
     */
    private TradeAction tradeAction;
    /**
     * Starts as NONE on every new instance, including one being deserialized, because neither
     * layout reads or writes it.
     */
    private TradeAffirmationStatus affirmationStatus = TradeAffirmationStatus.NONE;
    private String comments;

    //  Counterparty and sales details
    private String deliveryInstruction;
    private String clientCounterpartySystem;
    private String clientCounterpartyId;
    private String salesId;
    private String salesLocation;
    /**
     * Not part of either layout; isMediated reports whether it has been set in this process.
     */
    private String mediatingUserId;
    /**
     * rmsSalesId is the last item of the full layout.
     */
    private String rmsSalesId;

    //  Trade replacement
    private Long replacesTradeId;
    /**
     * Like the parent and child links, the replacement ids are encoded as nullable longs and
     * cannot be cleared once set.
     */
    private Long replacingTradeId;

    // Flag to distinguish trades specific to FIX only
    private boolean isFix = false;

    //  Request/quote information
    private boolean rfs;
    /**
     * Encoded only while rfs is true, so an id set with the flag off is dropped on the wire.
     * setRfsStreamId, unlike the two PI stream setters, does not switch its flag on.
     */
    private String rfsStreamId;
    private boolean spotPI;
    private String spotPIStreamId;
    private boolean fwdPI;
    private String fwdPIStreamId;
    /**
     * Required by writeExternal through getCode; it is not in the request layout, so a
     * request-decoded trade has it null.
     */
    private ProductionCredit productionCredit;

    //  Interest pricing specific information
    private boolean interestPricing;
    private int interestRungNumber;
    /**
     * Both rung values are written only while interestPricing is true. With the flag off nothing
     * is read, and the receiving object keeps whatever values it already held (0 on a fresh
     * instance).
     */
    private int numberOfInterpolatedRungs;

    //  Trader ids and locations
    private String spotTraderId;
    private String spotTraderLocation;
    private String spotBook;
    private String forwardTraderId;
    private String forwardTraderLocation;
    private String forwardBook;
    /**
     * The request layout carries the forward trader, location, book and routing info only for
     * OUTRIGHT and SWAP; the full layout always carries them.
     */
    private String forwardRoutingInfo;

    //  Order stuff (RMS)
    private String orderLegId;

    /**
     * Full layout only; readRequestDetails leaves it untouched.
     */
    private boolean efp;

    //  Flag for FBO deals
    private boolean fboDeal;

    //Flag used to determine if a trade is for an SSP deal
    private boolean sspDeal;

    /*
     * Requested marketplace order amount and remaining amounts
     */
    private long marketplaceOrderRemainingAmount;
    /**
     * Whole-number amounts written as 8-byte longs in the full layout; they are not in the request
     * layout but are copied by the copy constructor.
     */
    private long marketplaceOrderAmount;

    /**
     * Required public no-arg constructor for Externalizable decoding. A fresh trade has every
     * mandatory reference null, so its checked getters throw until the fields are set or decoded.
     */
    public Trade() {
    }

    //  Copies a subset of the given trade's fields into a new trade.
    public Trade(Trade previousTrade) {
        // Fields not copied stay at their defaults. These include tradeDate, spotValueDate, both
        // tenors, spot and trader rates, the request fields such as requestRef, source and
        // tradeAction, and the client price decimals, so getTradeDate on the copy throws. Because
        // tradeId and clientReference are both copied, the copy equals the source trade and has
        // the same hash code.
        this.state = previousTrade.state;
        this.ccyPair = previousTrade.ccyPair;
        this.tradeCcy = previousTrade.tradeCcy;
        this.product = previousTrade.product;
        this.tradeId = previousTrade.tradeId;
        this.clientReference = previousTrade.clientReference;
        // tradeInputTime is the only field duplicated; a new Date with the same millisecond value
        // keeps a later change to one trade's Date from showing in the other. Every other
        // reference, including the FinDate and ClientPK values, is shared with the source.
        this.tradeInputTime = previousTrade.tradeInputTime == null ? null : new Date(previousTrade.tradeInputTime.getTime());
        this.dealerUserId = previousTrade.dealerUserId;
        this.clientPk = previousTrade.clientPk;
        this.pricingClientPk = previousTrade.pricingClientPk;
        this.liquidityUsageClientPk = previousTrade.liquidityUsageClientPk;
        this.clientName = previousTrade.clientName;
        this.counterpartyName = previousTrade.counterpartyName;
        this.bankNearLeftAmount = previousTrade.bankNearLeftAmount;
        this.bankNearRightAmount = previousTrade.bankNearRightAmount;
        this.nearClientRate = previousTrade.nearClientRate;
        this.nearValueDate = previousTrade.nearValueDate;
        this.bankFarLeftAmount = previousTrade.bankFarLeftAmount;
        this.bankFarRightAmount = previousTrade.bankFarRightAmount;
        this.farClientRate = previousTrade.farClientRate;
        this.farValueDate = previousTrade.farValueDate;
        this.forwardPoints = previousTrade.forwardPoints;
        this.swapPoints = previousTrade.swapPoints;
        this.traderSpotPriceDecimals = previousTrade.traderSpotPriceDecimals;
        this.spotTickSize = previousTrade.spotTickSize;
        this.traderFwdPriceDecimals = previousTrade.traderFwdPriceDecimals;
        this.fwdPointsTickSize = previousTrade.fwdPointsTickSize;
        this.baseCurrencyDecimals = previousTrade.baseCurrencyDecimals;
        this.quotedCurrencyDecimals = previousTrade.quotedCurrencyDecimals;
        this.tradeWithParent = previousTrade.tradeWithParent;
        this.riskRouted = previousTrade.riskRouted;
        this.clientType = previousTrade.clientType;
        this.spotBook = previousTrade.spotBook;
        this.forwardBook = previousTrade.forwardBook;
        this.spotTraderId = previousTrade.spotTraderId;
        this.spotTraderLocation = previousTrade.spotTraderLocation;
        this.forwardTraderId = previousTrade.forwardTraderId;
        this.forwardTraderLocation = previousTrade.forwardTraderLocation;
        this.salesId = previousTrade.salesId;
        this.salesLocation = previousTrade.salesLocation;
        // Replaces the NONE default with the source's status, which can be null because
        // setAffirmationStatus does not check its argument.
        this.affirmationStatus = previousTrade.affirmationStatus;
        this.marketplaceOrderRemainingAmount = previousTrade.marketplaceOrderRemainingAmount;
        this.marketplaceOrderAmount = previousTrade.marketplaceOrderAmount;
        this.legalEntity = previousTrade.legalEntity;
    }

    /*
     * Reads the request fields in the order written by writeRequestDetails.  Some of these fields
     * may not be set, but as the decoding is sequential nulls are written at the appropriate
     * positions.
     */
    public void readRequestDetails(ObjectInput in)
            throws IOException, ClassNotFoundException {

        // Fields outside the request layout, such as tradeId, state, tradeAction and
        // productionCredit, are not touched here. A trade built only from this method therefore
        // needs them set before writeExternal can succeed.
        int revision = in.readByte();
        if (revision != Trade.REVISION) {
            throw new IOException("Revision mismatch (" + "remote: " + revision + ", local: " + REVISION + ")");
        }

        dealerUserId = (String) in.readObject();
        // An enum code travels as one byte and is widened back to char. Only codes in 0..127 come
        // back unchanged, because a negative byte widens to a char of 0xFF80 or above.
        tradeRequestType = TradeRequestType.valueOf((char) in.readByte());
        requestRef = (String) in.readObject();
        clientReference = (String) in.readObject();
        source = TradeSource.valueOf((char) in.readByte());
        comments = (String) in.readObject();
        // The stream id follows only when the flag is true. With the flag false nothing is read,
        // and rfsStreamId keeps whatever this object already held (null on a fresh instance); the
        // two PI groups below work the same way.
        rfs = in.readBoolean();
        if (rfs) {
            rfsStreamId = (String) in.readObject();
        }
        spotPI = in.readBoolean();
        if (spotPI) {
            spotPIStreamId = (String) in.readObject();
        }
        fwdPI = in.readBoolean();
        if (fwdPI) {
            fwdPIStreamId = (String) in.readObject();
        }
        // product is read before any product-dependent group, so the checks further down can
        // decide what follows. Reading it later would leave the stream out of step.
        product = Product.valueOf((char) in.readByte());
        // Currencies travel as code strings and are rebuilt through their factory methods.
        ccyPair = CcyPair.createCcyPair((String) in.readObject());
        tradeCcy = Ccy.createCcy((String) in.readObject());
        tradeDate = EncodingUtils.readNullableFinDate(in);
        clientPk = EncodingUtils.readNullableClientPK(in);
        pricingClientPk = EncodingUtils.readNullableClientPK(in);
        liquidityUsageClientPk = EncodingUtils.readNullableClientPK(in);
        clientSuppliedPrice = in.readBoolean();
        interestPricing = in.readBoolean();
        // Two ints follow only when interest pricing was on at the writer.
        if (interestPricing) {
            interestRungNumber = in.readInt();
            numberOfInterpolatedRungs = in.readInt();
        }
        spotValueDate = EncodingUtils.readNullableFinDate(in);
        spotClientRate = in.readDouble();
        spotTraderRate = in.readDouble();
        bankNearLeftAmount = in.readDouble();
        bankNearRightAmount = in.readDouble();
        nearClientRate = in.readDouble();
        nearTraderRate = in.readDouble();
        nearValueDate = EncodingUtils.readNullableFinDate(in);
        nearTenor = (String) in.readObject();

        // The far-leg group is present only for SWAP. For a SPOT or OUTRIGHT request the next item
        // is orderLegId, and the far fields keep their previous values on this object.
        if (product.equals(Product.SWAP)) {
            bankFarLeftAmount = in.readDouble();
            bankFarRightAmount = in.readDouble();
            farClientRate = in.readDouble();
            farTraderRate = in.readDouble();
            farValueDate = EncodingUtils.readNullableFinDate(in);
            farTenor = (String) in.readObject();
            roundSwap = in.readBoolean();
            zeroNpvSwap = in.readBoolean();
            usingOppositeSpotSide = in.readBoolean();
        }
        orderLegId = (String) in.readObject();
        spotTraderId = (String) in.readObject();
        spotTraderLocation = (String) in.readObject();
        spotBook = (String) in.readObject();

        // The forward risk group is present for OUTRIGHT and SWAP. A SPOT request therefore ends
        // right after spotBook, four objects shorter than an OUTRIGHT request with the same other
        // fields.
        if (product.equals(Product.OUTRIGHT) || product.equals(Product.SWAP)) {
            forwardTraderId = (String) in.readObject();
            forwardTraderLocation = (String) in.readObject();
            forwardBook = (String) in.readObject();
            forwardRoutingInfo = (String) in.readObject();
        }
    }

    /**
     * Mirror of readRequestDetails: each write here must sit at the same position as its read
     * there. A null tradeRequestType, source, product, ccyPair or tradeCcy throws
     * NullPointerException through getCode. A product other than SWAP or OUTRIGHT drops the far
     * and forward groups even when those fields hold values.
     */
    public void writeRequestDetails(ObjectOutput out)
            throws IOException {

        out.writeByte(REVISION);
        out.writeObject(dealerUserId);
        out.writeByte(tradeRequestType.getCode());
        out.writeObject(requestRef);
        out.writeObject(clientReference);
        out.writeByte(source.getCode());
        out.writeObject(comments);
        out.writeBoolean(rfs);
        if (rfs) {
            out.writeObject(rfsStreamId);
        }
        out.writeBoolean(spotPI);
        if (spotPI) {
            out.writeObject(spotPIStreamId);
        }
        out.writeBoolean(fwdPI);
        if (fwdPI) {
            out.writeObject(fwdPIStreamId);
        }
        out.writeByte(product.getCode());
        out.writeObject(ccyPair.getCode());
        out.writeObject(tradeCcy.getCode());
        EncodingUtils.writeNullableFinDate(out, tradeDate);
        EncodingUtils.writeNullableClientPK(out, clientPk);
        EncodingUtils.writeNullableClientPK(out, pricingClientPk);
        EncodingUtils.writeNullableClientPK(out, liquidityUsageClientPk);
        out.writeBoolean(clientSuppliedPrice);
        out.writeBoolean(interestPricing);
        if (interestPricing) {
            out.writeInt(interestRungNumber);
            out.writeInt(numberOfInterpolatedRungs);
        }
        EncodingUtils.writeNullableFinDate(out, spotValueDate);
        out.writeDouble(spotClientRate);
        out.writeDouble(spotTraderRate);
        out.writeDouble(bankNearLeftAmount);
        out.writeDouble(bankNearRightAmount);
        out.writeDouble(nearClientRate);
        out.writeDouble(nearTraderRate);
        EncodingUtils.writeNullableFinDate(out, nearValueDate);
        out.writeObject(nearTenor);

        // For a SWAP this adds four doubles, a date, a string and three booleans. The reader
        // expects exactly these after nearTenor.
        if (product.equals(Product.SWAP)) {
            out.writeDouble(bankFarLeftAmount);
            out.writeDouble(bankFarRightAmount);
            out.writeDouble(farClientRate);
            out.writeDouble(farTraderRate);
            EncodingUtils.writeNullableFinDate(out, farValueDate);
            out.writeObject(farTenor);
            out.writeBoolean(roundSwap);
            out.writeBoolean(zeroNpvSwap);
            out.writeBoolean(usingOppositeSpotSide);
        }
        out.writeObject(orderLegId);
        out.writeObject(spotTraderId);
        out.writeObject(spotTraderLocation);
        out.writeObject(spotBook);

        if (product.equals(Product.OUTRIGHT) || product.equals(Product.SWAP)) {
            out.writeObject(forwardTraderId);
            out.writeObject(forwardTraderLocation);
            out.writeObject(forwardBook);
            out.writeObject(forwardRoutingInfo);
        }
    }

    /**
     * Unlike the request layout, the far leg and forward risk groups are read unconditionally, so
     * their presence does not depend on product. Only the rfs, spot PI, fwd PI and interest groups
     * are conditional.
     */
    public void readExternal(ObjectInput in)
            throws IOException, ClassNotFoundException {

        int revision = in.readByte();
        if (revision != Trade.REVISION) {
            throw new IOException("Revision mismatch (" + "remote: " + revision + ", local: " + REVISION + ")");
        }

        tradeId = EncodingUtils.readNullableLong(in);
        dealerUserId = (String) in.readObject();
        tradeRequestType = TradeRequestType.valueOf((char) in.readByte());
        requestRef = (String) in.readObject();
        clientReference = (String) in.readObject();
        source = TradeSource.valueOf((char) in.readByte());
        // tradeAction appears only in this layout, between source and tradeInputTime.
        tradeAction = TradeAction.valueOf((char) in.readByte());
        tradeInputTime = EncodingUtils.readNullableDate(in);
        state = TradeState.valueOf((char) in.readByte());
        counterpartyName = (String) in.readObject();
        clientType = (String) in.readObject();
        clientName = (String) in.readObject();
        comments = (String) in.readObject();
        lastUpdatedByUserId = (String) in.readObject();
        tradeWithParent = in.readBoolean();
        riskRouted = in.readBoolean();
        parentTradeId = EncodingUtils.readNullableLong(in);
        childTradeId = EncodingUtils.readNullableLong(in);
        manualInput = in.readBoolean();
        replacesTradeId = EncodingUtils.readNullableLong(in);
        replacingTradeId = EncodingUtils.readNullableLong(in);
        rfs = in.readBoolean();
        if (rfs) {
            rfsStreamId = (String) in.readObject();
        }
        // productionCredit sits between the rfs group and the spot PI flag. Its byte is read only
        // after the optional rfs stream id has been consumed.
        productionCredit = ProductionCredit.valueOf((char) in.readByte());
        spotPI = in.readBoolean();
        if (spotPI) {
            spotPIStreamId = (String) in.readObject();
        }
        fwdPI = in.readBoolean();
        if (fwdPI) {
            fwdPIStreamId = (String) in.readObject();
        }
        tradeBusId = (String) in.readObject();
        legalEntity = (String) in.readObject();
        deliveryInstruction = (String) in.readObject();
        clientCounterpartySystem = (String) in.readObject();
        clientCounterpartyId = (String) in.readObject();
        product = Product.valueOf((char) in.readByte());
        ccyPair = CcyPair.createCcyPair((String) in.readObject());
        tradeCcy = Ccy.createCcy((String) in.readObject());
        tradeDate = EncodingUtils.readNullableFinDate(in);
        clientPk = EncodingUtils.readNullableClientPK(in);
        pricingClientPk = EncodingUtils.readNullableClientPK(in);
        liquidityUsageClientPk = EncodingUtils.readNullableClientPK(in);
        efp = in.readBoolean();
        ndf = in.readBoolean();
        ndfFixingDate = EncodingUtils.readNullableFinDate(in);
        clientSuppliedPrice = in.readBoolean();
        markupOverridden = in.readBoolean();
        rateOverridden = in.readBoolean();
        interestPricing = in.readBoolean();
        if (interestPricing) {
            interestRungNumber = in.readInt();
            numberOfInterpolatedRungs = in.readInt();
        }
        // Eight single bytes in a fixed order: both tick sizes, trader decimals, client decimals,
        // then currency decimals. Swapping any two here without swapping them in writeExternal
        // would silently exchange values.
        spotTickSize = in.readByte();
        fwdPointsTickSize = in.readByte();
        traderSpotPriceDecimals = in.readByte();
        traderFwdPriceDecimals = in.readByte();
        clientSpotPriceDecimals = in.readByte();
        clientFwdPriceDecimals = in.readByte();
        baseCurrencyDecimals = in.readByte();
        quotedCurrencyDecimals = in.readByte();
        spotValueDate = EncodingUtils.readNullableFinDate(in);
        spotClientRate = in.readDouble();
        spotTraderRate = in.readDouble();
        bankNearLeftAmount = in.readDouble();
        bankNearRightAmount = in.readDouble();
        nearClientRate = in.readDouble();
        nearTraderRate = in.readDouble();
        nearValueDate = EncodingUtils.readNullableFinDate(in);
        nearTenor = (String) in.readObject();
        bankFarLeftAmount = in.readDouble();
        bankFarRightAmount = in.readDouble();
        farClientRate = in.readDouble();
        farTraderRate = in.readDouble();
        farValueDate = EncodingUtils.readNullableFinDate(in);
        farTenor = (String) in.readObject();
        roundSwap = in.readBoolean();
        zeroNpvSwap = in.readBoolean();
        usingOppositeSpotSide = in.readBoolean();
        forwardPoints = in.readDouble();
        swapPoints = in.readDouble();
        orderLegId = (String) in.readObject();
        // Marketplace amounts are 8-byte longs and come before the trader and book strings.
        marketplaceOrderRemainingAmount = in.readLong();
        marketplaceOrderAmount = in.readLong();
        spotTraderId = (String) in.readObject();
        spotTraderLocation = (String) in.readObject();
        spotBook = (String) in.readObject();
        forwardTraderId = (String) in.readObject();
        forwardTraderLocation = (String) in.readObject();
        forwardBook = (String) in.readObject();
        forwardRoutingInfo = (String) in.readObject();
        salesId = (String) in.readObject();
        salesLocation = (String) in.readObject();
        rmsSalesId = (String) in.readObject();
    }

    /**
     * Every item written here is read back by readExternal at the same position. state,
     * tradeRequestType, source, tradeAction, productionCredit, product, ccyPair and tradeCcy must
     * be non-null, because getCode is called on each.
     */
    public void writeExternal(ObjectOutput out)
            throws IOException {

        out.writeByte(REVISION);
        EncodingUtils.writeNullableLong(out, tradeId);
        out.writeObject(dealerUserId);
        out.writeByte(tradeRequestType.getCode());
        out.writeObject(requestRef);
        out.writeObject(clientReference);
        out.writeByte(source.getCode());
        out.writeByte(tradeAction.getCode());
        EncodingUtils.writeNullableDate(out, tradeInputTime);
        out.writeByte(state.getCode());
        out.writeObject(counterpartyName);
        out.writeObject(clientType);
        out.writeObject(clientName);
        out.writeObject(comments);
        out.writeObject(lastUpdatedByUserId);
        out.writeBoolean(tradeWithParent);
        out.writeBoolean(riskRouted);
        EncodingUtils.writeNullableLong(out, parentTradeId);
        EncodingUtils.writeNullableLong(out, childTradeId);
        out.writeBoolean(manualInput);
        EncodingUtils.writeNullableLong(out, replacesTradeId);
        EncodingUtils.writeNullableLong(out, replacingTradeId);
        out.writeBoolean(rfs);
        if (rfs) {
            out.writeObject(rfsStreamId);
        }
        out.writeByte(productionCredit.getCode());
        out.writeBoolean(spotPI);
        if (spotPI) {
            out.writeObject(spotPIStreamId);
        }
        out.writeBoolean(fwdPI);
        if (fwdPI) {
            out.writeObject(fwdPIStreamId);
        }
        out.writeObject(tradeBusId);
        out.writeObject(legalEntity);
        out.writeObject(deliveryInstruction);
        out.writeObject(clientCounterpartySystem);
        out.writeObject(clientCounterpartyId);
        out.writeByte(product.getCode());
        out.writeObject(ccyPair.getCode());
        out.writeObject(tradeCcy.getCode());
        EncodingUtils.writeNullableFinDate(out, tradeDate);
        EncodingUtils.writeNullableClientPK(out, clientPk);
        EncodingUtils.writeNullableClientPK(out, pricingClientPk);
        EncodingUtils.writeNullableClientPK(out, liquidityUsageClientPk);
        out.writeBoolean(efp);
        out.writeBoolean(ndf);
        EncodingUtils.writeNullableFinDate(out, ndfFixingDate);
        out.writeBoolean(clientSuppliedPrice);
        out.writeBoolean(markupOverridden);
        out.writeBoolean(rateOverridden);
        out.writeBoolean(interestPricing);
        if (interestPricing) {
            out.writeInt(interestRungNumber);
            out.writeInt(numberOfInterpolatedRungs);
        }
        // writeByte keeps only the low 8 bits of each int; for example, a tick size of 256 is
        // written as 0 and read back as 0.
        out.writeByte(spotTickSize);
        out.writeByte(fwdPointsTickSize);
        out.writeByte(traderSpotPriceDecimals);
        out.writeByte(traderFwdPriceDecimals);
        out.writeByte(clientSpotPriceDecimals);
        out.writeByte(clientFwdPriceDecimals);
        out.writeByte(baseCurrencyDecimals);
        out.writeByte(quotedCurrencyDecimals);
        EncodingUtils.writeNullableFinDate(out, spotValueDate);
        out.writeDouble(spotClientRate);
        out.writeDouble(spotTraderRate);
        out.writeDouble(bankNearLeftAmount);
        out.writeDouble(bankNearRightAmount);
        out.writeDouble(nearClientRate);
        out.writeDouble(nearTraderRate);
        EncodingUtils.writeNullableFinDate(out, nearValueDate);
        out.writeObject(nearTenor);
        out.writeDouble(bankFarLeftAmount);
        out.writeDouble(bankFarRightAmount);
        out.writeDouble(farClientRate);
        out.writeDouble(farTraderRate);
        EncodingUtils.writeNullableFinDate(out, farValueDate);
        out.writeObject(farTenor);
        out.writeBoolean(roundSwap);
        out.writeBoolean(zeroNpvSwap);
        out.writeBoolean(usingOppositeSpotSide);
        out.writeDouble(forwardPoints);
        out.writeDouble(swapPoints);
        out.writeObject(orderLegId);
        out.writeLong(marketplaceOrderRemainingAmount);
        out.writeLong(marketplaceOrderAmount);
        out.writeObject(spotTraderId);
        out.writeObject(spotTraderLocation);
        out.writeObject(spotBook);
        out.writeObject(forwardTraderId);
        out.writeObject(forwardTraderLocation);
        out.writeObject(forwardBook);
        out.writeObject(forwardRoutingInfo);
        out.writeObject(salesId);
        out.writeObject(salesLocation);
        out.writeObject(rmsSalesId);
    }

    /**
     * Checked getter that throws RuntimeException when unset. Methods that use the field directly
     * (the dealt-amount methods, getCurrencyDecimals, getLeftRight) throw NullPointerException
     * instead.
     */
    public CcyPair getCcyPair() {

        if (ccyPair == null) {
            throw new RuntimeException("ccyPair == null");
        }
        return ccyPair;
    }

    /**
     * Setters of mandatory fields reject null with IllegalArgumentException, so such a field
     * cannot be cleared through its setter once set.
     */
    public void setCcyPair(CcyPair ccyPair) {

        if (ccyPair == null) {
            throw new IllegalArgumentException("ccyPair == null");
        }
        this.ccyPair = ccyPair;
    }

    public Ccy getTradeCcy() {

        if (tradeCcy == null) {
            throw new RuntimeException("tradeCcy == null");
        }
        return tradeCcy;
    }

    public void setTradeCcy(Ccy tradeCcy) {

        if (tradeCcy == null) {
            throw new IllegalArgumentException("tradeCcy == null");
        }
        this.tradeCcy = tradeCcy;
    }

    public ClientPK getClientPk() {

        if (clientPk == null) {
            throw new RuntimeException("clientPk == null");
        }
        return clientPk;
    }

    public void setClientPk(ClientPK clientPk) {

        if (clientPk == null) {
            throw new IllegalArgumentException("clientPk == null");
        }
        this.clientPk = clientPk;
    }

    public ClientPK getLiquidityUsageClientPk() {

        if (liquidityUsageClientPk == null) {
            throw new RuntimeException("liquidityUsageClientPk == null");
        }
        return liquidityUsageClientPk;
    }

    public void setLiquidityUsageClientPk(ClientPK liquidityUsageClientPk) {

        if (liquidityUsageClientPk == null) {
            throw new IllegalArgumentException("liquidityUsageClientPk == null");
        }
        this.liquidityUsageClientPk = liquidityUsageClientPk;
    }

    /**
     * The presence test for the optional liquidity client key; call it before the throwing getter.
     */
    public boolean hasLiquidityUsageClientPk() {

        return liquidityUsageClientPk != null;
    }

    public ClientPK getPricingClientPk() {
        return pricingClientPk;
    }

    public void setPricingClientPk(ClientPK pricingClientPk) {
        this.pricingClientPk = pricingClientPk;
    }

    public String getClientName() {

        if (clientName == null) {
            throw new RuntimeException("clientName == null");
        }
        return clientName;
    }

    public void setClientName(String clientName) {

        if (clientName == null) {
            throw new IllegalArgumentException("clientName == null");
        }
        this.clientName = clientName;
    }

    /**
     * clientReference is a half-checked field: the setter rejects null, but the getter returns
     * null without throwing when it is unset.
     */
    public boolean hasClientReference() {

        return clientReference != null;
    }

    public String getClientReference() {
        return clientReference;
    }

    public void setClientReference(String clientReference) {

        if (clientReference == null) {
            throw new IllegalArgumentException("clientReference == null");
        }
        this.clientReference = clientReference;
    }

    public boolean hasCounterpartyName() {

        return counterpartyName != null;
    }

    public String getCounterpartyName() {

        if (counterpartyName == null) {
            throw new RuntimeException("counterpartyName == null");
        }
        return counterpartyName;
    }

    public void setCounterpartyName(String counterpartyName) {

        if (counterpartyName == null) {
            throw new IllegalArgumentException("counterpartyName == null");
        }
        this.counterpartyName = counterpartyName;
    }

    public String getDealerUserId() {

        if (dealerUserId == null) {
            throw new RuntimeException("dealerUserId == null");
        }
        return dealerUserId;
    }

    public void setDealerUserId(String dealerUserId) {

        if (dealerUserId == null) {
            throw new IllegalArgumentException("dealerUserId == null");
        }
        this.dealerUserId = dealerUserId;
    }

    public String getLastUpdatedByUserId() {

        if (lastUpdatedByUserId == null) {
            throw new RuntimeException("lastUpdatedByUserId == null");
        }
        return lastUpdatedByUserId;
    }

    public void setLastUpdatedByUserId(String lastUpdatedByUserId) {

        if (lastUpdatedByUserId == null) {
            throw new IllegalArgumentException("lastUpdatedByUserId == null");
        }
        this.lastUpdatedByUserId = lastUpdatedByUserId;
    }

    public boolean hasLastUpdatedByUserId() {

        if (lastUpdatedByUserId == null) {
            return false;
        }
        return true;

    }

    public String getMediatingUserId() {

        if (mediatingUserId == null) {
            throw new RuntimeException("mediatingUserId == null");
        }
        return mediatingUserId;
    }

    public void setMediatingUserId(String mediatingUserId) {

        if (mediatingUserId == null) {
            throw new IllegalArgumentException("mediatingUserId == null");
        }
        this.mediatingUserId = mediatingUserId;
    }

    /**
     * True once a mediating user has been set; no setter path clears it.
     */
    public boolean isMediated() {

        return mediatingUserId != null;
    }

    /**
     * The client view is the negation of the bank view. A bank far left amount of 2,000,000 reads
     * here as -2,000,000, and setting -2,000,000 through the client setter stores 2,000,000.
     */
    public double getClientFarLeftAmount() {

        return -bankFarLeftAmount;
    }

    public void setClientFarLeftAmount(double amount) {

        this.bankFarLeftAmount = -amount;
    }

    public double getBankFarLeftAmount() {

        return bankFarLeftAmount;

    }

    public void setBankFarLeftAmount(double bankFarLeftAmount) {
        this.bankFarLeftAmount = bankFarLeftAmount;
    }

    public double getFarClientRate() {

        return farClientRate;
    }

    public void setFarClientRate(double farClientRate) {

        this.farClientRate = farClientRate;
    }

    public double getClientFarRightAmount() {

        return -bankFarRightAmount;
    }

    public void setClientFarRightAmount(double amount) {

        this.bankFarRightAmount = -amount;
    }

    public double getBankFarRightAmount() {

        return bankFarRightAmount;

    }

    public void setBankFarRightAmount(double bankFarRightAmount) {
        this.bankFarRightAmount = bankFarRightAmount;
    }

    /**
     * Throws when unset, which includes a request-decoded non-swap trade on a fresh instance,
     * since only the SWAP group carries the far value date.
     */
    public FinDate getFarValueDate() {

        if (farValueDate == null) {
            throw new RuntimeException("farValueDate == null");
        }
        return farValueDate;
    }

    public void setFarValueDate(FinDate farValueDate) {

        if (farValueDate == null) {
            throw new IllegalArgumentException("farValueDate == null");
        }
        this.farValueDate = farValueDate;
    }

    public double getForwardPoints() {

        return forwardPoints;
    }

    public void setForwardPoints(double forwardPoints) {

        this.forwardPoints = forwardPoints;
    }

    /**
     * Same negation rule as the far leg: the client near left amount is always minus
     * bankNearLeftAmount.
     */
    public double getClientNearLeftAmount() {

        return -bankNearLeftAmount;
    }

    public void setClientNearLeftAmount(double amount) {

        this.bankNearLeftAmount = -amount;
    }

    public double getBankNearLeftAmount() {

        return bankNearLeftAmount;

    }

    public void setBankNearLeftAmount(double bankNearLeftAmount) {
        this.bankNearLeftAmount = bankNearLeftAmount;
    }

    /**
     * Returns the near amount of the transaction.
     *
     * @return the near amount
     */
    public double getBankNearDealtAmount() {
        // Chooses by currency: a trade in the base currency returns the left amount, and any other
        // currency the right amount. With base EUR, a EUR trade returns bankNearLeftAmount and a
        // USD trade bankNearRightAmount. ccyPair is used directly, so an unset pair throws
        // NullPointerException.
        return ccyPair.getBaseCcy().equals(tradeCcy) ?
                getBankNearLeftAmount() : getBankNearRightAmount();
    }

    /**
     * Returns the far amount of the transaction.
     *
     * @return the far amount
     */
    public double getBankFarDealtAmount() {
        // Same base-currency choice as the near version, applied to the far-leg fields.
        return ccyPair.getBaseCcy().equals(tradeCcy) ?
                getBankFarLeftAmount() : getBankFarRightAmount();
    }

    /**
     * Sets the near amount on the transaction.
     *
     * @param amount        the amount to be set
     * @param traderPerspective    the market side from the traders perspective
     */
    public void setBankNearDealtAmount(double amount, MarketSide traderPerspective) {
        // The two branches use opposite signs. With base EUR and side BID, trading 1,000,000 EUR
        // stores +1,000,000 in bankNearLeftAmount, while trading 1,000,000 USD stores -1,000,000
        // in bankNearRightAmount; ASK flips both. Only the chosen field is written, and the other
        // currency's amount is left unchanged.
        if (ccyPair.getBaseCcy().equals(tradeCcy)) {
            bankNearLeftAmount = traderPerspective == MarketSide.BID ? amount : -amount;
        } else {
            bankNearRightAmount = traderPerspective == MarketSide.BID ? -amount : amount;
        }
    }

    /**
     * Sets the far amount on the transaction.
     *
     * @param amount      the amount to be set
     * @param traderPerspective the market side from the traders perspective
     */
    public void setBankFarDealtAmount(double amount, MarketSide traderPerspective) {
        // Same sign rule as the near setter, on the far fields. For a swap getMarketSide reads
        // bankFarLeftAmount, so a base-currency BID far leg makes the trade report BID.
        if (ccyPair.getBaseCcy().equals(tradeCcy)) {
            bankFarLeftAmount = traderPerspective == MarketSide.BID ? amount : -amount;
        } else {
            bankFarRightAmount = traderPerspective == MarketSide.BID ? -amount : amount;
        }
    }

    public double getNearClientRate() {

        return nearClientRate;
    }

    public void setNearClientRate(double nearClientRate) {

        this.nearClientRate = nearClientRate;
    }

    public double getClientNearRightAmount() {

        return -bankNearRightAmount;
    }

    public void setClientNearRightAmount(double amount) {

        this.bankNearRightAmount = -amount;
    }

    public double getBankNearRightAmount() {

        return bankNearRightAmount;

    }

    public void setBankNearRightAmount(double bankNearRightAmount) {
        this.bankNearRightAmount = bankNearRightAmount;
    }

    public FinDate getNearValueDate() {

        if (nearValueDate == null) {
            throw new RuntimeException("nearValueDate == null");
        }
        return nearValueDate;
    }

    public void setNearValueDate(FinDate nearValueDate) {

        if (nearValueDate == null) {
            throw new IllegalArgumentException("nearValueDate == null");
        }
        this.nearValueDate = nearValueDate;
    }

    /**
     * Checked getter; the serialization and formatting methods read the field directly and do not
     * go through this check.
     */
    public Product getProduct() {

        if (product == null) {
            throw new RuntimeException("product == null");
        }
        return product;
    }

    public void setProduct(Product product) {

        if (product == null) {
            throw new IllegalArgumentException("product == null");
        }
        this.product = product;
    }

    public double getSwapPoints() {

        return swapPoints;
    }

    public void setSwapPoints(double swapPoints) {

        this.swapPoints = swapPoints;
    }

    public Date getTradeInputTime() {

        if (tradeInputTime == null) {
            throw new RuntimeException("tradeInputTime == null");
        }
        return tradeInputTime;
    }

    public void setTradeInputTime(Date tradeInputTime) {

        if (tradeInputTime == null) {
            throw new IllegalArgumentException("tradeInputTime == null");
        }
        this.tradeInputTime = tradeInputTime;
    }

    public boolean hasTradeId() {

        return tradeId != null;
    }

    /**
     * Throws IllegalArgumentException, not the RuntimeException used by most other getters;
     * hasTradeId tests presence first.
     */
    public Long getTradeId() {

        if (tradeId == null) {
            throw new IllegalArgumentException("tradeId == null");
        }
        return tradeId;
    }

    public void setTradeId(Long tradeId) {

        if (tradeId == null) {
            throw new IllegalArgumentException("tradeId == null");
        }
        this.tradeId = tradeId;
    }

    public int getTraderSpotPriceDecimals() {

        return traderSpotPriceDecimals;
    }

    public void setTraderSpotPriceDecimals(int traderSpotPriceDecimals) {

        this.traderSpotPriceDecimals = traderSpotPriceDecimals;
    }

    public int getSpotTickSize() {

        return spotTickSize;
    }

    public void setSpotTickSize(int spotTickSize) {
        this.spotTickSize = spotTickSize;
    }

    public int getTraderFwdPriceDecimals() {

        return traderFwdPriceDecimals;
    }

    public void setTraderFwdPriceDecimals(int traderFwdPriceDecimals) {
        this.traderFwdPriceDecimals = traderFwdPriceDecimals;
    }

    public int getClientFwdPriceDecimals() {
        return clientFwdPriceDecimals;
    }

    public void setClientFwdPriceDecimals(int clientFwdPriceDecimals) {
        this.clientFwdPriceDecimals = clientFwdPriceDecimals;
    }

    public int getClientSpotPriceDecimals() {
        return clientSpotPriceDecimals;
    }

    public void setClientSpotPriceDecimals(int clientSpotPriceDecimals) {
        this.clientSpotPriceDecimals = clientSpotPriceDecimals;
    }

    public int getFwdPointsTickSize() {

        return fwdPointsTickSize;
    }

    public void setFwdPointsTickSize(int fwdPointsTickSize) {
        this.fwdPointsTickSize = fwdPointsTickSize;
    }

    /**
     * Any currency not equal to the base, including one outside this pair, gets
     * quotedCurrencyDecimals. A null ccy or an unset pair throws NullPointerException.
     */
    public int getCurrencyDecimals(Ccy ccy) {

        return ccy.equals(ccyPair.getBaseCcy()) ? baseCurrencyDecimals : quotedCurrencyDecimals;
    }

    /**
     * The int argument goes to baseCurrencyDecimals only when ccy is the base; for any other
     * currency the same argument is stored in quotedCurrencyDecimals.
     */
    public void setCurrencyDecimals(Ccy ccy, int baseCurrencyDecimals) {
        if (ccy.equals(ccyPair.getBaseCcy())) {
            this.baseCurrencyDecimals = baseCurrencyDecimals;
        } else {
            this.quotedCurrencyDecimals = baseCurrencyDecimals;
        }
    }

    public boolean isTradeWithParent() {
        return tradeWithParent;
    }

    public void setTradeWithParent(boolean tradeWithParent) {
        this.tradeWithParent = tradeWithParent;
    }

    public boolean isRiskRouted() {
        return riskRouted;
    }

    public void setRiskRouted(boolean riskRouted) {
        this.riskRouted = riskRouted;
    }

    /**
     * True once orderLegId is set; it does not look at the comments text that isManualOrderTrade
     * inspects.
     */
    public boolean isOrderGenerated() {
        return orderLegId != null;
    }

    public String getClientType() {
        if (clientType == null) {
            throw new RuntimeException("clientType == null");
        }
        return clientType;
    }

    public void setClientType(String clientType) {
        if (clientType == null) {
            throw new IllegalArgumentException("clientType == null");
        }
        this.clientType = clientType;
    }

    public TradeState getState() {
        if (state == null) {
            throw new RuntimeException("state == null");
        }
        return state;
    }

    public void setState(TradeState state) {
        if (state == null) {
            throw new IllegalArgumentException("state == null");
        }
        this.state = state;
    }

    public String getDeliveryInstruction() {
        return deliveryInstruction;
    }

    public void setDeliveryInstruction(String deliveryInstruction) {
        this.deliveryInstruction = deliveryInstruction;
    }

    /**
     * Identity is tradeId plus clientReference, and every other field, amounts and state included,
     * is ignored. Classes must match exactly, so a subclass instance never equals a plain Trade.
     * Two fresh trades with both keys null are equal.
     */
    public boolean equals(Object obj) {

        if (obj == null || !obj.getClass().equals(this.getClass())) {
            return false;
        }

        Trade that = (Trade) obj;
        boolean isTradeIdEqual = this.tradeId == null ? that.tradeId == null : this.tradeId.equals(that.tradeId);
        boolean isClientReferenceEqual = this.clientReference == null ? that.clientReference == null : this.clientReference.equals(that.clientReference);

        return isTradeIdEqual && isClientReferenceEqual;
    }

    /**
     * XOR of the two key hashes, with 0 for a null key, matching equals. Both keys are mutable, so
     * a trade held in a hash-based collection must be removed before setTradeId or
     * setClientReference and re-added afterwards, or it will no longer be found.
     */
    public int hashCode() {

        return (tradeId == null ? 0 : this.tradeId.hashCode()) ^ (clientReference == null ? 0 : this.clientReference.hashCode());
    }

    public TradeAction getTradeAction() {
        if (tradeAction == null) {
            throw new RuntimeException("tradeAction == null");
        }
        return tradeAction;
    }

    public void setTradeAction(TradeAction tradeAction) {
        if (tradeAction == null) {
            throw new IllegalArgumentException("tradeAction == null");
        }
        this.tradeAction = tradeAction;
    }

    public boolean isNdf() {
        return ndf;
    }

    public void setNdf(boolean ndf) {
        this.ndf = ndf;
    }

    public FinDate getNdfFixingDate() {
        return ndfFixingDate;
    }

    public void setNdfFixingDate(FinDate ndfFixingDate) {
        this.ndfFixingDate = ndfFixingDate;
    }

    public String getForwardTraderLocation() {
        if (forwardTraderLocation == null) {
            throw new RuntimeException("forwardTraderLocation == null");
        }
        return forwardTraderLocation;
    }

    public void setForwardTraderLocation(String forwardTraderLocation) {
        if (forwardTraderLocation == null) {
            throw new IllegalArgumentException("forwardTraderLocation == null");
        }
        this.forwardTraderLocation = forwardTraderLocation;
    }

    public String getSalesId() {
        if (salesId == null) {
            throw new RuntimeException("salesId == null");
        }
        return salesId;
    }

    public void setSalesId(String salesId) {
        if (salesId == null) {
            throw new IllegalArgumentException("salesId == null");
        }
        this.salesId = salesId;
    }

    public String getSalesLocation() {
        if (salesLocation == null) {
            throw new RuntimeException("salesLocation == null");
        }
        return salesLocation;
    }

    public void setSalesLocation(String salesLocation) {
        if (salesLocation == null) {
            throw new IllegalArgumentException("salesLocation == null");
        }
        this.salesLocation = salesLocation;
    }

    public String getSpotTraderId() {
        if (spotTraderId == null) {
            throw new RuntimeException("spotTraderId == null");
        }
        return spotTraderId;
    }

    public void setSpotTraderId(String spotTraderId) {
        if (spotTraderId == null) {
            throw new IllegalArgumentException("spotTraderId == null");
        }
        this.spotTraderId = spotTraderId;
    }

    public boolean hasSpotTraderLocation() {
        return spotTraderLocation != null;
    }

    public String getSpotTraderLocation() {

        if (spotTraderLocation == null) {
            throw new RuntimeException("spotTraderLocation == null");
        }

        return spotTraderLocation;
    }

    public void setSpotTraderLocation(String spotTraderLocation) {
        if (spotTraderLocation == null) {
            throw new IllegalArgumentException("spotTraderLocation == null");
        }
        this.spotTraderLocation = spotTraderLocation;
    }

    public boolean isEfp() {
        return efp;
    }

    public void setEfp(boolean efp) {
        this.efp = efp;
    }

    /**
     * Compares the quoted currency's code with the literal FXI through getCcyPair, so an unset
     * pair throws RuntimeException.
     */
    public boolean isFxi() {
        return getCcyPair().getQuotedCcy().getCode().equals("FXI");
    }

    public boolean isRoundSwap() {
        return roundSwap;
    }

    public void setRoundSwap(boolean roundSwap) {
        this.roundSwap = roundSwap;
    }

    public boolean isZeroNpvSwap() {
        return zeroNpvSwap;
    }

    public void setZeroNpvSwap(boolean zeroNpvSwap) {
        this.zeroNpvSwap = zeroNpvSwap;
    }

    public FinDate getSpotValueDate() {
        if (spotValueDate == null) {
            throw new RuntimeException("spotValueDate == null");
        }
        return spotValueDate;
    }

    public void setSpotValueDate(FinDate spotValueDate) {
        if (spotValueDate == null) {
            throw new IllegalArgumentException("spotValueDate == null");
        }
        this.spotValueDate = spotValueDate;
    }

    public double getSpotTraderRate() {
        return spotTraderRate;
    }

    public void setSpotTraderRate(double spotTraderRate) {
        this.spotTraderRate = spotTraderRate;
    }

    public double getFarTraderRate() {
        return farTraderRate;
    }

    public void setFarTraderRate(double farTraderRate) {
        this.farTraderRate = farTraderRate;
    }

    public double getNearTraderRate() {
        return nearTraderRate;
    }

    public void setNearTraderRate(double nearTraderRate) {
        this.nearTraderRate = nearTraderRate;
    }

    public boolean hasSpotBook() {
        return spotBook != null;
    }

    public String getSpotBook() {
        if (spotBook == null) {
            throw new RuntimeException("spotBook == null");
        }
        return spotBook;
    }

    public void setSpotBook(String spotBook) {
        if (spotBook == null) {
            throw new IllegalArgumentException("spotBook == null");
        }
        this.spotBook = spotBook;
    }

    public boolean hasFwdBook() {
        return forwardBook != null;
    }

    public String getForwardBook() {
        if (forwardBook == null) {
            throw new RuntimeException("forwardBook == null");
        }
        return forwardBook;
    }

    public void setForwardBook(String forwardBook) {
        if (forwardBook == null) {
            throw new IllegalArgumentException("forwardBook == null");
        }
        this.forwardBook = forwardBook;
    }

    public String getForwardRoutingInfo() {
        return forwardRoutingInfo;
    }

    public void setForwardRoutingInfo(String forwardRoutingInfo) {
        this.forwardRoutingInfo = forwardRoutingInfo;
    }

    public double getSpotClientRate() {
        return spotClientRate;
    }

    public void setSpotClientRate(double spotClientRate) {
        this.spotClientRate = spotClientRate;
    }

    /**
     * Determines if this trade was based on the base currency.
     *
     * @return {@code true} if the trade is based on the base currency, otherwise
     *         {@code false}
     */
    public boolean isTradedOnBaseCcy() {
        // Goes through the checked getters, so an unset pair or trade currency throws
        // RuntimeException rather than the NullPointerException that getLeftRight gives.
        return getCcyPair().getBaseCcy().equals(getTradeCcy());
    }

    /**
     * Returns the market side (bid/ask) on this trade.  If it's a swap, the far leg determines the side.
     *
     * @return {@code MarketSide.BID} if this is a buy, otherwise {@code MarketSide.ASK}.
     */
    public MarketSide getMarketSide() {
        // Strictly positive means BID; zero or negative means ASK, so an unset amount reports ASK.
        // A swap with bankFarLeftAmount -500,000 and bankNearLeftAmount +500,000 reports ASK,
        // because only the far leg counts.
        if (product == Product.SWAP) {
            return getBankFarLeftAmount() > 0 ? MarketSide.BID : MarketSide.ASK;
        }
        return getBankNearLeftAmount() > 0 ? MarketSide.BID : MarketSide.ASK;
    }

    public boolean hasChildTradeId() {
        return childTradeId != null;
    }

    public Long getChildTradeId() {
        return childTradeId;
    }

    public void setChildTradeId(Long childTradeId) {

        // null is rejected, so the child link cannot be removed once set. The getter returns null
        // rather than throwing when the link is unset.
        if (childTradeId == null) {
            throw new IllegalArgumentException("childTradeId == null");
        }
        this.childTradeId = childTradeId;
    }

    public boolean hasParentTradeId() {
        return parentTradeId != null;
    }

    public Long getParentTradeId() {
        return parentTradeId;
    }

    public void setParentTradeId(Long parentTradeId) {

        if (parentTradeId == null) {
            throw new IllegalArgumentException("parentTradeId == null");
        }
        this.parentTradeId = parentTradeId;
    }

    public FinDate getTradeDate() {
        if (tradeDate == null) {
            throw new RuntimeException("tradeDate == null");
        }
        return tradeDate;
    }

    public void setTradeDate(FinDate tradeDate) {

        if (tradeDate == null) {
            throw new IllegalArgumentException("tradeDate == null");
        }
        this.tradeDate = tradeDate;
    }

    public String getRequestRef() {

        if (requestRef == null) {
            throw new RuntimeException("requestRef == null");
        }
        return requestRef;
    }

    public void setRequestRef(String requestRef) {
        if (requestRef == null) {
            throw new IllegalArgumentException("requestRef == null");
        }
        this.requestRef = requestRef;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public boolean isManualInput() {
        return manualInput;
    }

    public void setManualInput(boolean manualInput) {
        this.manualInput = manualInput;
    }

    public boolean isSpotPI() {
        return spotPI;
    }

    public void setSpotPI(boolean spotPI) {
        this.spotPI = spotPI;
    }

    public boolean isFwdPI() {
        return fwdPI;
    }

    public void setFwdPI(boolean fwdPI) {
        this.fwdPI = fwdPI;
    }

    public boolean isRfs() {
        return rfs;
    }

    public void setRfs(boolean rfs) {
        this.rfs = rfs;
    }

    /**
     * Reports presence independently of the rfs flag; an id can be present here and still be left
     * out of both layouts while rfs is false.
     */
    public boolean hasRfsStreamId() {
        return rfsStreamId != null;
    }

    public String getRfsStreamId() {
        return rfsStreamId;
    }

    public void setRfsStreamId(String rfsStreamId) {
        if (rfsStreamId == null) {
            throw new IllegalArgumentException("rfsStreamId == null");
        }
        this.rfsStreamId = rfsStreamId;
    }

    public ProductionCredit getProductionCredit() {
        if (productionCredit == null) {
            throw new RuntimeException("productionCredit == null");
        }
        return productionCredit;
    }

    public void setProductionCredit(ProductionCredit productionCredit) {
        if (productionCredit == null) {
            throw new IllegalArgumentException("productionCredit == null");
        }
        this.productionCredit = productionCredit;

    }

    public boolean hasReplacesTradeId() {
        return replacesTradeId != null;
    }

    public Long getReplacesTradeId() {
        return replacesTradeId;
    }

    public void setReplacesTradeId(Long replacesTradeId) {
        if (replacesTradeId == null) {
            throw new IllegalArgumentException("replacesTradeId == null");
        }
        this.replacesTradeId = replacesTradeId;
    }

    public String getOrderLegId() {
        if (orderLegId == null) {
            throw new RuntimeException("orderLegId == null");
        }
        return orderLegId;
    }

    public void setOrderLegId(String orderLegId) {
        if (orderLegId == null) {
            throw new IllegalArgumentException("orderLegId == null");
        }
        this.orderLegId = orderLegId;
    }

    public String getForwardTraderId() {
        if (forwardTraderId == null) {
            throw new RuntimeException("forwardTraderId == null");
        }
        return forwardTraderId;
    }

    public void setForwardTraderId(String forwardTraderId) {
        if (forwardTraderId == null) {
            throw new IllegalArgumentException("forwardTraderId == null");
        }
        this.forwardTraderId = forwardTraderId;
    }

    /**
     * Returns null when unset, unlike most request fields, but either writer will then fail on
     * source.getCode().
     */
    public TradeSource getSource() {
        return source;
    }

    public void setSource(TradeSource source) {
        this.source = source;
    }

    public boolean hasReplacingTradeId() {
        return replacingTradeId != null;
    }

    public Long getReplacingTradeId() {
        return replacingTradeId;
    }

    public void setReplacingTradeId(Long replacingTradeId) {
        if (replacingTradeId == null) {
            throw new IllegalArgumentException("replacingTradeId == null");
        }
        this.replacingTradeId = replacingTradeId;
    }

    public String getTradeBusId() {
        if (tradeBusId == null) {
            throw new RuntimeException("tradeBusId == null");
        }
        return tradeBusId;
    }

    public void setTradeBusId(String tradeBusId) {
        if (tradeBusId == null) {
            throw new IllegalArgumentException("tradeBusId == null");
        }
        this.tradeBusId = tradeBusId;

    }

    public boolean hasTradeBusId() {
        return tradeBusId != null;
    }

    public String getFarTenor() {
        if (farTenor == null) {
            throw new RuntimeException("farTenor == null");
        }
        return farTenor;
    }

    public void setFarTenor(String farTenor) {
        if (farTenor == null) {
            throw new IllegalArgumentException("farTenor == null");
        }
        this.farTenor = farTenor;
    }

    public boolean isFarTenorSpecified() {
        return farTenor != null;
    }

    public String getNearTenor() {
        if (nearTenor == null) {
            throw new RuntimeException("nearTenor == null");
        }
        return nearTenor;
    }

    public void setNearTenor(String nearTenor) {
        if (nearTenor == null) {
            throw new IllegalArgumentException("nearTenor == null");
        }
        this.nearTenor = nearTenor;
    }

    public boolean isNearTenorSpecified() {
        return nearTenor != null;
    }

    public boolean hasTradeRequestType() {
        return tradeRequestType != null;
    }

    public TradeRequestType getTradeRequestType() {
        if (tradeRequestType == null) {
            throw new RuntimeException("tradeRequestType == null");
        }
        return tradeRequestType;
    }

    public void setTradeRequestType(TradeRequestType tradeRequestType) {
        if (tradeRequestType == null) {
            throw new IllegalArgumentException("tradeRequestType == null");
        }
        this.tradeRequestType = tradeRequestType;
    }

    public String getFwdPIStreamId() {
        if (fwdPIStreamId == null) {
            throw new RuntimeException("fwdPIStreamId == null");
        }
        return fwdPIStreamId;
    }

    public void setFwdPIStreamId(String fwdPIStreamId) {
        if (fwdPIStreamId == null) {
            throw new IllegalArgumentException("fwdPIStreamId == null");
        }
        this.fwdPIStreamId = fwdPIStreamId;
        // Setting the id also turns fwdPI on, so the id will be encoded. Clearing fwdPI afterwards
        // keeps the id in memory but leaves it out of both layouts.
        this.fwdPI = true;
    }

    public String getSpotPIStreamId() {
        if (spotPIStreamId == null) {
            throw new RuntimeException("spotPIStreamId == null");
        }
        return spotPIStreamId;
    }

    public void setSpotPIStreamId(String spotPIStreamId) {
        if (spotPIStreamId == null) {
            throw new IllegalArgumentException("spotPIStreamId == null");
        }
        this.spotPIStreamId = spotPIStreamId;
        // Same as the forward stream setter: the spot PI flag is switched on together with the id.
        this.spotPI = true;
    }

    /**
     * 'L' when the trade currency is the pair's base, otherwise 'R', the same split the
     * dealt-amount methods use between the left and right fields.
     */
    public char getLeftRight() {
        return tradeCcy.equals(ccyPair.getBaseCcy()) ? 'L' : 'R';
    }

    public String getNearValueDateAsString() {
        // Takes the first rule that applies: SPOT gives the text SPOT; otherwise a set near tenor
        // is returned as is; otherwise the near value date's getDate().getTime() number is
        // returned as text. A non-SPOT trade with neither tenor nor near value date throws
        // NullPointerException.
        return product.equals(Product.SPOT) ? "SPOT" : nearTenor != null ? nearTenor :
                String.valueOf(nearValueDate.getDate().getTime());
    }

    public String getFarValueDateAsString() {
        // No product check: returns the far tenor when set, otherwise the far value date's time
        // number as text, and throws NullPointerException when both are unset.
        return farTenor != null ? farTenor : String.valueOf(farValueDate.getDate().getTime());
    }

    public boolean isFboBreakout() {
        // Case-sensitive substring test on the free-text comments, and null comments yield false.
        // A comment with fbo breakout in lower case does not match, and the fboDeal flag plays no
        // part.
        return comments != null && comments.indexOf("FBO breakout") >= 0;
    }

    public boolean isClientSuppliedPrice() {
        return clientSuppliedPrice;
    }

    public void setClientSuppliedPrice(boolean clientSuppliedPrice) {
        this.clientSuppliedPrice = clientSuppliedPrice;
    }

    public boolean isManualOrderTrade() {
        // Same substring rule for RMS Match; this result and isOrderGenerated can disagree, since
        // one reads comments and the other orderLegId.
        return comments != null && comments.indexOf("RMS Match") >= 0;
    }

    public boolean isInterestPricing() {
        return interestPricing;
    }

    /**
     * Turning this off means the rung values are no longer written, and a reader leaves its own
     * rung values in place.
     */
    public void setInterestPricing(boolean interestPricing) {
        this.interestPricing = interestPricing;
    }

    public TradeAffirmationStatus getAffirmationStatus() {
        return affirmationStatus;
    }

    public void setAffirmationStatus(TradeAffirmationStatus affirmationStatus) {
        this.affirmationStatus = affirmationStatus;
    }

    /**
     * Plain long pair with no check that the remaining amount stays within the order amount.
     */
    public long getMarketplaceOrderRemainingAmount() {
        return marketplaceOrderRemainingAmount;
    }

    public void setMarketplaceOrderRemainingAmount(long marketplaceOrderRemainingAmount) {
        this.marketplaceOrderRemainingAmount = marketplaceOrderRemainingAmount;
    }

    public long getMarketplaceOrderAmount() {
        return marketplaceOrderAmount;
    }

    public void setMarketplaceOrderAmount(long marketplaceOrderAmount) {
        this.marketplaceOrderAmount = marketplaceOrderAmount;
    }

    public String getClientCounterpartyId() {
        return clientCounterpartyId;
    }

    public void setClientCounterpartyId(String clientCounterpartyId) {
        this.clientCounterpartyId = clientCounterpartyId;
    }

    public String getClientCounterpartySystem() {
        return clientCounterpartySystem;
    }

    public void setClientCounterpartySystem(String clientCounterpartySystem) {
        this.clientCounterpartySystem = clientCounterpartySystem;
    }


    public String getRmsSalesId() {
        if (rmsSalesId == null) {
            throw new RuntimeException("rmsSalesId == null");
        }
        return rmsSalesId;
    }

    public void setRmsSalesId(String rmsSalesId) {
        if (rmsSalesId == null) {
            throw new IllegalArgumentException("rmsSalesId == null");
        }
        this.rmsSalesId = rmsSalesId;
    }

    public boolean hasRmsSalesId() {
        return rmsSalesId != null;
    }

    public int getInterestRungNumber() {
        return interestRungNumber;
    }

    public void setInterestRungNumber(int interestRungNumber) {
        this.interestRungNumber = interestRungNumber;
    }

    public boolean isUsingOppositeSpotSide() {
        return usingOppositeSpotSide;
    }

    public void setUsingOppositeSpotSide(boolean usingOppositeSpotSide) {
        // Travels in the request layout only for SWAP; the full layout always carries it.
        this.usingOppositeSpotSide = usingOppositeSpotSide;
    }

    public boolean isRateOverridden() {
        return rateOverridden;
    }

    public void setRateOverridden(boolean rateOverridden) {
        this.rateOverridden = rateOverridden;
    }

    public boolean isMarkupOverridden() {
        return markupOverridden;
    }

    public void setMarkupOverridden(boolean markupOverridden) {
        this.markupOverridden = markupOverridden;
    }

    public int getNumberOfInterpolatedRungs() {
        return numberOfInterpolatedRungs;
    }

    public void setNumberOfInterpolatedRungs(int numberOfInterpolatedRungs) {
        this.numberOfInterpolatedRungs = numberOfInterpolatedRungs;
    }

    /**
     * The setter accepts null and readExternal can store null, so test isLegalEntitySpecified
     * first. This getter throws IllegalStateException rather than the RuntimeException used
     * elsewhere.
     */
    public String getLegalEntity() {

        if (legalEntity == null) {
            throw new IllegalStateException("legalEntity is not specified");
        }

        return legalEntity;
    }

    public void setLegalEntity(String legalEntity) {
        this.legalEntity = legalEntity;
    }

    public boolean isLegalEntitySpecified() {
        return legalEntity != null;
    }

    public String formatRequestDetails() {

        // Builds a one-line summary straight from the fields, so unset values print as null rather
        // than throwing. product must be set, though, because the OUTRIGHT/SWAP checks call
        // product.equals.
        String requestDetails = "[Trade: " + dealerUserId + "/" + tradeRequestType + "/" + requestRef + "/" + clientReference + "/" + source + "/" + tradeAction;

        String productDetails = requestDetails +
                ", product: " + ccyPair + " " + tradeCcy + " " + product + " " + clientPk + "/" + pricingClientPk + "/" + liquidityUsageClientPk;

        if (ndf) {
            productDetails += ", ndf: " + ndfFixingDate;
        }

        if (clientSuppliedPrice) {
            productDetails += ", client rate";
        }

        if (interestPricing) {
            productDetails += ", interest: " + interestRungNumber + "/" + numberOfInterpolatedRungs;
        }

        String rateDetails = productDetails +
                ", spot: " + spotClientRate + "/" + spotTraderRate + " (" + spotValueDate + ")";

        // A SPOT trade prints spot rates only, OUTRIGHT adds the near leg, and SWAP adds both near
        // and far.
        if (product.equals(Product.OUTRIGHT) || product.equals(Product.SWAP)) {

            rateDetails += ", near: " + nearClientRate + "/" + nearTraderRate + " (" + nearValueDate + ")";
        }

        if (product.equals(Product.SWAP)) {

            rateDetails += ", far: " + farClientRate + "/" + farTraderRate + " (" + farValueDate + ")";

        }

        String flagDetails = rateDetails +
                ", rfs/pi: " + rfs + "/" + spotPI + "/" + fwdPI;

        String riskDetails = flagDetails +
                ", spot risk: " + spotTraderLocation + "/" + spotTraderId + "/" + spotBook;

        // Forward risk details follow the same product rule as the forward group in the request
        // layout.
        if (product.equals(Product.OUTRIGHT) || product.equals(Product.SWAP)) {
            riskDetails = riskDetails +
                    ", fwd risk: " + forwardTraderLocation + "/" + forwardTraderId + "/" + forwardBook + "/" + forwardRoutingInfo;
        }

        return riskDetails;
    }

    public String toString() {
        // Formatting is left to Stringifier. The near leg and forward points are added for
        // OUTRIGHT and SWAP, the far leg and swap points for SWAP only, and an unset product
        // throws NullPointerException.
        Stringifier stringifier = new Stringifier(this);

        stringifier.add("tradeId", tradeId);
        stringifier.add("state", state);
        stringifier.add("product", product);
        stringifier.add("ccyPair", ccyPair);
        stringifier.add("tradeCcy", tradeCcy);
        stringifier.add("clientReference", clientReference);
        stringifier.add("tradeInputTime", tradeInputTime);
        stringifier.add("dealerUserId", dealerUserId);
        stringifier.add("clientPk", clientPk);
        stringifier.add("pricingClientPk", pricingClientPk);
        stringifier.add("liquidityUsageClientPk", liquidityUsageClientPk);
        stringifier.add("bankNearLeftAmount", bankNearLeftAmount);
        stringifier.add("bankNearRightAmount", bankNearRightAmount);
        stringifier.add("spotValueDate", spotValueDate);

        if (product.equals(Product.OUTRIGHT) || product.equals(Product.SWAP)) {
            stringifier.add("nearValueDate", nearValueDate);
            stringifier.add("nearClientRate", nearClientRate);
            stringifier.add("forwardPoints", forwardPoints);
        }

        if (product.equals(Product.SWAP)) {
            stringifier.add("bankFarLeftAmount", bankFarLeftAmount);
            stringifier.add("bankFarRightAmount", bankFarRightAmount);
            stringifier.add("farValueDate", farValueDate);
            stringifier.add("farClientRate", farClientRate);
            stringifier.add("swapPoints", swapPoints);
        }

        stringifier.add("legalEntity", legalEntity);

        return stringifier.toString();
    }

    /**
     * Not in either layout, so a decoded trade always reports false here until setFix is called.
     */
    public boolean isFix() {
        return isFix;
    }

    public void setFix(boolean isFix) {
        this.isFix = isFix;
    }

    /**
     * Separate from isFboBreakout, which reads comments instead. Neither this flag nor sspDeal is
     * encoded, so both are false after decoding.
     */
    public boolean isFboDeal() {
        return fboDeal;
    }

    public void setFboDeal(boolean fboDeal) {
        this.fboDeal = fboDeal;
    }

    public boolean isSspDeal() {
        return sspDeal;
    }

    public void setSspDeal(boolean sspDeal) {
        this.sspDeal = sspDeal;
    }
}
