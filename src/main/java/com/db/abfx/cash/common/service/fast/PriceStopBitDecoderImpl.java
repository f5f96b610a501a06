/*
 * Rebuilds price stacks from the byte messages PriceStopBitEncoderImpl writes, keeping one
 * EncodingDictionary per client and currency pair so each message only carries what changed. The
 * public decode finds or creates the client's lock and the pair's dictionary. The private decode
 * then reads the fields in the encoder's order (flags, sequence number, timestamp, optional
 * strings, amounts, exponent, prices) and applies them to the dictionary. constructStack turns the
 * dictionary into a PriceStack. Any failure resets that pair's dictionary, so later incremental
 * messages yield null until one carrying the reset flag arrives.
 */
package com.db.abfx.cash.common.service.fast;

import com.db.abfx.cash.common.domain.PriceStack;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.common.util.FloatingPointUtils;
import com.db.tradingplus.common.util.Rounder;
import com.db.tradingplus.server.services.profiler.Profiler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class PriceStopBitDecoderImpl implements PriceStopBitDecoder {
  private static final Log log = LogFactory.getLog(PriceStopBitDecoderImpl.class);
	
	/**
	 * Maps client id to a map of currency pair code to dictionary; the inner maps are plain
	 * HashMaps and are only touched while holding that client's lock.
	 */
	private Map dictionariesByClientId = Collections.synchronizedMap(new HashMap());
	/**
	 * One lock per client, created on first use and never removed; this map is guarded by
	 * synchronized(this), so different clients decode in parallel while one client's messages run
	 * one at a time.
	 */
	private Map locksByClientId = new HashMap();
	
	/**
	 * Index n gives 10 to the minus n, used to scale integer prices and rounding back to decimals;
	 * more than 10 decimals would index past the end and throw.
	 */
	private static double[] multipliers = new double[] {1, 0.1, 0.01, 0.001, 0.0001, 0.00001, 0.000001, 0.0000001, 0.00000001, 0.000000001, 0.0000000001};
	
	public PriceStack decode(byte[] payload, String ccyPairCode, String clientId) {
		final Date t = Profiler.getInstance().startTimer();
		
		Lock lock = null;

		EncodingDictionary dict = null;
		
		synchronized (this) {
			lock = (Lock) locksByClientId.get(clientId);
			if (lock == null) {
				lock = new ReentrantLock();
				locksByClientId.put(clientId, lock);
			}
		}
		
		try {
			lock.lock();
				
			Map dictByCcyPairMap = (Map) dictionariesByClientId.get(clientId);
			if (dictByCcyPairMap == null) {
				dictByCcyPairMap = new HashMap();
		    dictionariesByClientId.put(clientId, dictByCcyPairMap);
			}

			dict = (EncodingDictionary) dictByCcyPairMap.get(ccyPairCode);
			if (dict == null) {
				dict = new EncodingDictionary();
				dictByCcyPairMap.put(ccyPairCode, dict);
			}
			
			return decode(payload, dict);
		} catch (Exception e) {
			log.info("Error while decoding price stack", e);
			if (dict != null) {
				dict.reset();
			}
			throw new RuntimeException(e);
		} finally {
			lock.unlock();		
			Profiler.getInstance().stopTimer("Pricing", "Stop bit encoding", t);
		}
	}
	
	private PriceStack decode(byte[] payload, EncodingDictionary dict) throws IOException {
		ByteArrayInputStream istream = new ByteArrayInputStream(payload);
	    
		byte flags = (byte) StopBitUtils.readByte(istream);
		// A reset message starts from a blank dictionary whose sequence number 0 makes the
		// expected number 1; an incremental message against an uninitialized dictionary cannot be
		// applied, so it yields null.
		if (checkBitSet(flags, EncodingDictionary.DICTIONARY_RESET)) {
			dict.reset();
		} else if (!dict.isInitialized()) {
			log.info("Inconsistend price stack decoder state: client dictionary is not initialized, but server sends incremental update");
			return null;
		}
		
		int seqNumber = (int) StopBitUtils.readUInt32(istream);
		// Each message must be exactly one after the last; a gap or repeat means a delta was
		// missed, so this throws and the caller's catch resets the dictionary.
		if (dict.getMsgSequenceNumber() + 1 != seqNumber) {
			throw new RuntimeException("Message sequence number is out of sync");
		}
		dict.setMsgSequenceNumber(seqNumber);
		
		long timestampDelta = StopBitUtils.readInt64(istream);
		// The -1 left by reset makes the first value after a reset absolute; later values are
		// added as deltas.
		if (dict.getTimestamp() < 0) {
			dict.setTimestamp(timestampDelta);
		} else {
			dict.setTimestamp(dict.getTimestamp() + timestampDelta);
		}
		
		if (checkBitSet(flags, EncodingDictionary.RISK_BOOK_PRESENT)) {
			dict.setRiskBook(StopBitUtils.readString(istream));
		}

		if (checkBitSet(flags, EncodingDictionary.VALUE_DATE_PRESENT)) {
			dict.setValueDate(StopBitUtils.readString(istream));
		}
		
		if (checkBitSet(flags, EncodingDictionary.AMOUNT_PRESENT)) {
			int arrayLen = (int) StopBitUtils.readUInt32(istream);
			// The count comes from an unsigned read cast to int, so it can be negative; each entry
			// reads two values, so more entries than half the remaining bytes cannot fit.
			if (arrayLen < 0 || arrayLen > istream.available() / 2) {
				throw new IOException("Invalid amount array length: " + arrayLen);
			}
			double[] bidAmounts = new double[arrayLen];
			double[] askAmounts = new double[arrayLen];
			
			for (int i = 0; i < arrayLen; i++) {
				// Each amount comes as a power of ten and a multiplier, e.g. 6 and 1 give
				// 1,000,000, and 5 and 15 give 1,500,000; only one set is sent, and both sides get
				// the same values.
				int exp = (int) StopBitUtils.readUInt32(istream);
				
				bidAmounts[i] = askAmounts[i] = StopBitUtils.readUInt32(istream) * Math.pow(10, exp);
			}
			
			dict.setAskAmounts(askAmounts);
			dict.setBidAmounts(bidAmounts);
		}
		
		if (checkBitSet(flags, EncodingDictionary.PRICE_EXPONENT_PRESENT)) {
			// The exponent arrives as a positive decimal count and is stored negated; rounding
			// arrives as an integer in those units, e.g. count 5 and value 1 give 0.00001, rounded
			// half up to that many decimals.
			dict.setExponent((int) - StopBitUtils.readUInt32(istream));
			dict.setRounding(FloatingPointUtils.round(StopBitUtils.readUInt32(istream) * multipliers[-dict.getExponent()], 1. / Math.pow(10., -dict.getExponent()), Rounder.HALF_UP));
		}
		
		// New amounts can change the number of levels and a new exponent changes the scale, so in
		// both cases prices arrive whole rather than as changes to the stored integers.
		boolean pricesExist = checkBitSet(flags, EncodingDictionary.AMOUNT_PRESENT) || checkBitSet(flags, EncodingDictionary.PRICE_EXPONENT_PRESENT);
		
		if (pricesExist) {
			// The level count per side is taken from the amount arrays, so the encoder must send
			// as many prices as amounts. The first level is absolute and each later bid is the
			// previous one minus the sent value, e.g. 123456 then 6 give 123456 and 123450; asks
			// add the value instead.
			int[] bidPrices = new int[dict.getBidAmounts().length];
			for (int i = 0; i < bidPrices.length; i++) {
				if (i == 0) {
					bidPrices[i] = (int) StopBitUtils.readInt32(istream);
				} else {
					bidPrices[i] = bidPrices[i-1] - (int) StopBitUtils.readInt32(istream);
				}
			}
			
			int[] askPrices = new int[dict.getAskAmounts().length];
			for (int i = 0; i < askPrices.length; i++) {
				if (i == 0) {
					askPrices[i] = (int) StopBitUtils.readInt32(istream);
				} else {
					askPrices[i] = askPrices[i-1] + (int) StopBitUtils.readInt32(istream);
				}
			}
			dict.setAskPrices(askPrices);
			dict.setBidPrices(bidPrices);
		} else {
			// Incremental update: the sent value is old minus new, so subtracting it restores the
			// new price, e.g. 123456 minus -4 gives 123460.
			for (int i = 0; i < dict.getBidPrices().length; i++) {
				dict.getBidPrices()[i] -= (int) StopBitUtils.readInt32(istream);
			}
			for (int i = 0; i < dict.getAskPrices().length; i++) {
				dict.getAskPrices()[i] -= (int) StopBitUtils.readInt32(istream);
			}
		}

		return constructStack(dict, checkBitSet(flags, EncodingDictionary.TRADABLE_FLAG));
	}
	
	/**
	 * Converts the integer prices back to decimals with the stored exponent, e.g. 123456 at
	 * exponent -5 gives 1.23456, and gives the stack its own copies of the amounts. Marking the
	 * dictionary initialized here is what lets later incremental messages be applied.
	 */
	private PriceStack constructStack(EncodingDictionary dict, boolean tradable) {
		PriceStack stack = new PriceStack();
		stack.setTradable(tradable);
		
		stack.setRiskBook(dict.getRiskBook());
		
		double[] askAmounts = new double[dict.getAskAmounts().length];
		System.arraycopy(dict.getAskAmounts(), 0, askAmounts, 0, askAmounts.length);
		double[] bidAmounts = new double[dict.getBidAmounts().length];
		System.arraycopy(dict.getBidAmounts(), 0, bidAmounts, 0, bidAmounts.length);
		stack.setAskAmounts(askAmounts);
		stack.setBidAmounts(bidAmounts);
		
		double[] askPrices = new double[dict.getAskPrices().length];
		for (int i = 0; i < askPrices.length; i++) {
			askPrices[i] = dict.getAskPrices()[i] * multipliers[- dict.getExponent()];
		}

		double[] bidPrices = new double[dict.getBidPrices().length];
		for (int i = 0; i < bidPrices.length; i++) {
			bidPrices[i] = dict.getBidPrices()[i] * multipliers[- dict.getExponent()];
		}

		stack.setAskPrices(askPrices);
		stack.setBidPrices(bidPrices);
		
		stack.setDisplayDecimals(-dict.getExponent());
		
		stack.setRounding(dict.getRounding());
		stack.setCalculatedTimestamp(dict.getTimestamp());
		
		dict.setInitialized(true);

		return stack;		
	}
	
	/**
	 * True only when every bit of bitValue is set in flags; each flag constant is a single bit.
	 */
	private boolean checkBitSet(byte flags, byte bitValue) {
		return (flags & bitValue) == bitValue ? true : false;
	}

}
