package com.db.abfx.cash.common.domain.dbmp;

import com.db.fxoptions.dbmp.interfaces.pricedistributor.PriceLevel;
import com.db.fxoptions.dbmp.interfaces.pricedistributor.SpotPrice;
import com.db.tradingplus.common.util.Format;

/**
 * Converts marketplace prices to and from a size efficient byte format in
 * which digits are packed two per byte.
 */
public class MarketplacePriceConverter {

  /**
   * Four levels per side. Each side's presence flags fill one nibble of header byte 1, so this
   * cannot grow past 4 without changing the byte format.
   */
  private static final int LEVELS_COUNT = 4;
  /**
   * Price type written to header byte 0 for a best dealt price. parsePrice treats only this value
   * as best dealt.
   */
  private static final int BEST_DEALT = 3;

  /** Converts a <tt>MarketplacePrice</tt> to a <tt>SpotPrice</tt> and then
   * to its packed byte format.
   *
   * @param object the <tt>MarketplacePrice</tt> to convert.
   * @return the packed byte representation.
   */
  public synchronized static byte[] convert(MarketplacePrice object) {
    // Only the price type and the levels reach the bytes. The ccy pair and creation time set here
    // are not encoded, so parsePrice cannot restore them.
    SpotPrice price = new SpotPrice();
    price.setPriceType(object.isBestDealt()
            ? (byte) BEST_DEALT
            : (byte) 0);
    price.setCcyPair(object.getCcyPair().getCode());
    price.setTimeCreated(System.currentTimeMillis());

    // prices...
    MarketplacePriceLevel[] bidLevels = object.getBidLevels();
    MarketplacePriceLevel[] askLevels = object.getAskLevels();
    PriceLevel[] bidPriceLevels = new PriceLevel[LEVELS_COUNT];
    PriceLevel[] askPriceLevels = new PriceLevel[LEVELS_COUNT];

    // Both input arrays must be ordered by ascending level, with levels 0-3. Each index i takes
    // the next entry of a side only if its level equals i, so an entry out of order or out of
    // range is skipped, along with every later entry on that side. A missing level stays null and
    // leaves its presence bit clear.
    for (int i = 0, b = 0, a = 0; i < LEVELS_COUNT; i++) {
      if (b < bidLevels.length && bidLevels[b].getLevel() == i) {
        bidPriceLevels[i] = new PriceLevel();
        // the bid level
        bidPriceLevels[i].setLevel((byte) i);
        // the rate formatted with up to 12 fraction digits
        bidPriceLevels[i].setPrice("" + Format.formatDouble(bidLevels[b].getRate(), 0, 12));
        // the amount at bid level
        bidPriceLevels[i].setSize("" + bidLevels[b].getAmount());
        // move to the next bid level
        b++;
      }
      if (a < askLevels.length && askLevels[a].getLevel() == i) {
        askPriceLevels[i] = new PriceLevel();
        // the ask level
        askPriceLevels[i].setLevel((byte) i);
        // the rate formatted with up to 12 fraction digits
        askPriceLevels[i].setPrice("" + Format.formatDouble(askLevels[a].getRate(), 0, 12));
        // the amount at ask level
        askPriceLevels[i].setSize("" + askLevels[a].getAmount());
        // move to the next ask level
        a++;
      }
    }

    price.setBidPriceLevels(bidPriceLevels);
    price.setAskPriceLevels(askPriceLevels);
    return convert(price);
  }

  /** Converts a <tt>SpotPrice</tt> to its packed byte format.
   * <pre>Header:
   * byte 0: price type
   * byte 1: flags for the presence of price levels
   *         bits 0-3: bid levels 1-4
   *         bits 4-7: ask levels 1-4
   * byte 2: byte length of a price (bits 4-7) and of a size (bits 0-3)
   * Body, starting at byte 3:
   *  for each present bid level, then each present ask level:
   *  the packed price followed by the packed size.
   *  Digits are packed two per byte, '.' is encoded as 15 and values
   *  shorter than the field are left padded with zero bytes.</pre>
   *
   * @param spot the <tt>SpotPrice</tt> to convert.
   * @return the packed byte representation.
   */
  public static byte[] convert(SpotPrice spot) {
    int flags = 0;
    int levelsLength, maxPriceLength, maxSizeLength;
    levelsLength = maxPriceLength = maxSizeLength = 0;

    // calculate the byte length of a price and size needed to encode the
    // maximum lengths found in the inputted price object
    int mask = 0x01;
    // Bid level i sets bit i of flags. A null level leaves its bit clear but still shifts the
    // mask, so the bit position always equals the level number.
    PriceLevel[] bidPriceLevels = spot.getBidPriceLevels();
    if (bidPriceLevels != null) {
      for (int i = 0; i < bidPriceLevels.length && i < LEVELS_COUNT; i++) {
        if (bidPriceLevels[i] != null) {
          flags |= mask;
          maxPriceLength = Math.max(maxPriceLength, bidPriceLevels[i].getPrice().length());
          maxSizeLength = Math.max(maxSizeLength, bidPriceLevels[i].getSize().length());
          levelsLength++;
        }
        mask = mask << 1;
      }
    }

    // Ask level i sets bit 4 + i.
    mask = 0x10;
    PriceLevel[] askPriceLevels = spot.getAskPriceLevels();
    if (askPriceLevels != null) {
      for (int i = 0; i < askPriceLevels.length && i < LEVELS_COUNT; i++) {
        if (askPriceLevels[i] != null) {
          flags |= mask;
          maxPriceLength = Math.max(maxPriceLength, askPriceLevels[i].getPrice().length());
          maxSizeLength = Math.max(maxSizeLength, askPriceLevels[i].getSize().length());
          levelsLength++;
        }
        mask = mask << 1;
      }
    }

    // All levels share one field width, rounded up to whole bytes. For example, prices "1.2345"
    // and "1.23456" give a longest of 7 chars, so 4 bytes each.
    int priceByteLength = (maxPriceLength + 1) / 2;
    int sizeByteLength = (maxSizeLength + 1) / 2;

    // Three header bytes, plus one price field and one size field per present level. For example,
    // 2 levels with 4-byte prices and 4-byte sizes give 3 + 8 * 2 = 19 bytes.
    byte[] priceLevels = new byte[(priceByteLength + sizeByteLength) * levelsLength + 3];
    int index = 0;
    priceLevels[index++] = spot.getPriceType();
    priceLevels[index++] = (byte) flags;
    // Each width must fit in 4 bits, so at most 15 bytes or 30 characters.
    priceLevels[index++] = (byte) ((priceByteLength << 4) | (sizeByteLength));
    // Bid amount levels
    if (bidPriceLevels != null) {
      // The body order must match parsePrice: all bids in level order, then all asks, with the
      // price before the size.
      for (int i = 0; i < bidPriceLevels.length && i < LEVELS_COUNT; i++) {
        if (bidPriceLevels[i] != null) {
          packDigits(priceLevels, index, bidPriceLevels[i].getPrice(), priceByteLength);
          index += priceByteLength;
          packDigits(priceLevels, index, bidPriceLevels[i].getSize(), sizeByteLength);
          index += sizeByteLength;
        }
      }
    }
    // Ask amount levels
    if (askPriceLevels != null) {
      for (int i = 0; i < askPriceLevels.length && i < LEVELS_COUNT; i++) {
        if (askPriceLevels[i] != null) {
          packDigits(priceLevels, index, askPriceLevels[i].getPrice(), priceByteLength);
          index += priceByteLength;
          packDigits(priceLevels, index, askPriceLevels[i].getSize(), sizeByteLength);
          index += sizeByteLength;
        }
      }
    }


    return priceLevels;
  }

  /** Parses the packed byte format back to a <tt>MarketplacePrice</tt>.
   *
   * @param bytes to be parsed.
   * @return the <tt>MarketplacePrice</tt> populated with the data carried
   * by the parsed <tt>byte[]</tt> representation.
   */
  public static MarketplacePrice parsePrice(byte[] bytes) {
    MarketplacePrice price = new MarketplacePrice();

    // Only price type 3 marks best dealt. Any other type reads as not best dealt.
    price.setBestDealt(bytes[0] == 3);

    int bitFlags, priceLen, sizeLen;

    // The mask keeps the flags byte unsigned when ask bit 7 is set.
    bitFlags = bytes[1] & 0xFF;

    // Java bytes are signed and >> keeps the sign, so the mask is needed. 0x44 is fine without it,
    // but 0x84 would give -8.
    priceLen = (bytes[2] >> 4) & 0xF;
    sizeLen = bytes[2] & 0xF;

    // count the levels present on each side
    int numberBidLevels, numberAskLevels;
    // These count the set bits of each nibble. For example, flags 0x35 give 2 bids (bits 0 and 2)
    // and 2 asks (bits 4 and 5).
    numberBidLevels = (bitFlags & 1) + ((bitFlags & 2) >> 1) + ((bitFlags & 4) >>
            2) + ((bitFlags & 8) >> 3);
    numberAskLevels = ((bitFlags & 16) >> 4) + ((bitFlags & 32) >> 5) + ((bitFlags & 64) >>
            6) + ((bitFlags & 128) >> 7);

    MarketplacePriceLevel[] bidLevels = new MarketplacePriceLevel[numberBidLevels];
    MarketplacePriceLevel[] askLevels = new MarketplacePriceLevel[numberAskLevels];

    int index = 3;
    int k = 0x01;
    // unpack bid prices
    int b = 0;
    for (int i = 0; i < LEVELS_COUNT; i++) {
      if ((bitFlags & k) != 0) {
        bidLevels[b] = new MarketplacePriceLevel();
        // The level comes from the bit position, so a gap such as levels 0 and 2 survives the
        // round trip.
        bidLevels[b].setLevel(i);
        // Padding comes back as leading '0's: zero bytes and the odd-length pad nibble both unpack
        // as '0', e.g. "0001.25". parseDouble and parseLong accept these.
        String priceStr = unpackDigits(bytes, index, priceLen);
        index += priceLen;
        String sizeStr = unpackDigits(bytes, index, sizeLen);
        index += sizeLen;
        bidLevels[b].setRate(Double.parseDouble(priceStr));
        bidLevels[b].setAmount(Long.parseLong(sizeStr));
        b++;
      }
      k = k << 1;
    }

    // unpack ask prices
    int a = 0;
    // k is 0x10 here after four shifts in the bid loop, so this loop tests the ask bits. The two
    // loops must stay in this order.
    for (int i = 0; i < LEVELS_COUNT; i++) {
      if ((bitFlags & k) != 0) {
        askLevels[a] = new MarketplacePriceLevel();
        askLevels[a].setLevel(i);
        String priceStr = unpackDigits(bytes, index, priceLen);
        index += priceLen;
        String sizeStr = unpackDigits(bytes, index, sizeLen);
        index += sizeLen;
        askLevels[a].setRate(Double.parseDouble(priceStr));
        askLevels[a].setAmount(Long.parseLong(sizeStr));
        a++;
      }
      k = k << 1;
    }

    price.setBidLevels(bidLevels);
    price.setAskLevels(askLevels);

    return price;
  }

  /** Packs two characters into one byte, the first into the upper 4 bits
   * and the second into the lower 4 bits.
   *
   * @return byte with the digits 0-9 and '.' encoded as 15.
   */
  private static byte getDigitsPacked(char c1, char c2) {
    int i1 = 0;
    int i2 = 0;

    // Only digits and '.' are accepted. Any other char, a sign included, throws
    // IllegalArgumentException.
    if (c1 == '.') {
      i1 = 15;
    } else if (c1 >= '0' && c1 <= '9') {
      i1 = c1 - '0';
    } else {
      throw new IllegalArgumentException("Invalid char in number: " + c1);
    }

    if (c2 == '.') {
      i2 = 15;
    } else if (c2 >= '0' && c2 <= '9') {
      i2 = c2 - '0';
    } else {
      throw new IllegalArgumentException("Invalid char in number: " + c2);
    }

    // For example, '1' and '.' give 0x1F.
    return (byte) ((i1 << 4) | i2);
  }

  /** Packs the characters of a number two per byte into the target array,
   * right justified within the given byte length.
   *
   * @param target the array to write to
   * @param index the position in the target to start writing at
   * @param key the number to pack
   * @param targetByteLength the number of bytes the packed number occupies
   */
  private static void packDigits(byte[] target, int index, String key, int targetByteLength) {
    int len = key.length();
    // the needed bytes we fill
    int bytesLen = (len + 1) / 2;
    // pad the unused leading bytes with zeros
    for (int i = 0; i < targetByteLength - bytesLen; i++) {
      target[index++] = 0;
    }
    // if odd number of digits fill the first byte with a leading zero
    int i = 0;
    // For example, "125" becomes 0x01, 0x25.
    if ((len & 1) == 1) {
      target[index++] = getDigitsPacked('0', key.charAt(i++));
    }
    // fill all bytes
    for (; i < len; i += 2) {
      target[index++] = getDigitsPacked(key.charAt(i), key.charAt(i + 1));
    }
  }

  /** Unpacks the given number of bytes, each holding two digits, the upper
   * 4 bits first. A value of 15 is turned into '.'.
   *
   * @return the unpacked string of twice the given length.
   */
  private static String unpackDigits(byte[] payload, int index, int length) {
    char[] digits = new char[2 * length];
    int istring = 0;
    for (int i = 0; i < length; i++) {
      // The mask is needed after the shift because the byte is signed. A high nibble of 15 ('.')
      // makes the byte negative.
      int dig = (payload[index] >> 4) & 0x0F;
      int dig1 = payload[index] & 0x0F;
      if (dig == 15) {
        digits[istring] = '.';
      } else {
        digits[istring] = (char) ('0' + dig);
      }
      if (dig1 == 15) {
        digits[istring + 1] = '.';
      } else {
        digits[istring + 1] = (char) ('0' + dig1);
      }
      istring += 2;
      index++;
    }
    return new String(digits);
  }
}
