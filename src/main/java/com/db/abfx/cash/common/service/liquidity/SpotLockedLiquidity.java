package com.db.abfx.cash.common.service.liquidity;

import com.db.abfx.cash.common.service.tenorcalculator.TenorCalculator;
import com.db.tradingplus.common.domain.BuySell;
import com.db.tradingplus.common.domain.Ccy;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.FinDate;
import com.db.tradingplus.common.domain.MarketSide;
import com.db.tradingplus.common.services.indicativerate.IndicativeRateRepository;
import com.db.tradingplus.common.system.Registry;
import com.db.tradingplus.common.util.Utilities;

import ratesapi.fx.common.services.currencydatarepository.CurrencyDataRepository;

/**
 * Holds Locked limit amounts for BID and ASK market sides. Used
 * to sum locked liquidity amounts for a combination of client and currency pair
 */
public class SpotLockedLiquidity
	{
	/**
	 * Both sides are plain running totals. Nothing here caps them or keeps them non-negative.
	 */
	private double bidLockedAmt = 0.0d;
	private double askLockedAmt = 0.0d;
	
	/**
	 * Create a new instance of the <tt> SpotLockedLiquidity </tt>. Assigns amounts specified on input 
	 * to BID and ASK internal variables 
	 * @param bidLockedAmt the locked amount to be assigned to the BID side
	 * @param askLockedAmt the locked amount to be assigned to the ASK side
	 */
	public SpotLockedLiquidity(double bidLockedAmt, double askLockedAmt)
		{
		this.bidLockedAmt = bidLockedAmt;
		this.askLockedAmt = askLockedAmt;
		}
	
	/**
	 * Create a new instance of the <tt> SpotLockedLiquidity </tt>. Assigns BID and ASK locked amount internal variables to 0
	 */
	public SpotLockedLiquidity()
		{
		this(0.0d, 0.0d);
		}
	
	/**
	 * Create a new instance of the <tt> SpotLockedLiquidity </tt>. Assigns BID and ASK locked amount internal variables
	 * to amounts found on input
	 * @param other input locked liquidity instance to copy locked amounts from
	 */
	public SpotLockedLiquidity(SpotLockedLiquidity other)
		{
		// Rejects null so that a copy never silently starts from zero.
		if (other==null)
			{
			throw new RuntimeException("SpotLockedLiquidity is null");
			}
		this.bidLockedAmt = other.get(MarketSide.BID);
		this.askLockedAmt = other.get(MarketSide.ASK);
		}

	/**
	 * Adds the locked amounts on input to the BID and ASK internal locked sides
	 * @param other locked liquidity instance to extract the locked amounts from
	 */
	public void add(SpotLockedLiquidity other)
		{
		if (other==null)
			{
			throw new RuntimeException("SpotLockedLiquidity is null");
			}
		this.bidLockedAmt += other.get(MarketSide.BID);
		this.askLockedAmt += other.get(MarketSide.ASK);
		}
	
	/**
	 * Adds the locked amounts on input to the BID and ASK internal locked sides
	 * @param bidLockedAmt the locked amount to be added to the BID side
	 * @param askLockedAmt the locked amount to be added to the ASK side
	 */
	public void add(double bidLockedAmt, double askLockedAmt)
		{
		this.bidLockedAmt += bidLockedAmt;
		this.askLockedAmt += askLockedAmt;
		}
	
	/**
	 * Adds the locked amounts on input to the BID and ASK internal locked sides
	 * @param amount the locked amount to be added to internal locked buckets
	 * @param ccyString the currency string of the amount
	 * @param ccyPairString the currency pair string used to determine the market side
	 * @param buySellString the BUY/SELL direction used to determine the market side
	 */
	public void add(double amount, String ccyString, String ccyPairString, String buySellString)
		{
		if (buySellString==null)
			throw new RuntimeException("BuySell is null");
		double liquidity;
		// The amount is converted to the pair's base currency before locking, so both sides always
		// hold base-currency amounts.
		liquidity = calculateAmountInBaseCcy(amount,Ccy.createCcy(ccyString),CcyPair.createCcyPair(ccyPairString));
		// BUY_AND_SELL locks the full converted amount on both sides instead of choosing one.
		if(BuySell.valueOf(buySellString)==BuySell.BUY_AND_SELL)
			{
			this.askLockedAmt += liquidity;
			this.bidLockedAmt += liquidity;
			}
		else
			{
			// The side depends on the currency the amount is given in as well as on the direction,
			// so the same direction can land on either side.
			MarketSide marketSide = BuySell.valueOf(buySellString).getMarketSide(
					Ccy.createCcy(ccyString), CcyPair.createCcyPair(ccyPairString));
			this.askLockedAmt += (marketSide == MarketSide.ASK ? liquidity : 0.0d);
			this.bidLockedAmt += (marketSide == MarketSide.BID ? liquidity : 0.0d);
			}
		}
	
	/**
	 * Adds the single currency swap risk lock to the BID and ASK internal locked sides
	 * @param ccyPairString the currency pair in the swap, such as GBPUSD
	 * @param fromTenor the from tenor
	 * @param toTenor to tenor
	 * @param singleCurrency the single currency for the swap 
	 * @param ms1 amount for the first market side
	 * @param ms2 amount for the second market side
	 * @param buySellString the BUY/SELL direction of the swap
	 */
	public void addSwap(
			String ccyPairString,
			String fromTenor,
			String toTenor,
			String singleCurrency,
			double ms1,
			double ms2,
			String buySellString)
		{
		// Tenors are resolved to value dates against the pair before the risk is computed from
		// them.
		TenorCalculator tenorCalculator = (TenorCalculator)Registry.getInstance().lookup("TenorCalculator");
		FinDate fromDate = tenorCalculator.resolveTenor(CcyPair.createCcyPair(ccyPairString), fromTenor);
		FinDate toDate = tenorCalculator.resolveTenor(CcyPair.createCcyPair(ccyPairString), toTenor);

		SpotLiquidityUsage liquidityUsage = (SpotLiquidityUsage)Registry.getInstance().lookup("SpotLiquidityUsage");
		double risk = liquidityUsage.calculateSpotRiskForSwap(
				ccyPairString, fromDate, toDate, singleCurrency, ms1, ms2);
		
		BuySell firstBS = BuySell.valueOf(buySellString);
		BuySell secondBS = firstBS.invert();
		
		// A positive risk is locked with the swap's own direction and a negative one with the
		// inverted direction, both as a positive amount. Zero risk locks nothing.
		if (risk > 0.0)
			{
			add(Math.abs(risk),
				singleCurrency,
				ccyPairString,
				firstBS.getName());
			}
		else if (risk < 0.0)
			{
			add(Math.abs(risk),
					singleCurrency,
					ccyPairString,
					secondBS.getName());
			}
		}
	
	/**
	 * Gets the locked liquidity amount in accordance with market side criteria
	 * @param marketSide BID or ASK side of locked amounts
	 * @return the BID or ASK side locked liquidity for this instance
	 */
	public double get(MarketSide marketSide)
		{
		if (marketSide == MarketSide.BID)
			{
			return this.bidLockedAmt;
			}
		else if (marketSide == MarketSide.ASK)
			{
			return this.askLockedAmt;
			}
		else
			{
			// Only BID and ASK are supported; any other side, including null, throws.
			throw new RuntimeException("Market side "+marketSide+" is not supported");
			}
		}
	
	/**
	 * Calculates the input amount into base currency of the input currency pair
	 * @param amount amount to convert to base currency of the input currency pair
	 * @param ccy from which this amount is converted
	 * @param ccyPair base currency of which ccyPair the input amount is converted to
	 * @return the input amount in base currency
	 */
	private double calculateAmountInBaseCcy(double amount, Ccy ccy, CcyPair ccyPair)
		{
		// An amount already in the base currency is returned unchanged, with no rate lookup or
		// rounding.
		if (ccy.equals(ccyPair.getBaseCcy()))
			{
			return amount;
			}
		IndicativeRateRepository irr = (IndicativeRateRepository)Registry.getInstance()
		.lookup("IndicativeRateRepository");
		
		CurrencyDataRepository currencyDataRepository = (CurrencyDataRepository) Registry.getInstance().lookup("CurrencyDataRepository");

		// Divides by the pair's indicative rate and rounds up to the decimals of the base
		// currency. For example, 1,000,000 given in USD on GBPUSD at 1.25 gives 800,000.
		return Utilities.roundUp(
			amount / irr.getIndicativeRate(ccyPair),
			currencyDataRepository.getCurrencyDecimals(ccyPair.getBaseCcy()));
		}
	
	public String toString()
		{
		return "(BID: "+bidLockedAmt+", ASK: "+askLockedAmt+")";
		}
	}
