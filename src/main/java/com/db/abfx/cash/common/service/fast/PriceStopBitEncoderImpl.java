/*
 * Turns each Price into a compact byte message for one client, sending only what changed since the
 * last message for that client and currency pair. The public encode takes the client's lock and
 * finds or creates the pair's EncodingDictionary. The private encode then writes sequence number,
 * timestamp, changed strings, amounts and rounding, calls encodePrices, and finally puts the flags
 * byte in front. The dictionary is updated as each part is written, so it mirrors what the decoder
 * will hold after reading the message.
 */
package com.db.abfx.cash.common.service.fast;

import com.db.fxpricing.Price;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.services.systemdate.SystemDate;
import com.db.tradingplus.common.util.Utilities;
import com.db.tradingplus.server.services.profiler.Profiler;

import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class PriceStopBitEncoderImpl implements PriceStopBitEncoder {
	
	/**
	 * Maps client id to a map of currency pair to dictionary; the inner maps are plain HashMaps
	 * used only under that client's lock.
	 */
	private Map dictionariesByClientId = Collections.synchronizedMap(new HashMap());
	/**
	 * Per-client locks, created on first use under synchronized(this), so encode and
	 * resetDictionary for the same client never run at once.
	 */
	private Map locksByClientId = new HashMap();
	
	public byte[] encode(Price price, String clientId, long timestamp) {
		final Date t = Profiler.getInstance().startTimer();
		Lock lock = null;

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

			EncodingDictionary dict = (EncodingDictionary) dictByCcyPairMap.get(price.getCcyPair());
			if (dict == null) {
				dict = new EncodingDictionary();
				dictByCcyPairMap.put(price.getCcyPair(), dict);
			}
			
			return encode(price, dict, timestamp);
		} finally {
			lock.unlock();		
			Profiler.getInstance().stopTimer("Pricing", "Stop bit encoding", t);
		}
	}
	
	/**
	 * Only an existing dictionary is reset; none is created. Once reset it is uninitialized, so
	 * the next encode for that pair sets DICTIONARY_RESET and sends absolute values.
	 */
	public void resetDictionary(ClientPK clientPK, CcyPair ccyPair) {
		Lock lock = null;

		synchronized (this) {
			lock = (Lock) locksByClientId.get(clientPK.getClientId());
			if (lock == null) {
				lock = new ReentrantLock();
				locksByClientId.put(clientPK.getClientId(), lock);
			}
		}
		
		try {
			lock.lock();
				
			Map dictByCcyPairMap = (Map) dictionariesByClientId.get(clientPK.getClientId());
			if (dictByCcyPairMap != null) {
				EncodingDictionary dict = (EncodingDictionary) dictByCcyPairMap.get(ccyPair.getCode());
				if (dict != null) {
			  	dict.reset();
			  }
			}
		} finally {
			lock.unlock();					
		}
	}
	
	private byte[] encode(Price price, EncodingDictionary dict, long timestamp) {
		// the high bit of the flags byte is always set
		byte flags = (byte) 0x80;
				
		int seqNumber = dict.getMsgSequenceNumber();
		// When the next number would pass Integer.MAX_VALUE and wrap negative, the dictionary is
		// reset, which restarts numbering at 1 and turns this message into a reset message.
		if (seqNumber + 1 < 0) {
			dict.reset();
			seqNumber = dict.getMsgSequenceNumber();
		}
		boolean reset = !dict.isInitialized();
		if (reset) {
			flags |= EncodingDictionary.DICTIONARY_RESET;
		}
			
		ByteArrayOutputStream ostream = new ByteArrayOutputStream();
		// placeholder for the flags byte, filled in at the end
		ostream.write(0);
	    
	    StopBitUtils.encodeUInt32(ostream, seqNumber + 1);		
		dict.setMsgSequenceNumber(seqNumber + 1);
		
    // A timestamp of 0 means the current system time is used.
    long ts = timestamp != 0 ? timestamp : SystemDate.getInstance().getTimestamp().getTime();
	  // The first message after a reset sends the time as is; later ones send the change from the
	  // previous message's time.
	  if (!dict.isInitialized()) {
			StopBitUtils.encodeInt64(ostream, ts);
		} else {
			StopBitUtils.encodeInt64(ostream, ts - dict.getTimestamp());
		}
		dict.setTimestamp(ts);
		
		// Risk book and value date are written only when they differ from the stored ones; when
		// the flag is absent, the decoder keeps its old value.
		if (!dict.getRiskBook().equals(price.getRiskBookName())) {
			dict.setRiskBook(price.getRiskBookName());
			flags |= EncodingDictionary.RISK_BOOK_PRESENT;
			StopBitUtils.encodeString(ostream, price.getRiskBookName());
		}

		if (!dict.getValueDate().equals(price.getValueDate())) {
			dict.setValueDate(price.getValueDate());
			flags |= EncodingDictionary.VALUE_DATE_PRESENT;
			StopBitUtils.encodeString(ostream, price.getValueDate());
		}
		
		if (price.isTradeable()) {
			flags |= EncodingDictionary.TRADABLE_FLAG;
		}
		
		// side 1 is bid, side 2 is ask
		if (isAmountsChanged(price, dict)) {
			flags |= EncodingDictionary.AMOUNT_PRESENT;
			// The dictionary stores copies of both sides, but only the side 1 amounts are compared
			// and written, preceded by their count.
			double[] askAmounts = new double[price.getAmounts(2).length];
			double[] bidAmounts = new double[price.getAmounts(1).length];
			System.arraycopy(price.getAmounts(2), 0, askAmounts, 0, askAmounts.length);
			System.arraycopy(price.getAmounts(1), 0, bidAmounts, 0, bidAmounts.length);
			
			dict.setAskAmounts(askAmounts);
			dict.setBidAmounts(bidAmounts);
			
			StopBitUtils.encodeUInt32(ostream, dict.getBidAmounts().length);
			encodeAmounts(ostream, price);
		}

		// A new rounding step sets the price scale. It is multiplied by 10 until whole, counting
		// decimals, e.g. 0.00001 takes five steps, giving exponent -5 and sending 5 then 1.
		if (Utilities.compare(dict.getRounding(), price.getRoundingTicks()) != 0) {
			double rounding = price.getRoundingTicks();
			dict.setRounding(rounding);
			
			int exp = 0;
			while (Utilities.compare(rounding % 1., 0) != 0) {
				rounding *= 10.;
				exp--;
			}
			dict.setExponent(exp);
			
			flags |= EncodingDictionary.PRICE_EXPONENT_PRESENT;
			
			StopBitUtils.encodeUInt32(ostream, -exp);
			StopBitUtils.encodeUInt32(ostream, (int) Math.round(rounding));
		}
		
		// Prices are sent whole when amounts or scale changed, because the decoder then rebuilds
		// its price arrays instead of adjusting the stored ones.
		boolean fullPriceUpdate = ((flags & EncodingDictionary.AMOUNT_PRESENT) == EncodingDictionary.AMOUNT_PRESENT) ||
															((flags & EncodingDictionary.PRICE_EXPONENT_PRESENT) == EncodingDictionary.PRICE_EXPONENT_PRESENT);
		
		encodePrices(ostream, price, dict, fullPriceUpdate);
		dict.setInitialized(true);
		
		byte[] bytes = ostream.toByteArray();
		// The flags are only known once every section is written, so they overwrite the
		// placeholder at index 0.
		bytes[0] = flags;
		
		return bytes;		
	}
	
	/**
	 * Scales each price to an integer with 10 to the minus exponent, e.g. 1.23456 at exponent -5
	 * becomes 123456, and stores the integers for the next delta. A full update writes each side's
	 * first level as is and later levels as differences: bids are previous minus next and asks are
	 * next minus previous, e.g. bids 123456, 123450 go as 123456, 6. An incremental update writes
	 * stored minus new for every level, e.g. 123456 to 123460 goes as -4, and relies on the stored
	 * arrays having as many levels as the price.
	 */
	private void encodePrices(ByteArrayOutputStream ostream, Price price, EncodingDictionary dict, boolean fullUpdate) {
		double mult = Math.pow(10, -dict.getExponent());
		int[] bidPrices = new int[price.getPrices(1).length];
		int[] askPrices = new int[price.getPrices(2).length];
		
		if (fullUpdate) {
			int multipliedPrice = 0;
			for (int i = 0; i < price.getPrices(1).length; i++) {
				int nextPrice = (int) Math.round(price.getPrices(1)[i] * mult);
				if (i == 0) {
					StopBitUtils.encodeInt32(ostream, nextPrice);
				} else {
					StopBitUtils.encodeInt32(ostream, multipliedPrice - nextPrice);
				}
				multipliedPrice = nextPrice;
				bidPrices[i] = multipliedPrice;
			}
			
			multipliedPrice = 0;
			for (int i = 0; i < price.getPrices(2).length; i++) {
				int nextPrice = (int) Math.round(price.getPrices(2)[i] * mult);
				if (i == 0) {
					StopBitUtils.encodeInt32(ostream, nextPrice);
				} else {
					StopBitUtils.encodeInt32(ostream, nextPrice - multipliedPrice);
				}
				
				multipliedPrice = nextPrice;
				askPrices[i] = multipliedPrice;
			}
		} else {
			for (int i = 0; i < price.getPrices(1).length; i++) {
				int nextPrice = (int) Math.round(price.getPrices(1)[i] * mult);
				StopBitUtils.encodeInt32(ostream, dict.getBidPrices()[i] - nextPrice);
				bidPrices[i] = nextPrice;
			}
			for (int i = 0; i < price.getPrices(2).length; i++) {
				int nextPrice = (int) Math.round(price.getPrices(2)[i] * mult);
				StopBitUtils.encodeInt32(ostream, dict.getAskPrices()[i] - nextPrice);
				askPrices[i] = nextPrice;
			}
		}
		
		dict.setBidPrices(bidPrices);
		dict.setAskPrices(askPrices);
	}
		
	private void encodeAmounts(ByteArrayOutputStream ostream, Price price) {
		double[] amounts = price.getAmounts(1);
		
		for (int i = 0; i < amounts.length; i++) {
			encodeAmount(ostream, amounts[i]);
		}
	}
	
	/**
	 * Writes a power of ten and the amount divided by it, starting at power 2 and raising it while
	 * the amount stays a whole multiple of the next power. For example, 1,500,000 ends at power 5
	 * and writes 5 then 15. Zero is written as 0 and 0.
	 */
	private void encodeAmount(ByteArrayOutputStream ostream, double amount) {
		if (amount == 0) {
			StopBitUtils.encodeUInt32(ostream, 0);
			StopBitUtils.encodeUInt32(ostream, 0);
			return;
		}
		
		int mantissaNumber = 2;
		double expMult = 100.;
		while (Utilities.compare(amount, Math.round((amount / expMult) / 10.) * expMult * 10.) == 0) {
			mantissaNumber++;
			expMult *= 10.;
		}
		
		int amountAsInt = (int) Math.round(amount / expMult);
		StopBitUtils.encodeUInt32(ostream, mantissaNumber);
		StopBitUtils.encodeUInt32(ostream, amountAsInt);
	}
	
	/**
	 * Compares only the side 1 amounts with the stored bid amounts; a different count or any
	 * differing level counts as a change.
	 */
	private boolean isAmountsChanged(Price price, EncodingDictionary dict) {
		double[] amounts = price.getAmounts(1);
		double[] dictAmounts = dict.getBidAmounts();
		
		if (dictAmounts.length != amounts.length) {
			return true;
		}
		
		for (int i = 0; i < amounts.length; i++) {
			if (Utilities.compare(dictAmounts[i], amounts[i]) != 0) {
				return true;
			}
		}
		
		return false;
	}
}
