/*
 * Holds the last state sent for one client and currency pair, so the price encoder and decoder can
 * send and apply only what changed since the previous message. Both sides keep one instance per
 * pair and update it in the same order, so the two copies must stay in step. reset() returns it to
 * the blank state that a message carrying DICTIONARY_RESET starts from.
 */
package com.db.abfx.cash.common.service.fast;

public class EncodingDictionary {
	
	/**
	 * Bit values in a message's first byte. Each marks a section present in that message, except
	 * TRADABLE_FLAG, which carries the tradable state itself, and DICTIONARY_RESET, which tells
	 * the decoder to start from a blank dictionary.
	 */
	public static final byte RISK_BOOK_PRESENT		= 0x1;
	public static final byte VALUE_DATE_PRESENT		= 0x2;
	public static final byte TRADABLE_FLAG			= 0x4;
	public static final byte AMOUNT_PRESENT			= 0x8;
	public static final byte PRICE_EXPONENT_PRESENT	= 0x10;
	public static final byte DICTIONARY_RESET		= 0x40;
	
	private String riskBook;
	private String valueDate;
	private double[] bidAmounts;
	private double[] askAmounts;
	/**
	 * Smallest price step as sent; exponent is the negative count of decimals needed to make it
	 * whole, e.g. 0.00001 gives -5.
	 */
	private double rounding;
	private int exponent;
	/**
	 * Prices kept as integers scaled by 10 to the minus exponent, e.g. 1.23456 with exponent -5 is
	 * 123456; the decoder changes these arrays in place on incremental updates.
	 */
	private int[] bidPrices;
	private int[] askPrices;
	private long timestamp;
	private int msgSequenceNumber;
	
	/**
	 * Set only after a whole message has been encoded or decoded; while false the encoder sends
	 * absolute values and the reset flag.
	 */
	private boolean initialized;
	
	public EncodingDictionary() {
		reset();
	}
	
	/**
	 * Timestamp -1 tells the decoder there is no base time, so the next timestamp is read as
	 * absolute. With empty strings, empty arrays and zero rounding, the next encode sends risk
	 * book, value date, amounts and rounding whenever the price has non-empty or non-zero values.
	 */
	public void reset() {
		riskBook = "";
		valueDate = "";
		bidAmounts = new double[0]; 
		askAmounts = new double[0]; 
		rounding = 0;
		exponent = 0; 
		bidPrices =  new int[0]; 
		askPrices =  new int[0]; 
		msgSequenceNumber = 0;
		initialized = false;
		timestamp = -1;
	}
	
	public String getRiskBook() {
		return riskBook;
	}
	public void setRiskBook(String riskBook) {
		this.riskBook = riskBook;
	}
	public String getValueDate() {
		return valueDate;
	}
	public void setValueDate(String valueDate) {
		this.valueDate = valueDate;
	}
	public double[] getBidAmounts() {
		return bidAmounts;
	}
	public void setBidAmounts(double[] bidAmounts) {
		this.bidAmounts = bidAmounts;
	}
	public double[] getAskAmounts() {
		return askAmounts;
	}
	public void setAskAmounts(double[] askAmounts) {
		this.askAmounts = askAmounts;
	}
	public double getRounding() {
		return rounding;
	}
	public void setRounding(double rounding) {
		this.rounding = rounding;
	}
	public int getExponent() {
		return exponent;
	}
	public void setExponent(int exponent) {
		this.exponent = exponent;
	}
	public int[] getBidPrices() {
		return bidPrices;
	}
	public void setBidPrices(int[] bidPrices) {
		this.bidPrices = bidPrices;
	}
	public int[] getAskPrices() {
		return askPrices;
	}
	public void setAskPrices(int[] askPrices) {
		this.askPrices = askPrices;
	}
	
	public long getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	
	public boolean isInitialized() {
		return initialized;
	}

	public void setInitialized(boolean initialized) {
		this.initialized = initialized;
	}

	public int getMsgSequenceNumber() {
		return msgSequenceNumber;
	}

	public void setMsgSequenceNumber(int msgSequenceNumber) {
		this.msgSequenceNumber = msgSequenceNumber;
	}

}
