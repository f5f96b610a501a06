/*
 * Turns one encoded price message for a client and pair into a stack.
 */
package com.db.abfx.cash.common.service.fast;

import com.db.abfx.cash.common.domain.PriceStack;

public interface PriceStopBitDecoder {
  public PriceStack decode(byte[] payload, String ccyPairCode, String clientId);	  
}
