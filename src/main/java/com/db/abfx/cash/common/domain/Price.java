package com.db.abfx.cash.common.domain;

import com.db.abfx.cash.common.domain.liquidity.FwdLiquidity;
import com.db.abfx.cash.common.domain.liquidity.SpotLiquidity;
import com.db.abfx.cash.common.service.rounder.PriceRounder;
import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.tradingplus.common.domain.Ccy;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.MarketSide;
import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.system.Registry;
import com.db.tradingplus.common.util.Stringifier;
import com.db.tradingplus.common.util.Utilities;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Price with a currency pair, product and possibly two dates.
 */
public class Price implements Cloneable {

    /** Currency Pair. */
    private CcyPair ccyPair;

    /**
     * Currency of the leg amounts. The getter and setter reject null, but the comparisons below
     * read the field directly.
     */
    private Ccy amountCcy;

    /** Client id. */
    private ClientPK clientPK;

    /**
     * {@link ClientPK} used in {@link RateComponents#getPriceConfig() price
     * configuration} for shading (usage).
     */
    private ClientPK liquidityUsageClientPK;

    /** Product. */
    private Product product;

    /** True if core price. */
    private boolean corePrice;

    /** True if bid leg is tradable. */
    private boolean bidTradable;

    /** True if ask leg is tradable. */
    private boolean askTradable;

    /** True if the price is valid. */
    private boolean valid = true;

    /** Price leg of the {@link Product#SPOT} {@link Price} if this is one. */
    private PriceLeg spotLeg;

    /** Price leg of the {@link Product#OUTRIGHT} {@link Price} if this is one. */
    private PriceLeg outrightLeg;

    /**
     * Price leg for the near {@link Product#SWAP} {@link Price} if this is one.
     */
    private PriceLeg nearSwapLeg;

    /**
     * Price leg for the far {@link Product#SWAP} {@link Price} if this is one.
     */
    private PriceLeg farSwapLeg;

    /** Number of decimals of a spot pip. */
    private int spotTicksize;

    /** Spot rounding used for reflex prices. */
    private double reflexSpotRounding;

    /** Number of decimals (pips) for the trader spot. */
    private int traderSpotDecimals;

    /** Number of extra decimals (pips) for the non-wlc sales spot. */
    private int salesExtraDecimals;

    /** Indicates if buy low/sell high is applied */
    private boolean isWlcSpreadApplied;

    /** Number of additional decimals (pips) for the buy low/sell high spot. */
    private int wlcExtraDecimals;

    /** Number of decimals for the swap points when using the ticksize table. */
    private int fwdTickSize;

    /**
     * Additional number of decimals for the fwd points when not using the
     * ticksize table.
     */
    private int fwdPointsDecimals;

    /** Timestamp at which the client price was received. */
    private long clientPriceReceivedTimestamp;

    /** Timestamp at which the client trade was requested. */
    private long clientTradeRequestedTimestamp;

    /** The first reason recorded to explain why this price is not valid. */
    private String invalidityReason;

    /**
     * Id for the {@link SpotRate} used to build this {@link Price}.
     */
    private String spotRateId;

    /**
     * Id for the shade set used in {@link #rateComponents} for this price.
     */
    private String shadeId;

    /**
     * Id for the {@link QuoteSet} used to build this {@link Price}.
     */
    private String fwdQuoteSetId;

    /**
     * True if the swap has a zero NPV for the settlement.
     */
    private boolean zeroNpvSwap;

    /** Round swap points if provided after the markup. */
    private boolean roundSwap;

    /** Rate components of the price. */
    private RateComponents rateComponents;

    /** Original quote set. */
    private QuoteSet quoteSet;

    /** Spot liquidity used to build this price. */
    private SpotLiquidity spotLiquidity;

    /** Forward liquidity used to build this price. */
    private FwdLiquidity fwdLiquidity;
    
    /** Price stack used to build this price. */
    private PriceStack priceStack;

    /**
     * The sales mark-up should be rounded by the aggregated reflex markup minimums before adding client shade.
     */
    private boolean roundSalesMarkupByArm;

    /**
     * Same as above but for WLC mark-up. See sales mark-up for details.
     */
    private boolean roundWlcMarkupByArm;

    /** is Bid rate overridden */
    private boolean isBidOverridden = false;

    /** is Ask rate overridden */
    private boolean isAskOverridden = false;

    /** Override rate for Bid */
    private double bidOverriddenClientRate;

    /** Override rate for Ask */
    private double askOverriddenClientRate;

    /** is mark up overridden. Applies to both bid and offer legs */
    private boolean markupOverridden;

    /**
     * Creates a clone of this one. Clones the spot liquidity and the price legs; all other references are shared.
     * 
     * @return a clone
     */
    public Object clone() {
        // Only the spot liquidity and the four legs are cloned. Forward liquidity, price stack,
        // rate components and quote set stay shared, so changing them through either copy shows in
        // both.
        try {
            Price clone = (Price) super.clone();
            if (spotLiquidity != null) {
                clone.spotLiquidity = (SpotLiquidity) spotLiquidity.clone();
            }
            if (spotLeg != null) {
                clone.spotLeg = (PriceLeg) spotLeg.clone();
            }
            if (outrightLeg != null) {
                clone.outrightLeg = (PriceLeg) outrightLeg.clone();
            }
            if (nearSwapLeg != null) {
                clone.nearSwapLeg = (PriceLeg) nearSwapLeg.clone();
            }
            if (farSwapLeg != null) {
                clone.farSwapLeg = (PriceLeg) farSwapLeg.clone();
            }
            return clone;
        } catch (CloneNotSupportedException cnse) {
            throw new RuntimeException("Price.clone() failed", cnse);
        }
    }
    
    /**
     * Returns true if the given client rate is rounded at this price's spot rounding.
     * 
     * @param clientRate the client rate to test rounding
     * 
     * @return true if the given client rate is rounded, false otherwise
     */
    public boolean isClientRateRounded(double clientRate) {
        // The tolerance of 1e-12 absorbs floating-point error, so a rate equal to its rounded
        // value only up to binary noise still counts as rounded. The precision comes from
        // getSpotDecimals, which follows the WLC flag and any price stack.
        double roundedRate = ((PriceRounder) Registry.getInstance().lookup("PriceRounder")).round(clientRate, Math.pow(10, -getSpotDecimals()));        
        return Utilities.compare(clientRate, roundedRate, 1e-12) == 0;
    }
    
    /**
     * Saves overridden client rate and sets is overridden flag to true for given market side
     * @param clientRate the overridden client rate
     * @param side the market side to override
     */
    public void setOverriddenClientRate(double clientRate, MarketSide side){
        // A null or other side is ignored. The override flags are only ever set to true in this
        // class, so once set, an override stays in place.
        if(side == MarketSide.BID){
            bidOverriddenClientRate = clientRate;
            isBidOverridden = true;
        }else if(side == MarketSide.ASK){
            askOverriddenClientRate = clientRate;
            isAskOverridden = true;
        }
    }
    
    /**
     * Indicates whether the given market side is overridden or not.
     * @param side the market side to query
     * @return true if the rate of the side is overridden
     */
    public boolean isRateOverridden(MarketSide side){
        if(side == MarketSide.BID){
            return isBidOverridden;
        }else if(side == MarketSide.ASK){
            return isAskOverridden;
        }
        return false;
    }

    /**
     * Returns the client rate to show to user
     * @param side the market side to query
     * @return the overridden client rate of the side
     */
    public double getOverriddenClientRate(MarketSide side) {
        if (side == MarketSide.BID) {
            return bidOverriddenClientRate;
        } else if (side == MarketSide.ASK) {
            return askOverriddenClientRate;
        }   
        
        // Unlike isRateOverridden, which answers false, an unsupported or null side throws here.
        throw new RuntimeException("Market side " + side + " is not supported");
    }

	/**
	 * Use to check if the markup is overridden
	 * @return markupOverridden
	 */
	public boolean isMarkupOverridden() {
		return markupOverridden;
	}

	/**
	 * @param markupOverridden to set
	 */
	public void setMarkupOverridden(boolean markupOverridden) {
		this.markupOverridden = markupOverridden;
	}

	/**
     * @return ccyPair
     */
    public CcyPair getCcyPair() {
        // Fails fast with a named message when the pair has not been set, instead of a
        // NullPointerException later.
        if (ccyPair == null) {
            throw new RuntimeException("ccyPair == null");
        }
        return ccyPair;
    }

    /**
     * @param ccyPair to set
     */
    public void setCcyPair(CcyPair ccyPair) {
        if (ccyPair == null) {
            throw new RuntimeException("ccyPair == null");
        }
        this.ccyPair = ccyPair;
    }

    /**
     * @return clientPK
     */
    public ClientPK getClientPK() {
        if (clientPK == null) {
            throw new RuntimeException("clientPK == null");
        }
        return clientPK;
    }

    /**
     * @param clientPK to set
     */
    public void setClientPK(ClientPK clientPK) {
        if (clientPK == null) {
            throw new RuntimeException("clientPK == null");
        }
        this.clientPK = clientPK;
    }

    /**
     * Returns {@link #liquidityUsageClientPK}; throws if it is not set.
     * 
     * @see PriceConfigManager
     * @see PriceConfig
     * 
     * @return ClientPK the liquidity usage clientPK
     */
    public ClientPK getLiquidityUsageClientPK() {
        if (liquidityUsageClientPK == null) {
            throw new RuntimeException("liquidityUsageClientPK == null");
        }
        return liquidityUsageClientPK;
    }

    /**
     * Sets {@link #liquidityUsageClientPK}.
     * 
     * @param liquidityUsageClientPK to set
     * 
     * @see PriceConfigManager
     * @see PriceConfig
     */
    public void setLiquidityUsageClientPK(ClientPK liquidityUsageClientPK) {
        if (liquidityUsageClientPK == null) {
            throw new RuntimeException("liquidityUsageClientPK == null");
        }
        this.liquidityUsageClientPK = liquidityUsageClientPK;
    }

    /**
     * @return reflexSpotRounding
     */
    public double getReflexSpotRounding() {
        // A price stack takes precedence over the stored rounding. isShowingHalfPip returns false
        // whenever a stack is present, so the methods reading the field directly never reach it in
        // that case.
        if (priceStack != null) {
            return priceStack.getRounding();
        }
        return reflexSpotRounding;
    }

    /**
     * Sets spot rounding to be used for reflex prices.
     * 
     * @param reflexSpotRounding to set
     */
    public void setReflexSpotRounding(double reflexSpotRounding) {
        this.reflexSpotRounding = reflexSpotRounding;
    }

    /**
     * @return spotLeg
     */
    public PriceLeg getSpotLeg() {
        return spotLeg;
    }

    /**
     * @param spotLeg to set
     */
    public void setSpotLeg(PriceLeg spotLeg) {
        this.spotLeg = spotLeg;
    }

    /**
     * @return corePrice
     */
    public boolean isCorePrice() {
        return corePrice;
    }

    /**
     * @param corePrice to set
     */
    public void setCorePrice(boolean corePrice) {
        this.corePrice = corePrice;
    }

    /**
     * @return farSwapLeg
     */
    public PriceLeg getFarSwapLeg() {
        return farSwapLeg;
    }

    /**
     * @param farSwapLeg to set
     */
    public void setFarSwapLeg(PriceLeg farSwapLeg) {
        this.farSwapLeg = farSwapLeg;
    }

    /**
     * @return fwdTicksize
     */
    public int getFwdTickSize() {
        return fwdTickSize;
    }

    /**
     * @param fwdTicksize to set
     */
    public void setFwdTickSize(int fwdTicksize) {
        this.fwdTickSize = fwdTicksize;
    }

    /**
     * Returns the forward pip factor.
     * 
     * @return (10 ^ -{@link #getFwdTickSize()})
     */
    public double getFwdPipFactor() {
        // For example, fwdTickSize 4 gives 0.0001.
        return Math.pow(10, -fwdTickSize);
    }

    /**
     * Computes the outright rounding factor.
     * 
     * @return the outright rounding factor
     */
    public double getOutrightRounding() {
        // For example, fwdTickSize 4 + fwdPointsDecimals 2 gives 10^-6.
        return Math.pow(10, -getOutrightPriceDecimals());
    }

    /**
     * Computes the spot rounding for the final client rate.
     * 
     * @param extra true if computing the spot rounding for WLC, false for sales
     * @return the spot rounding factor
     */
    public double getSpotRounding(boolean extra) {
        int numberOfDecimals = spotTicksize + getExtraDecimals(extra);
        // isShowingHalfPip is only evaluated when there are no extra decimals, so an invalid
        // reflex rounding throws only on that path. The field is read directly, but this branch is
        // reachable only without a price stack, because isShowingHalfPip is then false. Otherwise,
        // for example, spotTicksize 4 with extra 1 gives 10^-5 = 0.00001.
        if (getExtraDecimals(extra) == 0 && isShowingHalfPip()) {
            return reflexSpotRounding;
        } else {
            return Math.pow(10, -numberOfDecimals);
        }
    }

    /**
     * Computes the spot rounding for the final non-WLC client rate. For the WLC rate, use {@link #getSpotRounding(boolean)}.
     * 
     * @return the spot rounding factor
     */
    public double getSpotRounding() {
        return getSpotRounding(false);
    }

    /**
     * Computes the spot rounding to use when adding the outright points.
     * 
     * @param extra true to get WLC spot rounding for the outright, false for sales
     * 
     * @return the spot rounding factor
     */
    public double getSpotRoundingForOutright(boolean extra) {
        int numberOfDecimals = spotTicksize + getExtraDecimals(extra);
        // Spot precision is capped at the outright precision so adding forward points cannot need
        // more decimals than the outright carries. For example, spotTicksize 4 + extra 2 = 6,
        // capped at fwdTickSize 4 + fwdPointsDecimals 1 = 5, gives 0.00001.
        if (getOutrightPriceDecimals() < numberOfDecimals) {
            numberOfDecimals = getOutrightPriceDecimals();
        }
        if (getExtraDecimals(extra) == 0 && isShowingHalfPip()) {
            return reflexSpotRounding;
        } else {
            return Math.pow(10, -numberOfDecimals);
        }
    }

    /**
     * Computes the sales spot rounding to use when adding the outright points.
     * 
     * @return the spot rounding factor
     */
    public double getSpotRoundingForOutright() {
        return getSpotRoundingForOutright(false);
    }

    /**
     * @return nearSwapLeg
     */
    public PriceLeg getNearSwapLeg() {
        return nearSwapLeg;
    }

    /**
     * @param nearSwapLeg to set
     */
    public void setNearSwapLeg(PriceLeg nearSwapLeg) {
        this.nearSwapLeg = nearSwapLeg;
    }

    /**
     * @return outrightLeg
     */
    public PriceLeg getOutrightLeg() {
        return outrightLeg;
    }

    /**
     * @param outrightLeg to set
     */
    public void setOutrightLeg(PriceLeg outrightLeg) {
        this.outrightLeg = outrightLeg;
    }

    /**
     * @return spotTicksize
     */
    public int getSpotTicksize() {
        return spotTicksize;
    }

    /**
     * @param spotTicksize to set
     */
    public void setSpotTicksize(int spotTicksize) {
        this.spotTicksize = spotTicksize;
    }

    /**
     * Computes the spot pip factor.
     * 
     * @return <code>10 ^ -spotTicksize</code>
     */
    public double getSpotPipFactor() {
        // For example, spotTicksize 4 gives 0.0001.
        return Math.pow(10, -spotTicksize);
    }

    /**
     * Returns the amount decimals for a given ccy.
     * 
     * @param ccy Ccy
     * 
     * @return the amount decimals
     */
    public int getAmountDecimals(Ccy ccy) {
        // Rate components and their price config must be set before this is called.
        return rateComponents.getPriceConfig().getAmountDecimals(ccy);
    }

    /**
     * Set both tradable flags to given flag.
     * 
     * @param tradable true if both legs are tradable
     */
    public void setTradable(boolean tradable) {
        bidTradable = tradable;
        askTradable = tradable;
    }

    /**
     * @return true if bid and ask are both tradable
     */
    public boolean isTradable() {
        // All three flags and validity must hold, and any price stack must itself be tradable. The
        // one-sided isTradable(MarketSide) checks only the side flag and validity.
        return bidTradable && askTradable && valid && (priceStack == null || priceStack.isTradable());
    }

    /**
     * Sets the tradable flag of a given side. Side <code>null</code> is treated as ask.
     * 
     * @param tradable true if the given side is tradable
     * @param side     MarketSide (can be null)
     */
    public void setTradable(boolean tradable, MarketSide side) {
        if (side == MarketSide.BID) {
            bidTradable = tradable;
        } else {
            askTradable = tradable;
        }
    }

    /**
     * @param side to query
     * @return true if the side is tradable
     */
    public boolean isTradable(MarketSide side) {
        // A null side is treated as ask, matching setTradable.
        if (side == MarketSide.BID) {
            return bidTradable && valid;
        } else {
            return askTradable && valid;
        }
    }

    /**
     * @return product
     */
    public Product getProduct() {
        return product;
    }

    /**
     * @param product to set
     */
    public void setProduct(Product product) {
        this.product = product;
    }

    /**
     * Returns true if the {@link #product} is {@link Product#SPOT}.
     * 
     * @return true if the {@link #product} is {@link Product#SPOT}.
     */
    public boolean isSpot() {
        // The product must be set, or a NullPointerException is thrown.
        return product.equals(Product.SPOT);
    }

    /**
     * @return clientPriceReceivedTimestamp
     */
    public long getClientPriceReceivedTimestamp() {
        return clientPriceReceivedTimestamp;
    }

    /**
     * @param clientPriceReceivedTimestamp to set
     */
    public void setClientPriceReceivedTimestamp(long clientPriceReceivedTimestamp) {
        this.clientPriceReceivedTimestamp = clientPriceReceivedTimestamp;
    }

    /**
     * @return clientTradeRequestedTimestamp
     */
    public long getClientTradeRequestedTimestamp() {
        return clientTradeRequestedTimestamp;
    }

    /**
     * @param clientTradeRequestedTimestamp to set
     */
    public void setClientTradeRequestedTimestamp(long clientTradeRequestedTimestamp) {
        this.clientTradeRequestedTimestamp = clientTradeRequestedTimestamp;
    }

    /**
     * @return salesExtraDecimals
     */
    public int getSalesExtraDecimals() {
        return salesExtraDecimals;
    }

    /**
     * @param salesExtraDecimals to set
     */
    public void setSalesExtraDecimals(int salesExtraDecimals) {
        this.salesExtraDecimals = salesExtraDecimals;
    }

    /**
     * @return Number of decimals that the trader rate should be shown to; the price stack's display decimals if
     *         there is a price stack.
     */
    public int getTraderSpotDecimals() {
        // A price stack's display decimals override the stored trader decimals; the setter's value
        // is then ignored.
        if (priceStack != null) {
            return priceStack.getDisplayDecimals();
        }
        return traderSpotDecimals;
    }

    /**
     * @param traderDecimals to set
     */
    public void setTraderSpotDecimals(int traderDecimals) {
        traderSpotDecimals = traderDecimals;
    }

    /**
     * @return wlcExtraDecimals
     */
    public int getWlcExtraDecimals() {
        return wlcExtraDecimals;
    }

    /**
     * @param wlcExtraDecimals to set
     */
    public void setWlcExtraDecimals(int wlcExtraDecimals) {
        this.wlcExtraDecimals = wlcExtraDecimals;
    }

    /**
     * Sets the extra decimals for sales or WLC depending on the <code>wlc</code> flag.
     * 
     * @param spot      extra decimals to set
     * @param wlc flag
     */
    public void setExtraDecimals(int spot, boolean wlc) {
        if (wlc) {
            setWlcExtraDecimals(spot);
        } else {
            setSalesExtraDecimals(spot);
        }
    }

    /**
     * Returns the sales or WLC extra decimals depending on the <code>wlc</code> flag
     * 
     * @param wlc flag
     * @return extra decimals for sales or WLC depending on the <code>wlc</code> flag
     */
    public int getExtraDecimals(boolean wlc) {
        return wlc ? getWlcExtraDecimals() : getSalesExtraDecimals();
    }

    /**
     * @return true if the reflex spot rounding is 5 units of the last trader decimal, false if it is 1 unit; always
     *         false if there is a price stack
     * @throws RuntimeException if the reflex spot rounding is neither
     */
    public boolean isShowingHalfPip() {
        if (priceStack != null) {
            return false;
        }
        // Scales the rounding to units of the last trader decimal; adding 0.5 and truncating
        // rounds to the nearest integer, so binary error such as 4.9999999 still counts as 5. For
        // example, with 5 trader decimals a rounding of 0.00005 gives 5 (half pip) and 0.00001
        // gives 1. With 4 decimals a rounding of 0.00005 gives 1, not 5. traderSpotDecimals must
        // lie in 0..10 or the powers lookup throws ArrayIndexOutOfBoundsException.
        int pipDecimals = (int) (reflexSpotRounding * powers[traderSpotDecimals] + 0.5);
        switch (pipDecimals) {
        case 1:
            return false;
        case 5:
            return true;
        default:
            // BigDecimal is used only to build the error message, so the rejected rounding shows
            // at the trader scale next to the integer the fast path computed.
            String scaledRounding = new BigDecimal(reflexSpotRounding).setScale(traderSpotDecimals, BigDecimal.ROUND_HALF_UP)
                    .toString();
            throw new RuntimeException("Invalid spot rounding " + reflexSpotRounding + " for " + ccyPair + " (trader decimals: " +
                    traderSpotDecimals + ", scaled value: " + scaledRounding + ", fast rounding:" + pipDecimals + ")");
        }
    }

    /**
     * Computes the number of decimals for the spot rate including the fractional digit if there is one. Wlc spot
     * decimals are used if {@link #isWlcSpreadApplied()}.
     * 
     * @return the number of decimals
     */
    public int getSpotDecimals() {
        // With a price stack, neither the WLC flag nor the extra decimals apply.
        if (priceStack != null) {
            return priceStack.getDisplayDecimals();
        }

        // figure out decimals
        int extraDecimals = isWlcSpreadApplied ? wlcExtraDecimals : salesExtraDecimals;
        // A half-pip digit already takes one of the extra decimals, so one is taken off. For
        // example, with trader decimals 5, a rounding of 0.00005 and sales extra 1, the result is
        // 5 + 0 = 5. Without the half pip, trader decimals 4 and extra 1 also give 5.
        if (isShowingHalfPip() && extraDecimals > 0) {
            extraDecimals--;
        }
        return traderSpotDecimals + extraDecimals;
    }

    /**
     * Indicates if buy low/sell high is applied.
     * 
     * @return true if buy low/sell high is applied
     */
    public boolean isWlcSpreadApplied() {
        return isWlcSpreadApplied;
    }

    /**
     * Sets whether buy low/sell high is applied for well defined rate
     * 
     * @param isWlcSpreadApplied flag
     */
    public void setWlcSpreadApplied(boolean isWlcSpreadApplied) {
        this.isWlcSpreadApplied = isWlcSpreadApplied;
    }

    /**
     * @return fwdPointsDecimals
     */
    public int getFwdPointsDecimals() {
        return fwdPointsDecimals;
    }

    /**
     * @param fwdPointsDecimals to set
     */
    public void setFwdPointsDecimals(int fwdPointsDecimals) {
        this.fwdPointsDecimals = fwdPointsDecimals;
    }

    /**
     * Returns the total number of decimals of the outright price.
     * 
     * @return {@link #fwdTickSize} + {@link #fwdPointsDecimals}
     */
    public int getOutrightPriceDecimals() {
        return fwdTickSize + fwdPointsDecimals;
    }

    /**
     * @return true if the swap product has a zero NPV for the settlement
     * @throws RuntimeException if not a swap product
     */
    public boolean isZeroNpvSwap() {
        // Only a SWAP may be queried. The setter does not check the product, so the flag can be
        // stored before the product is set.
        if (product != Product.SWAP) {
            throw new RuntimeException("Not a SWAP product " + product);
        }
        return zeroNpvSwap;
    }

    /**
     * Sets the zero NPV flag.
     * 
     * @param zeroNpvSwap to set
     */
    public void setZeroNpvSwap(boolean zeroNpvSwap) {
        this.zeroNpvSwap = zeroNpvSwap;
    }

    /**
     * @return true if the swap product should be rounded
     */
    public boolean isRoundSwap() {
        // Same product check as isZeroNpvSwap; setRoundSwap accepts the flag for any product.
        if (product != Product.SWAP) {
            throw new RuntimeException("Not a SWAP product " + product);
        }
        return roundSwap;
    }

    /**
     * Sets the swap points to be rounded when marked-up.
     * 
     * @param round the flag to set
     */
    public void setRoundSwap(boolean round) {
        roundSwap = round;
    }

    /**
     * @return true if the price is valid
     */
    public boolean isValid() {
        return valid;
    }

    /**
     * Sets the validity of the price.
     * 
     * @param valid the validity to set
     */
    public void setValid(boolean valid) {
        this.valid = valid;
        // Only a change to valid clears the reason; marking a price invalid keeps the reason
        // already stored.
        if (valid) {
            // a valid price has no invalidity reason
            invalidityReason = null;
        }
    }

    /**
     * Makes the {@link Price} invalid.
     * 
     * @param invalidityReason to set
     */
    public void setInvalid(String invalidityReason) {
        // setValid(false) leaves any earlier reason in place, so the reason passed here is kept
        // only if none was recorded before.
        setValid(false);
        setInvalidityReason(invalidityReason);
    }

    /**
     * @return the invalidityReason
     */
    public String getInvalidityReason() {
        return invalidityReason;
    }

    /**
     * Sets the reason why the price is invalid, unless a reason is already set.
     * 
     * @param invalidityReason to set
     */
    public void setInvalidityReason(String invalidityReason) {
        // The first reason wins. To record a different one, setValid(true) must be called first,
        // since that clears the reason.
        if (this.invalidityReason == null) {
            this.invalidityReason = invalidityReason;
        }
    }

    /**
     * Returns the sales swap points, far date minus near date.
     * 
     * Near leg {@link PriceLeg#getSalesSwapPoints(MarketSide side)} with opposite
     * <code>side</code>. Far leg
     * {@link PriceLeg#getSalesSwapPoints(MarketSide side)} with same
     * <code>side</code>, except if far date is before spot date: then far leg
     * with opposite side.
     * 
     * @param side for which to compute the swap points.
     * @param wlc true for WLC swap points, false for sales
     * 
     * @return the swap points, far date minus near date.
     * @throws IllegalStateException if {@link #product} is not {@link Product#SWAP}
     */
    public double getSalesSwapPoints(MarketSide side, boolean wlc) {
        if (product != Product.SWAP) {
            throw new IllegalStateException("Invalid product " + product);
        }
        // The near leg is priced on the opposite side. The far leg uses the same side unless its
        // value date is before the spot leg's value date, in which case it is inverted too. The
        // spot leg must be set even for a swap, and side must be non-null, or a
        // NullPointerException is thrown.
        double nearLeg = getNearSwapLeg().getSalesSwapPoints(side.invert(), wlc);
        boolean phisicalSwap = getFarSwapLeg().getValueDate().before(spotLeg.getValueDate());
        double farLeg = getFarSwapLeg().getSalesSwapPoints(phisicalSwap ? side.invert() : side, wlc);
        return farLeg - nearLeg;
    }

    /**
     * Swap points visible to a client, with WLC applied.
     * 
     * @param side for which to compute the swap points.
     * 
     * @return sales swap points
     * 
     * @see #getSalesSwapPoints(MarketSide, boolean)
     */
    public double getSwapPoints(MarketSide side) {
        return getSalesSwapPoints(side, true);
    }

    /**
     * Returns the trader swap points, far date minus near date.
     * 
     * Near leg {@link PriceLeg#getTraderSwapPoints(MarketSide side)} with opposite
     * <code>side</code>. Far leg
     * {@link PriceLeg#getTraderSwapPoints(MarketSide side)} with same
     * <code>side</code>, except if far date is before spot date: then far leg
     * with opposite side.
     * 
     * @param side for which to compute the swap points
     * 
     * @return the swap points, far date minus near date.
     * @throws IllegalStateException if {@link #product} is not {@link Product#SWAP}
     */
    public double getTraderSwapPoints(MarketSide side) {
        if (product != Product.SWAP) {
            throw new IllegalStateException("Invalid product " + product);
        }
        // Same side rules as getSalesSwapPoints: near leg inverted, far leg inverted only when its
        // value date is before the spot value date. Here the trader points of both legs are
        // subtracted, far minus near.
        double nearLeg = getNearSwapLeg().getTraderSwapPoints(side.invert());
        boolean phisicalSwap = getFarSwapLeg().getValueDate().before(spotLeg.getValueDate());
        double farLeg = phisicalSwap ? getFarSwapLeg().getTraderSwapPoints(side.invert()) : getFarSwapLeg().getTraderSwapPoints(side);
        return farLeg - nearLeg;
    }

    /**
     * Getter method.
     * 
     * @return the underlying amountCcy
     */
    public Ccy getAmountCcy() {
        if (amountCcy == null) {
            throw new RuntimeException("amountCcy is null");
        }
        return amountCcy;
    }

    /**
     * Setter method.
     * 
     * @param amountCcy - type Ccy
     */
    public void setAmountCcy(Ccy amountCcy) {
        if (amountCcy == null) {
            throw new RuntimeException("amountCcy is null");
        }
        this.amountCcy = amountCcy;
    }

    /**
     * Returns true if the amount is denoted in base ccy of currency pair.
     * 
     * @return true if the amount is denoted in base ccy of currency pair.
     */
    public boolean isAmountInBaseCcy() {
        // Reads the fields directly, so an unset amount currency or pair causes a
        // NullPointerException here.
        return amountCcy.equals(ccyPair.getBaseCcy());
    }

    /**
     * Returns true if the amount is denoted in quoted ccy of currency pair.
     * 
     * @return true if the amount is denoted in quoted ccy of currency pair.
     */
    public boolean isAmountInQuotedCcy() {
        return amountCcy.equals(ccyPair.getQuotedCcy());
    }

    /**
     * @return rateComponents
     */
    public RateComponents getRateComponents() {
        return rateComponents;
    }

    /**
     * Sets the rate components.
     * 
     * @param rateComponents to set
     */
    public void setRateComponents(RateComponents rateComponents) {
        this.rateComponents = rateComponents;
    }

    /**
     * @return quoteSet
     */
    public QuoteSet getQuoteSet() {
        return quoteSet;
    }

    /**
     * @param quoteSet to set
     */
    public void setQuoteSet(QuoteSet quoteSet) {
        this.quoteSet = quoteSet;
    }

    /**
     * @return fwdLiquidity
     */
    public FwdLiquidity getFwdLiquidity() {
        return fwdLiquidity;
    }

    /**
     * @param fwdLiquidity to set
     */
    public void setFwdLiquidity(FwdLiquidity fwdLiquidity) {
        this.fwdLiquidity = fwdLiquidity;
    }

    /**
     * @return spotLiquidity
     */
    public SpotLiquidity getSpotLiquidity() {
        return spotLiquidity;
    }

    /**
     * @param spotLiquidity to set
     */
    public void setSpotLiquidity(SpotLiquidity spotLiquidity) {
        this.spotLiquidity = spotLiquidity;
    }

    /**
     * @return priceStack
     */
    public PriceStack getPriceStack() {
        return priceStack;
    }

    /**
     * @param priceStack to set
     */
    public void setPriceStack(PriceStack priceStack) {
        this.priceStack = priceStack;
    }

    /**
     * Returns true if this is a Yen trade
     * 
     * @return true if both the quoted currency and the amount currency are Yen, false otherwise
     */
    public boolean isYenTrade() {
        // True only when the amount is in the quoted currency and that currency is JPY; a JPY base
        // amount does not count.
        return ccyPair.getQuotedCcy().equals(amountCcy) && amountCcy.equals(Ccy.createCcy("JPY"));
    }

    /**
     * Indicates whether the sales or WLC mark-up for this price should be rounded by the arm.
     * 
     * @param wlc true for the WLC mark-up, false for the sales mark-up
     * @return true if the selected mark-up should be rounded by the arm
     */
    public boolean isRoundMarkupByArm(boolean wlc) {
        return wlc ? roundWlcMarkupByArm : roundSalesMarkupByArm;
    }

    /**
     * Sets whether the sales or WLC mark-up for this price should be rounded by the arm.
     * 
     * @param wlc true for the WLC mark-up, false for the sales mark-up
     * @param roundWlcMarkupByArm the flag to set
     */
    public void setRoundMarkupByArm(boolean wlc, boolean roundWlcMarkupByArm) {
        // The second argument sets either flag, depending on wlc, despite its name.
        if (wlc) {
            this.roundWlcMarkupByArm = roundWlcMarkupByArm;
        } else {
            this.roundSalesMarkupByArm = roundWlcMarkupByArm;
        }
    }

    /**
     * @return the spotRateId
     */
    public String getSpotRateId() {
        return spotRateId;
    }

    /**
     * @param spotRateId the spotRateId to set
     */
    public void setSpotRateId(String spotRateId) {
        this.spotRateId = spotRateId;
    }

    /**
     * @return the shadeId
     */
    public String getShadeId() {
        return shadeId;
    }

    /**
     * @param shadeId the shadeId to set
     */
    public void setShadeId(String shadeId) {
        this.shadeId = shadeId;
    }

    /**
     * @return the fwdQuoteSetId
     */
    public String getFwdQuoteSetId() {
        return fwdQuoteSetId;
    }

    /**
     * @param fwdQuoteSetId the fwdQuoteSetId to set
     */
    public void setFwdQuoteSetId(String fwdQuoteSetId) {
        this.fwdQuoteSetId = fwdQuoteSetId;
    }

    /**
     * Formats the price and also the legs, if there are any.
     * 
     * @return the formatted data
     */
    public String format() {
        DecimalFormat nf = new DecimalFormat("0.0#######");
        DecimalFormat pips = new DecimalFormat("0.0###");
        String str = "" + product;
        str += " " + ccyPair;
        str += " " + (valid ? "valid" : "invalid (" + (invalidityReason == null ? "no reason" : invalidityReason) + ")");
        str += " " + (corePrice ? "core" : "laddered");
        // clientPK is read from the field directly, so an unset client fails here with a
        // NullPointerException rather than the getter's message.
        str += " " + clientPK.format();
        // Legs and static decimals are printed only for a valid price; an invalid one shows just
        // its reason.
        if (valid) {
            str += " tradable: " + bidTradable + "/" + askTradable;
            if (product == Product.SPOT) {
                str += " [spotLeg: " + formatLeg(spotLeg, nf, pips) + "]";
            } else if (product == Product.OUTRIGHT) {
                str += " [outrightLeg: " + formatLeg(outrightLeg, nf, pips) + "]";
            } else if (product == Product.SWAP) {
                str += (roundSwap ? " round" : "");
                str += (zeroNpvSwap ? " zero NPV" : "");
                str += " [nearSwapLeg: " + formatLeg(nearSwapLeg, nf, pips) + "]";
                str += " [farSwapLeg: " + formatLeg(farSwapLeg, nf, pips) + "]";
            } else {
                // Only SPOT, OUTRIGHT and SWAP are formatted; any other product makes format
                // throw.
                throw new RuntimeException("Unknown product " + product.getName());
            }
            str += " [static: " + spotTicksize + "/" + traderSpotDecimals + "/" + salesExtraDecimals + "/" + wlcExtraDecimals + " "
                    + fwdTickSize + "/" + fwdPointsDecimals + "]";
            str += " [spot liquidity: " + spotLiquidity + "]";
        }
        return str;
    }

    /**
     * Formats the data useful for debugging legs.
     * 
     * @param leg to format
     * @param nf  number formatter
     * @param pf  pip formatter
     * 
     * @return a string
     */
    public String formatLeg(PriceLeg leg, NumberFormat nf, NumberFormat pf) {
        String str = "" + leg.formatValueDate();
        // Leg amounts are printed with amountCcy, so this throws NullPointerException only through
        // the leg, not the currency; a null currency prints as "null".
        str += " " + nf.format(leg.getAmount()) + " " + amountCcy;
        str += " " + leg.getReflexDealer() + "." + leg.getArea() + "." + leg.getPortfolio();
        double spotPipFactor = getSpotPipFactor();
        double fwdPipFactor = getFwdPipFactor();
        // Spreads and mark-ups are divided by the pip factor so they show in pips. For example, a
        // spread of 0.0002 with spotTicksize 4 shows as 2.0.
        str += " [spot trader: " + nf.format(leg.getTraderSpot(MarketSide.BID)) + "/" + nf.format(leg.getMidSpot()) + "/"
                + nf.format(leg.getTraderSpot(MarketSide.ASK)) + " "
                + pf.format((leg.getTraderSpot(MarketSide.ASK) - leg.getTraderSpot(MarketSide.BID)) / spotPipFactor) + "]";
        str += " [unrounded spot trader: " + nf.format(leg.getUnroundedTraderSpot(MarketSide.BID)) + "/"
                + nf.format(leg.getUnroundedTraderSpot(MarketSide.ASK)) + "]";
        str += " [spot sales mu: " + pf.format(leg.getSalesSpotMarkup(MarketSide.BID) / spotPipFactor) + "/"
                + pf.format(leg.getSalesSpotMarkup(MarketSide.ASK) / spotPipFactor) + "]";
        str += " [spot wlc mu: " + pf.format(leg.getWlcSpotMarkup(MarketSide.BID) / spotPipFactor) + "/"
                + pf.format(leg.getWlcSpotMarkup(MarketSide.ASK) / spotPipFactor) + "]";
        str += " [fwd trader: " + nf.format(leg.getTraderSwapPoints(MarketSide.BID) / fwdPipFactor) + "/"
                + nf.format(leg.getTraderSwapPoints(MarketSide.ASK) / fwdPipFactor) + "]";
        // Unrounded swap points are printed raw and are not converted to forward pips like the
        // rounded ones above.
        str += " [unrounded fwd trader: " + nf.format(leg.getUnroundedTraderSwapPoints(MarketSide.BID)) + "/"
                + nf.format(leg.getUnroundedTraderSwapPoints(MarketSide.ASK)) + "]";
        str += " [fwd sales mu: " + pf.format(leg.getSalesSwapPointsMarkup(MarketSide.BID) / fwdPipFactor) + "/"
                + pf.format(leg.getSalesSwapPointsMarkup(MarketSide.ASK) / fwdPipFactor) + "]";
        str += " [fwd wlc mu: " + pf.format(leg.getWlcSwapPointsMarkup(MarketSide.BID) / fwdPipFactor) + "/"
                + pf.format(leg.getWlcSwapPointsMarkup(MarketSide.ASK) / fwdPipFactor) + "]";
        return str;
    }

    /**
     * This is to visualise the swap points that user input. Do not use this method to get swap points to be used in price calculation. The rate calculated here could be an
     * arbitrary value that is never possible to be tradable with an actual spot, as the spot it uses may be rounded at {@link #getBookingTraderRounding()}, a
     * higher precision than that of an actual spot {@link #getTraderSpotDecimals()}
     * 
     * @param side the market side to query
     * @return overridden client rate minus overridden spot rate
     */
    public double getOverriddenSwapPoints(MarketSide side) {
        // The spot part is rounded down, so the difference takes in whatever the rounding removed.
        // For example, a client rate of 1.234567 and a spot rounded to 1.23456 give 0.000007.
        double clientRate = getOverriddenClientRate(side);
        double overriddenSpotRate = getOverriddenSpotRate(side);
        return clientRate - overriddenSpotRate;
    }

    /**
     * Gets overridden spot rate for overridden client rate (for an outright, the sales swap points are deducted from
     * the client rate before rounding down). Method shouldn't be used to get trading rate instead use {@code getTraderSpot()}
     * 
     * @param side Side for which rate is to be retrieved
     * @return roundedSpot
     */
    public double getOverriddenSpotRate(MarketSide side) {
        PriceRounder rounder = (PriceRounder) Registry.getInstance().lookup("PriceRounder");
        double outrightSwapPoint = 0;

        // Only an outright takes its sales swap points off the client rate; for spot and swap the
        // client rate is rounded as it stands.
        if (product == Product.OUTRIGHT) {
            outrightSwapPoint = getOutrightLeg().getSalesSwapPoints(side);
        }

        // Spot prices are rounded down at the finer booking precision. Other products use the
        // sales spot rounding, so the result never lies above the raw rate. For example, 4 trader
        // decimals without half pip give booking decimals 6 and a step of 0.000001.
        double spotRounding = Math.pow(10, -getBookingTraderDecimals());
        // If the side was never overridden, its stored rate is still 0.0 and the result is built
        // from that.
        double rawSpot = getOverriddenClientRate(side) - outrightSwapPoint;
        return rounder.roundDown(rawSpot, isSpot() ? spotRounding : getSpotRounding());
    }

    /**
     * @return trader decimals for booking
     */
    public int getBookingTraderDecimals() {
        // A half-pip rate already has one extra digit, so one more is added; otherwise two are
        // added. For example, trader decimals 4 without half pip give 6, and trader decimals 5
        // with half pip give 6.
        int additional = isShowingHalfPip() ? 1 : 2;
        return traderSpotDecimals + additional;
    }

    /**
     * Rounding factor for trader rate in booking
     * 
     * @return rounding factor as double
     */
    public double getBookingTraderRounding() {
        return Math.pow(10, -getBookingTraderDecimals());
    }

    /** {@inheritDoc} */
    public String toString() {
        Stringifier str = new Stringifier(this);
        str.add("product", product);
        str.add("ccyPair", ccyPair);
        str.add("amountCcy", amountCcy);
        str.add("clientPK", clientPK);
        str.add("liquidityUsageClientPK", liquidityUsageClientPK);
        str.add("corePrice", corePrice);
        str.add("tradable", bidTradable + "/" + askTradable);
        str.add("isBidOverridden", isBidOverridden);
        str.add("bidOverriddenClientRate", bidOverriddenClientRate);
        str.add("isAskOverridden", isAskOverridden);
        str.add("askOverriddenClientRate", askOverriddenClientRate);
        str.add("spotLeg", spotLeg);
        str.add("outrightLeg", outrightLeg);
        str.add("nearSwapLeg", nearSwapLeg);
        str.add("farSwapLeg", farSwapLeg);
        str.add("spotTicksize", spotTicksize);
        str.add("fwdTicksize", fwdTickSize);
        str.add("reflexSpotRounding", reflexSpotRounding);
        str.add("fwdPointsDecimals", fwdPointsDecimals);
        str.add("valid", valid);
        str.add("invalidityReason", invalidityReason);
        str.add("clientPriceReceivedTimestamp", clientPriceReceivedTimestamp);
        str.add("clientTradeRequestedTimestamp", clientTradeRequestedTimestamp);
        // A missing quote set is shown as an empty id instead of failing.
        str.add("quoteSet id", quoteSet == null ? "" : quoteSet.getId());
        str.add("roundSalesMarkupByArm", roundSalesMarkupByArm);
        str.add("roundWlcMarkupByArm", roundWlcMarkupByArm);
        return str.toString();
    }

    /**
     * Powers of ten from 10^0 to 10^10, used by {@link #isShowingHalfPip()}.
     */
    private static final double[] powers;
    static {
        // Holds 10^0 through 10^10, so the valid range of trader spot decimals for
        // isShowingHalfPip is 0..10.
        powers = new double[11];
        for (int i = 0; i < powers.length; i++) {
            powers[i] = Math.pow(10, i);
        }
    }

}
