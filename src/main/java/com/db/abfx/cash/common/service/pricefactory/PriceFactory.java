package com.db.abfx.cash.common.service.pricefactory;

import com.db.abfx.cash.common.domain.Price;
import com.db.abfx.cash.common.domain.RateComponents;
import com.db.abfx.cash.common.domain.spread.ClientProfile;
import com.db.abfx.cash.common.domain.trade.Trade;
import com.db.tradingplus.common.domain.Ccy;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.MarketSide;
import com.db.tradingplus.common.domain.pk.ClientPK;

public interface PriceFactory {
	// --------------------- Methods creating the core prices from the global ones received form the marketData feed.
    /** 
     * Creates a core price. This method is to be used as a starting point for the rest of methods in this class.
     * (adding a client spread, laddering and/or adding error bars).
     * The spread between the bid and the offer of this price is the one specified in the spread of the ccyPair properties table. 
     * @param ccyPair is the ccyPair for which one wants to create this core spot price.
     * @param clientPK is the client for which this price is going to be created.
     * @return Price, a two way spot price that can be used as a starting point to create AbFx prices.   
     */
    public Price createCoreSpotPrice(CcyPair ccyPair, ClientPK clientPK);	

    /** 
     * Creates a core price. This method is to be used as a starting point for the rest of methods in this class.
     * (adding a client spread, laddering and/or adding error bars).
     * The spread between the bid and the offer of this price is the one specified in the spread of the ccyPair properties table
     * expanded by the number of digits specified for the product. (so if the spread for the spot is five pips 
     * and the product is a one month outright then the spread returned by this price is 5 pips expanded by two digits: Fifty pips.
     * @param ccyPair is the ccyPair for which one wants to create this core outright price.
     * @param clientPK is the client for which this price is going to be created.
     * @return Price, a two way outright price that can be used as a starting point to create AbFx prices.   
     */
	public Price createCoreOutrightPrice(CcyPair ccyPair, ClientPK clientPK);
    
	
    /** 
     * Creates a core swap price. This method is to be used as a starting point for the rest of methods in this class.
     * (adding a client spread, laddering and/or adding error bars). 
     * The two elements of the swap point (far and near) will be those provided by the defined swap points setup in properties.
     * @param ccyPair is the ccyPair for which one wants to create this core swap price.
     * @param clientPK is the client for which this price is going to be created.
     * @return Price, a two way swap price that can be used as a starting point to create AbFx swaps prices.   
     */	
	public Price createCoreSwapPrice(CcyPair ccyPair, ClientPK clientPK);
	

	/******************* Ladder a core price and create an AbFx prices *******************************************/
    /**
     * Adds a spread to a core price and forms a two way AbFx spot price.
     * A spot price will have two details, the spot rate and the spot date.
     * @param ccyPair is the ccyPair for which one wants to create this ladder spot price.
     * @param clientPK is the client for which the ladder request was made.
     * @param fixedCcy is the fixed currency of the fixed amount.
     * @param fixedAmount is the fixed amount that will be transformed to the like, client amount when ladering. This parameter can be zero.
     * @return Price, a two way spot price.
     */
	public Price createLadderedSpotPrice(CcyPair ccyPair, ClientPK clientPK, Ccy fixedCcy, double fixedAmount);


	/**
	 * Adds a spread to a core price and forms a two way AbFx spot price. 
	 * A spot price will have two details, the spot rate and the spot date.
	 * @param components The rate components
	 * @param clientPK is the client for which the ladder request was made.
	 * @return Price
	 */
	public Price createLadderedSpotPrice(RateComponents components, ClientPK clientPK);
	
	
    /**
     * Adds a spread to a core price and forms a two way AbFx outright price.
     * @param ccyPair is the ccyPair for which one wants to create this ladder outright price.
     * @param clientPK is the client for which the ladder request was made.
     * @param fixedCcy is the fixed currency of the fixed amount.
     * @param fixedAmount is the fixed amount that will be transformed to the like, client amount when ladering. This parameter can be zero.
     * @return Price, a two way outright price.
     */
	public Price createLadderedOutrightPrice(CcyPair ccyPair, ClientPK clientPK, Ccy fixedCcy, double fixedAmount);
	
	/**
     * Adds a spread to a core price and forms a two way AbFx price for options.
     * @param ccyPair is the ccyPair for which one wants to create this ladder price.
     * @param limitClientPK is the client for which the ladder request was made (the Client with the Limit assigned).
     * @param maxClientPK is the client with cash that enables us to check the maximum amount above the limit when fixing on the like for options.
     * @param fixedCcy is the fixed currency of the fixed amount.
     * @param fixedAmount is the fixed amount that will be transformed to the like, client amount when ladering. This parameter can be zero.
     * @return Price, a two way price.
     */
	public Price createLadderedPriceForOptions(CcyPair ccyPair, ClientPK limitClientPK, 
			ClientPK maxClientPK, Ccy fixedCcy, double fixedAmount);

	/**
     * Adds a spread to a core price and forms a two way AbFx swap price.
     * A swap price will have two details, the swap points and the forward value date.
     * @param ccyPair is the ccyPair for which one wants to create this ladder swap price.
     * @param clientPK is the client for which the ladder request was made.
     * @param fixedCcy is the fixed currency of the fixed amount.
     * @param fixedAmount is the fixed amount that will be transformed to the like, client amount when ladering. This parameter can be zero.
     * @param likeAmount is the like amount that will be transformed to the like, client amount when ladering. This parameter can be zero.
     * @return Price, a two way swap price.
     */
    public Price createLadderedSwapPrice(CcyPair ccyPair, ClientPK clientPK, Ccy fixedCcy, 
							double fixedAmount, double likeAmount);
    
    
////  --------------------- Validation utils  --------------------------
    /** 
     * Validates this price before publishing.
     * @param priceToValidate is the price to be validated.
     * @return true if everything went fine in this check. False if not.
     */
    public boolean validatePrice(Price priceToValidate);
    
    /**
     * Gets the extra decimals for this client.
     * @param clientProfile is the profile of the client that needs this calculation.
     * @param ccyPair is the currency pair for which the price is being calculated.
     * @return an int (the extra decimals).
     */
    public int getExtraDecimals(ClientProfile clientProfile, CcyPair ccyPair);

    
	/**
	 * returns the latest price to apply for this trade.
	 * 
	 * @param trade The Trade for which we need to find a price.
	 * @param fixedIsBase whether the fixed currency is the base currency.
	 * 
	 * @return the latest price to apply for this trade.
	 */
	public Price getLatestPriceForTrade(Trade trade, boolean fixedIsBase);

	/**
	 * Sets the price protection reason to zeroAmount and the price untradable.
	 * 
	 * @param price The Price to set
	 * @param side The MarketSide to set as untradable
	 */
	public void setZeroAmountUntradable(Price price, MarketSide side);

	/**
	 * Sets the price protection reason to holiday and the price untradable.
	 * 
	 * @param price The Price to set
	 */
	public void setHolidaysUntradable(Price price);
	
	/**
	 * Sets the price protection reason to liquidity breach and the price untradable.
	 * 
	 * @param price The Price to set
	 * @param side The MarketSide to set as untradable
	 */
	public void setLiquidityBreachUntradable(Price price, MarketSide side);


}
