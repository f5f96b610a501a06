/*
 * A type-safe enum of four processing statuses, each with a display name, an ordinal from 0 to 3
 * and a one-char code. The superclass constructor registers each one into the shared values
 * vector. No lookup from code back to status is offered here.
 */
package com.db.abfx.cash.common.domain.trade;

import com.db.tradingplus.common.util.enum_.Enum;

import java.util.Vector;

/**
 * This is a type safe enum, which is used to describe the processing status of
 * a trade.
 * 
 */

public class TradeProcessingStatus extends Enum {
  
  private static final long serialVersionUID = 1L;
  
  /**
   * Declared above the constants because static initializers run in textual order, so the vector
   * exists before they register into it.
   */
  private static final Vector values = new Vector();
  
  private final char code;
  
  public static final TradeProcessingStatus IN_PROGRESS = new TradeProcessingStatus("In progress", 0, 'P');

  public static final TradeProcessingStatus COMPLETED = new TradeProcessingStatus("Completed", 1, 'C');

  public static final TradeProcessingStatus FAILED = new TradeProcessingStatus("Failed", 2, 'F');
  
  public static final TradeProcessingStatus SKIPPED = new TradeProcessingStatus("Skipped", 3, 'S');
  
  /**
   * Ordinals are passed in explicitly, not counted, and the constructor is public.
   */
  public TradeProcessingStatus(final String name, final int ordinal, final char code) {
    super(values, name, ordinal);
    this.code = code;
  }

  public char getCode() {
    return code;
  }
  
}
