/*
 * Holds the settings for one contract ccy pair. These are its underlying pair, the exchange and
 * its contract and future codes, the future and roll exchange and clearing charges with their
 * currency, the contract size, and rounding figures for spot and forward prices. Each field begins
 * at a marker meaning unset: null for objects, NaN for doubles and Integer.MIN_VALUE for ints.
 * Every setter refuses its marker and every getter throws IllegalArgumentException while its field
 * still holds it, so a field must be set before it is read and cannot be cleared afterwards.
 * toString reads the raw fields, so it passes the markers through for anything not yet set.
 */
package com.db.abfx.cash.common.domain.efp;

import com.db.tradingplus.common.domain.Ccy;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.util.Stringifier;

/**
 * The EFP settings more specific to each ccy pair for spot and forward conversions.
 */
public class EfpConfig {

	// the ccy pair this configuration is for
	private CcyPair contractCcyPair;
	/**
	 * Set independently of contractCcyPair; nothing in this class ties the two pairs together, so
	 * callers have to keep them consistent.
	 */
	private CcyPair underlyingCcyPair;

	/**
	 * Exchange name as a plain String. EfpExchange keeps its own exchange String, and nothing here
	 * links the two values.
	 */
	private String exchange;

	/**
	 * The one currency for all four exchange and clearing charges below; the charges themselves
	 * are bare doubles with no unit of their own.
	 */
	private Ccy exchangeChargesCcy;
	/**
	 * NaN marks each charge as unset; its getter throws until a setter has run.
	 */
	private double futureExchangeCharge = Double.NaN;
	/**
	 * Each charge is checked for NaN on its own, so setting futureExchangeCharge does not make the
	 * clearing or roll charges readable.
	 */
	private double futureClearingCharge = Double.NaN;
	private double rollExchangeCharge = Double.NaN;
	private double rollClearingCharge = Double.NaN;
	private String exchangeContractCode;

	/**
	 * futureCode has its own null check, separate from exchangeContractCode, and each needs its
	 * own setter call.
	 */
	private String futureCode;
	/**
	 * Starts as NaN (unset), so getContractSize throws until it has been set.
	 */
	private double contractSize = Double.NaN;

	// these should reflect the spot rounding for a spot ccy pair
	// (e.g. EURUSD)
	private double outrightRounding = Double.NaN;
	/**
	 * Integer.MIN_VALUE plays the part NaN plays for the doubles, since an int has no NaN. The
	 * setters refuse it, so for spotDecimals, spotTicksize, fwdDecimals and fwdTicksize it can
	 * only mean the field was never set.
	 */
	private int spotDecimals = Integer.MIN_VALUE;
	private int spotTicksize = Integer.MIN_VALUE;

	// these should reflect the forward rounding
	private int fwdDecimals = Integer.MIN_VALUE;
	private int fwdTicksize = Integer.MIN_VALUE;

	/**
	 * Returns contractCcyPair
	 * 
	 * @return contractCcyPair
	 */
	public CcyPair getContractCcyPair() {
		if (contractCcyPair == null) {
			throw new IllegalArgumentException("contractCcyPair should not be null");
		}
		return contractCcyPair;
	}

	/**
	 * Sets contractCcyPair
	 * 
	 * @param contractCcyPair
	 */
	public void setContractCcyPair(final CcyPair contractCcyPair) {
		if (contractCcyPair == null) {
			throw new IllegalArgumentException("contractCcyPair should not be null");
		}
		this.contractCcyPair = contractCcyPair;
	}

	/**
	 * Returns contractSize
	 * 
	 * @return contractSize
	 */
	public double getContractSize() {
		// Only NaN, the starting value, is refused here; a contract size of zero or a negative
		// size passes this check and is returned.
		if (Double.isNaN(contractSize)) {
			throw new IllegalArgumentException("contractSize should not be NaN");
		}
		return contractSize;
	}

	/**
	 * Sets contractSize
	 * 
	 * @param contractSize
	 */
	public void setContractSize(final double contractSize) {
		if (Double.isNaN(contractSize)) {
			throw new IllegalArgumentException("contractSize should not be NaN");
		}
		this.contractSize = contractSize;
	}

	/**
	 * Returns exchange
	 * 
	 * @return exchange
	 */
	public String getExchange() {
		if (exchange == null) {
			throw new IllegalArgumentException("exchange should not be null");
		}
		return exchange;
	}

	/**
	 * Sets exchange
	 * 
	 * @param exchange
	 */
	public void setExchange(final String exchange) {
		if (exchange == null) {
			throw new IllegalArgumentException("exchange should not be null");
		}
		this.exchange = exchange;
	}

	/**
	 * Returns exchangeChargesCcy
	 * 
	 * @return exchangeChargesCcy
	 */
	public Ccy getExchangeChargesCcy() {
		if (exchangeChargesCcy == null) {
			throw new IllegalArgumentException("exchangeChargesCcy should not be null");
		}
		return exchangeChargesCcy;
	}

	/**
	 * Sets exchangeChargesCcy
	 * 
	 * @param exchangeChargesCcy
	 */
	public void setExchangeChargesCcy(final Ccy exchangeChargesCcy) {
		if (exchangeChargesCcy == null) {
			throw new IllegalArgumentException("exchangeChargesCcy should not be null");
		}
		this.exchangeChargesCcy = exchangeChargesCcy;
	}

	/**
	 * Returns exchangeContractCode
	 * 
	 * @return exchangeContractCode
	 */
	public String getExchangeContractCode() {
		if (exchangeContractCode == null) {
			throw new IllegalArgumentException("exchangeContractCode should not be null");
		}
		return exchangeContractCode;
	}

	/**
	 * Sets exchangeContractCode
	 * 
	 * @param exchangeContractCode
	 */
	public void setExchangeContractCode(final String exchangeContractCode) {
		if (exchangeContractCode == null) {
			throw new IllegalArgumentException("exchangeContractCode should not be null");
		}
		this.exchangeContractCode = exchangeContractCode;
	}

	/**
	 * Returns futureClearingCharge
	 * 
	 * @return futureClearingCharge
	 */
	public double getFutureClearingCharge() {
		if (Double.isNaN(futureClearingCharge)) {
			throw new IllegalArgumentException("futureClearingCharge should not be NaN");
		}
		return futureClearingCharge;
	}

	/**
	 * Sets futureClearingCharge
	 * 
	 * @param futureClearingCharge
	 */
	public void setFutureClearingCharge(final double futureClearingCharge) {
		if (Double.isNaN(futureClearingCharge)) {
			throw new IllegalArgumentException("futureClearingCharge should not be NaN");
		}
		this.futureClearingCharge = futureClearingCharge;
	}

	/**
	 * Returns futureCode
	 * 
	 * @return futureCode
	 */
	public String getFutureCode() {
		if (futureCode == null) {
			throw new IllegalArgumentException("futureCode should not be null");
		}
		return futureCode;
	}

	/**
	 * Sets futureCode
	 * 
	 * @param futureCode
	 */
	public void setFutureCode(final String futureCode) {
		if (futureCode == null) {
			throw new IllegalArgumentException("futureCode should not be null");
		}
		this.futureCode = futureCode;
	}

	/**
	 * Returns futureExchangeCharge
	 * 
	 * @return futureExchangeCharge
	 */
	public double getFutureExchangeCharge() {
		if (Double.isNaN(futureExchangeCharge)) {
			throw new IllegalArgumentException("futureExchangeCharge should not be NaN");
		}
		return futureExchangeCharge;
	}

	/**
	 * Sets futureExchangeCharge
	 * 
	 * @param futureExchangeCharge
	 */
	public void setFutureExchangeCharge(final double futureExchangeCharge) {
		if (Double.isNaN(futureExchangeCharge)) {
			throw new IllegalArgumentException("futureExchangeCharge should not be NaN");
		}
		this.futureExchangeCharge = futureExchangeCharge;
	}

	/**
	 * Returns rollClearingCharge
	 * 
	 * @return rollClearingCharge
	 */
	public double getRollClearingCharge() {
		if (Double.isNaN(rollClearingCharge)) {
			throw new IllegalArgumentException("rollClearingCharge should not be NaN");
		}
		return rollClearingCharge;
	}

	/**
	 * Sets rollClearingCharge
	 * 
	 * @param rollClearingCharge
	 */
	public void setRollClearingCharge(final double rollClearingCharge) {
		if (Double.isNaN(rollClearingCharge)) {
			throw new IllegalArgumentException("rollClearingCharge should not be NaN");
		}
		this.rollClearingCharge = rollClearingCharge;
	}

	/**
	 * Returns rollExchangeCharge
	 * 
	 * @return rollExchangeCharge
	 */
	public double getRollExchangeCharge() {
		if (Double.isNaN(rollExchangeCharge)) {
			throw new IllegalArgumentException("rollExchangeCharge should not be NaN");
		}
		return rollExchangeCharge;
	}

	/**
	 * Sets rollExchangeCharge
	 * 
	 * @param rollExchangeCharge
	 */
	public void setRollExchangeCharge(final double rollExchangeCharge) {
		if (Double.isNaN(rollExchangeCharge)) {
			throw new IllegalArgumentException("rollExchangeCharge should not be NaN");
		}
		this.rollExchangeCharge = rollExchangeCharge;
	}

	/**
	 * Returns underlyingCcyPair
	 * 
	 * @return underlyingCcyPair
	 */
	public CcyPair getUnderlyingCcyPair() {
		if (underlyingCcyPair == null) {
			throw new IllegalArgumentException("underlyingCcyPair should not be null");
		}
		return underlyingCcyPair;
	}

	/**
	 * Sets underlyingCcyPair
	 * 
	 * @param underlyingCcyPair
	 */
	public void setUnderlyingCcyPair(final CcyPair underlyingCcyPair) {
		if (underlyingCcyPair == null) {
			throw new IllegalArgumentException("underlyingCcyPair should not be null");
		}
		this.underlyingCcyPair = underlyingCcyPair;
	}

	/**
	 * Gets spotDecimals.
	 * 
	 * @return spotDecimals
	 */
	public int getSpotDecimals() {
		// Compares against the marker rather than checking a range, so a count of 0 or a negative
		// count is returned as stored.
		if (spotDecimals == Integer.MIN_VALUE) {
			throw new IllegalArgumentException("spotDecimals should not be Integer.MIN_VALUE");
		}
		return spotDecimals;
	}

	/**
	 * Sets spotDecimals
	 * 
	 * @param spotDecimals
	 */
	public void setSpotDecimals(final int spotDecimals) {
		// Only Integer.MIN_VALUE is refused; every other int, for example -1, is stored, because
		// no other bound is applied.
		if (spotDecimals == Integer.MIN_VALUE) {
			throw new IllegalArgumentException("spotDecimals should not be Integer.MIN_VALUE");
		}
		this.spotDecimals = spotDecimals;
	}

	/**
	 * Gets fwdDecimals.
	 * 
	 * @return fwdDecimals
	 */
	public int getFwdDecimals() {
		if (fwdDecimals == Integer.MIN_VALUE) {
			throw new IllegalArgumentException("fwdDecimals should not be Integer.MIN_VALUE");
		}
		
		return fwdDecimals;
	}

	/**
	 * Sets fwdDecimals
	 * 
	 * @param fwdDecimals
	 */
	public void setFwdDecimals(final int fwdDecimals) {
		if (fwdDecimals == Integer.MIN_VALUE) {
			throw new IllegalArgumentException("fwdDecimals should not be Integer.MIN_VALUE");
		}
		this.fwdDecimals = fwdDecimals;
	}

	/**
	 * Gets outrightRounding.
	 * 
	 * @return outrightRounding
	 */
	public double getOutrightRounding() {
		// outrightRounding is a double with the NaN marker, while spotDecimals and spotTicksize
		// beside it are ints with the Integer.MIN_VALUE marker. Each of the three needs its own
		// setter call before it can be read.
		if (Double.isNaN(outrightRounding)) {
			throw new IllegalArgumentException("outrightRounding should not be NaN");
		}
		return outrightRounding;
	}

	/**
	 * Sets outrightRounding
	 * 
	 * @param outrightRounding
	 */
	public void setOutrightRounding(final double outrightRounding) {
		if (Double.isNaN(outrightRounding)) {
			throw new IllegalArgumentException("outrightRounding should not be NaN");
		}
		this.outrightRounding = outrightRounding;
	}

	/**
	 * Gets spotTicksize.
	 * 
	 * @return spotTicksize
	 */
	public int getSpotTicksize() {
		if (spotTicksize == Integer.MIN_VALUE) {
			throw new IllegalArgumentException("spotTicksize should not be Integer.MIN_VALUE");
		}
		return spotTicksize;
	}

	/**
	 * Sets spotTicksize
	 * 
	 * @param spotTicksize
	 */
	public void setSpotTicksize(final int spotTicksize) {
		// As with the other int setters, only the marker is refused; a tick size of 0 is accepted.
		if (spotTicksize == Integer.MIN_VALUE) {
			throw new IllegalArgumentException("spotTicksize should not be Integer.MIN_VALUE");
		}
		this.spotTicksize = spotTicksize;
	}

	/**
	 * Gets fwdTicksize.
	 * 
	 * @return the fwdTicksize
	 */
	public int getFwdTicksize() {
		if (fwdTicksize == Integer.MIN_VALUE) {
			throw new IllegalArgumentException("fwdTicksize should not be Integer.MIN_VALUE");
		}
		return this.fwdTicksize;
	}

	/**
	 * Sets fwdTicksize.
	 * 
	 * @param fwdTicksize
	 *            the fwdTicksize to set
	 */
	public void setFwdTicksize(final int fwdTicksize) {
		if (fwdTicksize == Integer.MIN_VALUE) {
			throw new IllegalArgumentException("fwdTicksize should not be Integer.MIN_VALUE");
		}
		this.fwdTicksize = fwdTicksize;
	}

	/**
	 * Passes the raw fields rather than the getters, so an unset config reaches Stringifier as
	 * null, NaN or Integer.MIN_VALUE instead of throwing from a getter.
	 */
	public String toString() {
		Stringifier stringifier = new Stringifier(this);

		stringifier.add("contractCcyPair", this.contractCcyPair);
		stringifier.add("underlyingCcyPair", this.underlyingCcyPair);

		stringifier.add("exchange", this.exchange);

		stringifier.add("exchangeChargesCcy", this.exchangeChargesCcy);
		stringifier.add("futureExchangeCharge", this.futureExchangeCharge);
		stringifier.add("futureClearingCharge", this.futureClearingCharge);
		stringifier.add("rollExchangeCharge", this.rollExchangeCharge);
		stringifier.add("rollClearingCharge", this.rollClearingCharge);
		stringifier.add("exchangeContractCode", this.exchangeContractCode);

		stringifier.add("contractSize", this.contractSize);

		stringifier.add("outrightRounding", this.outrightRounding);
		// These three ints and the two forward ones below go in as ints, so any left unset appear
		// as -2147483648, the value of Integer.MIN_VALUE.
		stringifier.add("spotDecimals", this.spotDecimals);
		stringifier.add("spotTicksize", this.spotTicksize);
		stringifier.add("fwdDecimals", this.fwdDecimals);
		stringifier.add("fwdTicksize", this.fwdTicksize);

		return stringifier.toString();
	}
}
