/*
 * Holds an ordered ladder of bid and ask rungs for one currency pair, plus spot pricing settings
 * copied in by snapshotRateComponentsData, which must run before the interpolation, liquidity and
 * half-pip methods because they read the pair, decimals and rounding it sets. getInterpolatedRung
 * walks the rungs from index 0, using each side's limits until the requested amount is covered,
 * and returns one synthetic rung at the amount-weighted rate. That rate is rounded (bids down,
 * asks up) to client decimals, which depend on isShowingHalfPip. useLiquidity then consumes limits
 * from the front rungs in place, and clone gives a copy with its own rung array.
 */
package com.db.abfx.cash.common.domain.interestapi;

import com.db.abfx.cash.common.domain.RateComponents;
import com.db.abfx.cash.common.domain.liquidity.SpotLiquidity;
import com.db.abfx.cash.common.service.rounder.PriceRounder;
import com.db.reflex.interestapi.InterestRung;
import com.db.tradingplus.common.domain.Ccy;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.FinDate;
import com.db.tradingplus.common.domain.MarketSide;
import com.db.tradingplus.common.system.Registry;
import com.db.tradingplus.common.util.Stringifier;
import com.db.tradingplus.common.util.Utilities;

import java.math.BigDecimal;

/**
 * Represents a price stack made of multiple rates (rungs).
 * This class will also track how much of the stack was used by a trade.
 */
public class InterestStack implements Cloneable
{
	/**
	 * Ordered rungs: index 0 is read by getMidSpot, and both the interpolation walks and
	 * useLiquidity consume from index 0 upward.
	 */
	private InterestApiRung[] interestApiRungs;
	private CcyPair ccyPair;
	/**
	 * When false, isShowingHalfPip returns false without checking spotRounding, so client decimals
	 * become spotPriceDecimals + 2.
	 */
	private boolean valid = true;
	private boolean tradeable = true;
	private FinDate valueDate;
	private int spotTickSize;
	private int spotPriceDecimals;
	/**
	 * Expected to be 1 or 5 units at spotPriceDecimals; isShowingHalfPip throws for any other
	 * value.
	 */
	private double spotRounding;
	private String spotRateId;
	private String shadeId;
	private String basePositionId;
	private String quotedPositionId;
	private long calculatedTimestamp;
	/**
	 * Precision for the near-zero comparisons in useLiquidity and getWeightedRate; it stays 0
	 * until snapshotRateComponentsData runs.
	 */
	private int baseCcyDecimals;
	/**
	 * Indexes PriceRounder.TICKS when limits are converted to quoted ccy in getLiquidityLimit.
	 */
	private int quotedCcyDecimals;

	// powers of ten indexed by number of decimals, used instead of Math.pow.
	private static final double[] powers = {
		1, 10, 100, 1000, 10000, 100000, 1000000, 10000000, 100000000, 1000000000, 10000000000d,
	};

	/**
	 * A new array of cloned rungs replaces the shared reference that super.clone copies, so later
	 * setInterestApiRungs or slot changes on one stack do not swap rungs in the other.
	 */
	public Object clone() throws CloneNotSupportedException
	{
		InterestStack interestStack = (InterestStack) super.clone();
		interestStack.interestApiRungs = new InterestApiRung[interestApiRungs.length];
		for (int i = 0; i < interestApiRungs.length; i++)
		{
			interestStack.interestApiRungs[i] = (InterestApiRung) interestApiRungs[i].clone();
		}
		return interestStack;
	}

	public CcyPair getCcyPair()
	{
		return ccyPair;
	}

	public void setCcyPair(CcyPair ccyPair)
	{
		this.ccyPair = ccyPair;
	}

	public InterestApiRung[] getInterestApiRungs()
	{
		return interestApiRungs;
	}

	public void setInterestApiRungs(InterestApiRung[] interestApiRungs)
	{
		this.interestApiRungs = interestApiRungs;
	}

	public String getShadeId()
	{
		return shadeId;
	}

	public void setShadeId(String shadeId)
	{
		this.shadeId = shadeId;
	}

	public String getBasePositionId()
	{
		return basePositionId;
	}

	public void setBasePositionId(String basePositionId)
	{
		this.basePositionId = basePositionId;
	}

	public String getQuotedPositionId()
	{
		return quotedPositionId;
	}

	public void setQuotedPositionId(String quotedPositionId)
	{
		this.quotedPositionId = quotedPositionId;
	}

	public int getSpotPriceDecimals()
	{
		return spotPriceDecimals;
	}

	public void setSpotPriceDecimals(int spotPriceDecimals)
	{
		this.spotPriceDecimals = spotPriceDecimals;
	}

	public String getSpotRateId()
	{
		return spotRateId;
	}

	public void setSpotRateId(String spotRateId)
	{
		this.spotRateId = spotRateId;
	}

	public double getSpotPriceRounding()
	{
		return spotRounding;
	}

	/**
	 * Example: 4 spot decimals with half-pip rounding gives 5 client decimals, so 10^-5. It throws
	 * when isShowingHalfPip throws.
	 */
	public double getClientPriceRounding()
	{
		return Math.pow(10, - getClientPriceDecimals() );
	}

	public void setSpotPriceRounding(double spotRounding)
	{
		this.spotRounding = spotRounding;
	}

	public int getSpotTickSize()
	{
		return spotTickSize;
	}

	public void setSpotTickSize(int spotTickSize)
	{
		this.spotTickSize = spotTickSize;
	}

	public void setTradeable(boolean tradeable)
	{
		this.tradeable = tradeable;
	}

	public synchronized boolean isTradeable()
	{
		return tradeable;
	}

	public boolean isValid()
	{
		return valid;
	}

	public void setValid(boolean valid)
	{
		this.valid = valid;
	}

	/**
	 * Uses only the first rung, so it is the mid of the top-of-book rates, whatever the later
	 * rungs hold.
	 */
	public double getMidSpot()
	{
		if (interestApiRungs == null || interestApiRungs.length <= 0)
		{
			throw new IllegalStateException("Stack should contain at least one rung");
		}
		InterestApiRung rung = interestApiRungs[0];
		return (rung.getAskRate() + rung.getBidRate()) / 2.0;
	}

	public long getCalculatedTimestamp()
	{
		return calculatedTimestamp;
	}

	public void setCalculatedTimestamp(long calculatedTimestamp)
	{
		this.calculatedTimestamp = calculatedTimestamp;
	}

	public void setValueDate(FinDate valueDate)
	{
		this.valueDate = valueDate;
	}

	public FinDate getValueDate()
	{
		return valueDate;
	}

	public void snapshotRateComponentsData(RateComponents rateComponents)
	{
		// The pair is set first because the amount-decimal lookups at the end of this method read
		// ccyPair.
		setCcyPair(rateComponents.getCcyPair());
		setValid(rateComponents.isValidForInterestPricing());
		setSpotTickSize(rateComponents.getPriceConfig().getSpotTicksize());
		setSpotPriceDecimals(rateComponents.getPriceConfig().getSpotDecimals());
		setSpotPriceRounding(rateComponents.getPriceConfig().getSpotRounding());
		setSpotRateId(rateComponents.getLatestSpotRateId());
		setShadeId(rateComponents.getLatestShadeId());
		setBasePositionId(rateComponents.getBaseCcyPosition().getUniqueId());
		setQuotedPositionId(rateComponents.getQuotedCcyPosition().getUniqueId());
		setValueDate(rateComponents.getPriceConfig().getSpotDate());
		baseCcyDecimals =  rateComponents.getPriceConfig().getAmountDecimals( ccyPair.getBaseCcy() );
		quotedCcyDecimals = rateComponents.getPriceConfig().getAmountDecimals( ccyPair.getQuotedCcy() );
	}

	public InterestApiRung getInterpolatedRung(double amount, Ccy amountCcy)
	{
		// Any currency other than the pair's two is rejected.
		if (getCcyPair().getBaseCcy().equals(amountCcy))
		{
			return getInterpolatedRungForAmountInBaseCcy(amount);
		}
		else if (getCcyPair().getQuotedCcy().equals(amountCcy))
		{
			return getInterpolatedRungForAmountInQuotedCcy(amount);
		}
		throw new IllegalArgumentException(amountCcy + " must be base or quoted ccy of " + getCcyPair());
	}

	/**
	 * Example: bid rungs 1M at 1.1000 and 2M at 1.0990, amount 2M. Rung 0 takes all 1M (quoted
	 * 1.1M, residual 1M). Rung 1 finishes the remaining 1M (quoted +1.099M), giving 2.199M / 2M =
	 * 1.0995. If the rungs run out first, the side is not finished, is marked untradable and is
	 * priced over what was used.
	 */
	public InterestApiRung getInterpolatedRungForAmountInBaseCcy(double amount)
	{
		RungCalculator bidRungCalc = new RungCalculator(amount,0);
		RungCalculator askRungCalc = new RungCalculator(amount,0);
		InterestApiRung[] bookRungs = getInterestApiRungs();
		int rungCount = 0;
		boolean bidTradable = true;
		boolean askTradable = true;
		// Both sides walk the same rungs, and the walk continues until both sides have covered the
		// amount; each side stops using rungs once it has covered the amount.
		for (int bookRungInd = 0;
		bookRungInd < bookRungs.length && (!bidRungCalc.isFinished() || !askRungCalc.isFinished());
		bookRungInd++)
		{
			if (!bidRungCalc.isFinished())
			{
				bidRungCalc.useAmountInBaseCcy(bookRungs[bookRungInd].getBidLimit(),
					bookRungs[bookRungInd].getBidRate());
				// A side is tradable only if every rung it touched was tradable.
				if (!bookRungs[bookRungInd].isBidTradable())
				{
					bidTradable = false;
				}
			}
			if (!askRungCalc.isFinished())
			{
				askRungCalc.useAmountInBaseCcy(bookRungs[bookRungInd].getAskLimit(),
					bookRungs[bookRungInd].getAskRate());
				if (!bookRungs[bookRungInd].isAskTradable())
				{
					askTradable = false;
				}
			}
			// Counts rungs visited by either side, so it is the larger of the two sides' rung
			// counts.
			rungCount++;
		}

		InterestRung rung = new InterestRung();
		// Bids round down and asks round up, so rounding can only widen the spread.
		rung.setBidRate(roundToDecimalizedRate(bidRungCalc.getWeightedRate(), MarketSide.BID));
		rung.setAskRate(roundToDecimalizedRate(askRungCalc.getWeightedRate(), MarketSide.ASK));
		// Limits are set to the requested amount even when the book could not cover it; the
		// tradable flags carry that case.
		rung.setBidLimit(amount);
		rung.setAskLimit(amount);
		rung.setBidTradable(bidRungCalc.isFinished() && bidTradable);
		rung.setAskTradable(askRungCalc.isFinished() && askTradable);

		InterestApiRung apiRung = new InterestApiRung();
		apiRung.setInterestRung(rung);
		apiRung.setInterpolated(true);
		apiRung.setNumberOfInterpolatedRungs(rungCount);

		return apiRung;
	}

	/**
	 * Example: amount 1.65M quoted, rungs 1M at 1.1000 and 2M at 1.0990. Rung 0 is worth 1.1M
	 * quoted, leaving 0.55M. Rung 1 is worth 2.198M, so it finishes with 0.55M / 1.0990 ≈ 500,455
	 * base. The rate is then 1.65M / 1,500,455 ≈ 1.09967.
	 */
	public InterestApiRung getInterpolatedRungForAmountInQuotedCcy(double amount)
	{
		// Same walk as the base-ccy version, but the amount is in quoted ccy; rung limits are
		// converted to quoted ccy with each rung rate. Rung tradable flags are read as in the
		// base-ccy version.
		RungCalculator bidRungCalc = new RungCalculator(0,amount);
		RungCalculator askRungCalc = new RungCalculator(0,amount);
		InterestApiRung[] bookRungs = getInterestApiRungs();
		int rungCount = 0;
		boolean bidTradable = true;
		boolean askTradable = true;
		for (int bookRungInd = 0;
		bookRungInd < bookRungs.length && (!bidRungCalc.isFinished() || !askRungCalc.isFinished());
		bookRungInd++)
		{
			if (!bidRungCalc.isFinished())
			{
				bidRungCalc.useAmountInQuotedCcy(bookRungs[bookRungInd].getBidLimit(),
					bookRungs[bookRungInd].getBidRate());
				if (!bookRungs[bookRungInd].isBidTradable())
				{
					bidTradable = false;
				}
			}
			if (!askRungCalc.isFinished())
			{
				askRungCalc.useAmountInQuotedCcy(bookRungs[bookRungInd].getAskLimit(),
					bookRungs[bookRungInd].getAskRate());
				if (!bookRungs[bookRungInd].isAskTradable())
				{
					askTradable = false;
				}
			}
			rungCount++;
		}

		InterestRung rung = new InterestRung();
		rung.setBidRate(roundToDecimalizedRate(bidRungCalc.getWeightedRate(), MarketSide.BID));
		rung.setAskRate(roundToDecimalizedRate(askRungCalc.getWeightedRate(), MarketSide.ASK));
		rung.setBidLimit(amount);
		rung.setAskLimit(amount);
		rung.setBidTradable(bidRungCalc.isFinished() && bidTradable);
		rung.setAskTradable(askRungCalc.isFinished() && askTradable);

		InterestApiRung apiRung = new InterestApiRung();
		apiRung.setInterestRung(rung);
		apiRung.setInterpolated(true);
		apiRung.setNumberOfInterpolatedRungs(rungCount);

		return apiRung;
	}

	public boolean isShowingHalfPip()
	{
		if (!valid)
		{
			return false;
		}
		// Scales the rounding to an integer count of last-decimal units; the +0.5 absorbs floating
		// error. Example: 0.0005 at 4 decimals gives 5.5, which becomes 5 (half pip). 0.0001 gives
		// 1.5, which becomes 1.
		int rounding = (int) (spotRounding * powers[spotPriceDecimals] + 0.5);
		switch (rounding)
		{
			case 1:
			{
				return false;
			}
			case 5:
			{
				return true;
			}
			default:
			{
				// The scaled value is built only for the exception message.
				String scaled = new BigDecimal(spotRounding).setScale(spotPriceDecimals, BigDecimal.ROUND_HALF_UP).toString();
				throw new RuntimeException(
					"Invalid spot rounding " + spotRounding + " for " + ccyPair +
						" (trader decimals: " + spotPriceDecimals + ", scaled value: " + scaled + ", fast rounding:" + rounding + ")");
			}
		}
	}

	public int getClientPriceDecimals()
	{
		// Example: 4 spot decimals gives 5 client decimals when showing half pips, else 6.
		int delta = isShowingHalfPip() ? 1 : 2;
		return spotPriceDecimals + delta;
	}

	private double roundToDecimalizedRate(double rate, MarketSide side)
	{
		// The rounder is fetched from the Registry on every call, so it must be registered under
		// this name before any interpolation.
		PriceRounder priceRounder = (PriceRounder) Registry.getInstance().lookup("PriceRounder");
		// The rounding quantum follows client decimals, so it also depends on spotRounding and
		// valid.
		double quantumDecimalized = Utilities.getDecimalValue(getClientPriceDecimals());

		if (side == MarketSide.BID)
		{
			return priceRounder.roundDown(rate, quantumDecimalized);
		}
		else
		{
			return priceRounder.roundUp(rate, quantumDecimalized);
		}
	}

	/**
	 * Get the total liquidity limit for this side of the tier (sum of the limit in the rungs)
	 */
	public double getLiquidityLimit(MarketSide side)
	{
		// Totals are in base ccy.
		return getLiquidityLimit(side, ccyPair.getBaseCcy());
	}

	/**
	 * Get the total liquidity limit for this side of the tier (sum of the limit in the rungs)
	 */
	public double getLiquidityLimit(MarketSide side, Ccy ccy)
	{
		// Any ccy other than the base, including one outside the pair, is treated as quoted. Each
		// rung limit is converted at its own rate and rounded down to the quoted tick. Example: 1M
		// at 1.10005 with 2 quoted decimals adds 1,100,050.00.
		double totalAmount = 0;
		PriceRounder priceRounder = (PriceRounder) Registry.getInstance().lookup("PriceRounder");
		boolean isBaseCcy = ccyPair.getBaseCcy().equals(ccy);

		for (int rungInd = 0; rungInd < interestApiRungs.length; rungInd++)
		{
			if (side == MarketSide.BID)
			{
				totalAmount += isBaseCcy
					? interestApiRungs[rungInd].getBidLimit()
					: priceRounder.roundDown(
						interestApiRungs[rungInd].getBidLimit() * interestApiRungs[rungInd].getBidRate(),
						PriceRounder.TICKS[quotedCcyDecimals]);
			}
			else
			{
				totalAmount += isBaseCcy
					? interestApiRungs[rungInd].getAskLimit()
					: priceRounder.roundDown(
						interestApiRungs[rungInd].getAskLimit() * interestApiRungs[rungInd].getAskRate(),
						PriceRounder.TICKS[quotedCcyDecimals]);
			}
		}
		return totalAmount;
	}

	/**
	 * Get the cumulative liquidity up to the ith rung of this stack (0-based). If the rung index exceeds
	 * the number of rungs, the IAE is thrown.
	 */
	public double getLiquidityLimit(int rungIndex, MarketSide side)
	{
		// Cumulative through rungIndex inclusive; a negative index skips the loop and returns 0.
		if (rungIndex < interestApiRungs.length)
		{
			double totalAmount = 0;
			for (int rungInd = 0; rungInd <= rungIndex; rungInd++)
			{
				InterestApiRung rung = interestApiRungs[rungInd];
				if (side == MarketSide.BID)
				{
					totalAmount += rung.getBidLimit();
				}
				else
				{
					totalAmount += rung.getAskLimit();
				}
			}
			return totalAmount;
		}
		else
		{
			throw new IllegalArgumentException(
				"No rung with number " + rungIndex + ", the maximum rung number is " + (interestApiRungs.length - 1));
		}

	}

	public void useLiqudity(SpotLiquidity liquidityUsed)
	{
		// Delegates with the bid and ask amounts taken from the SpotLiquidity.
		useLiquidity(liquidityUsed.getLiquidityUsed(MarketSide.BID),
			liquidityUsed.getLiquidityUsed(MarketSide.ASK));
	}

	/**
	 * Amounts are in base ccy and are consumed from rung 0 onward. Example: bid limits 1M and 2M,
	 * 1.5M used. Rung 0 drops to 0 and becomes untradable, leaving 0.5M. Rung 1 becomes 1.5M and
	 * the remainder becomes 0. Later rungs keep their limits unless already at 0, in which case
	 * they are marked untradable.
	 */
	public void useLiquidity(double amountUsedBid, double amountUsedAsk)
	{
		double remainingBid = amountUsedBid;
		double remainingAsk = amountUsedAsk;

		for (int rungInd = 0; rungInd < interestApiRungs.length; rungInd++)
		{
			InterestApiRung rung = interestApiRungs[rungInd];
			// A rung whose remainder rounds to zero at base decimals is treated as fully used, so
			// float dust does not leave a tiny tradable limit.
			if (Utilities.compare(rung.getBidLimit() - remainingBid, 0d, baseCcyDecimals) > 0)
			{
				rung.setBidLimit(rung.getBidLimit() - remainingBid);
				remainingBid = 0;
			}
			else
			{
				remainingBid -= rung.getBidLimit();
				rung.setBidLimit(0);
				rung.setBidTradable(false);
			}

			if (Utilities.compare(rung.getAskLimit() - remainingAsk, 0d, baseCcyDecimals) > 0)
			{
				rung.setAskLimit(rung.getAskLimit() - remainingAsk);
				remainingAsk = 0;
			}
			else
			{
				remainingAsk -= rung.getAskLimit();
				rung.setAskLimit(0);
				rung.setAskTradable(false);
			}
		}
	}

	@Override
	public String toString()
	{
		// Ccy pair, value date, position ids and timestamp are not included.
		Stringifier stringifier = new Stringifier(this);

		stringifier.add("interestRungs", interestApiRungs);
		stringifier.add("valid", valid);
		stringifier.add("spotTickSize", spotTickSize);
		stringifier.add("spotPriceDecimals", spotPriceDecimals);
		stringifier.add("spotRounding", spotRounding);
		stringifier.add("spotRateId", spotRateId);
		stringifier.add("shadeId", shadeId);
		return stringifier.toString();
	}

	/**
	 * Accumulates the base and quoted amounts one side takes from successive rungs. Only one
	 * residual is non-zero, depending on which ccy the requested amount is in; callers stop
	 * calling use methods once finished.
	 */
	private class RungCalculator
	{
		double residualAmountInBaseCcy;
		double residualAmountInQuotedCcy;
		double amountInBaseCcy;
		double amountInQuotedCcy;
		boolean finished;

		public RungCalculator(double residualAmountInBaseCcy, double residualAmountInQuotedCcy)
		{
			this.residualAmountInBaseCcy = residualAmountInBaseCcy;
			this.residualAmountInQuotedCcy = residualAmountInQuotedCcy;
			this.amountInBaseCcy = 0;
			this.amountInQuotedCcy = 0;
			this.finished = false;
		}

		public void useAmountInBaseCcy(double rungLimit, double rungRate)
		{
			// Strictly greater: a residual equal to the rung limit finishes on this rung.
			if (residualAmountInBaseCcy > rungLimit)
			{
				residualAmountInBaseCcy -= rungLimit;
				amountInBaseCcy += rungLimit;
				amountInQuotedCcy += rungLimit * rungRate;
			}
			else
			{
				// Finish off requested amount
				amountInBaseCcy += residualAmountInBaseCcy;
				amountInQuotedCcy += residualAmountInBaseCcy * rungRate;
				residualAmountInBaseCcy = 0;
				finished = true;
			}
		}

		public void useAmountInQuotedCcy(double rungLimit, double rungRate)
		{
			// Limits are held in base ccy, so the rung's quoted capacity is limit times rate.
			double rungLimitInQuotedCcy = rungLimit * rungRate;
			if (residualAmountInQuotedCcy > rungLimitInQuotedCcy)
			{
				residualAmountInQuotedCcy -= rungLimitInQuotedCcy;
				amountInBaseCcy += rungLimit;
				amountInQuotedCcy += rungLimitInQuotedCcy;
			}
			else
			{
				// Finish off requested amount
				amountInBaseCcy += residualAmountInQuotedCcy / rungRate;
				amountInQuotedCcy += residualAmountInQuotedCcy;
				residualAmountInQuotedCcy = 0;
				finished = true;
			}
		}

		public boolean isFinished()
		{
			return finished;
		}

		public double getWeightedRate()
		{

			// Returns 0 when the base amount used rounds to zero, e.g. a zero amount or a stack
			// with no rungs; that 0 is then passed to rounding.
			if (Utilities.compare( amountInBaseCcy, 0d, baseCcyDecimals ) > 0)
			{
				return amountInQuotedCcy / amountInBaseCcy;
			}
			else
			{
				// no liquidity bailout return 0
				return 0;
			}
		}

		public double getAmountInBaseCcy()
		{
			return amountInBaseCcy;
		}

		public double getAmountInQuotedCcy()
		{
			return amountInQuotedCcy;
		}
	}
}
