/*
 * Defines three time-in-force constants with ordinals 0 to 2 and maps each of them to a
 * three-letter code.
 */
package com.db.abfx.cash.common.domain.dbmp;

import java.util.Vector;

public class TimeInForce extends com.db.tradingplus.common.util.enum_.Enum {
  private static final long serialVersionUID = 1L;
  // enum values container
  private static Vector values = new Vector();

  public static final TimeInForce GOOD_TILL_DAY = new TimeInForce("GOOD_TILL_DAY", 0);
  public static final TimeInForce GOOD_TILL_WEEK = new TimeInForce("GOOD_TILL_WEEK", 1);
  public static final TimeInForce FILL_AND_KILL = new TimeInForce("FILL_AND_KILL", 2);

  // constructor
  private TimeInForce(String paramName, int paramOrdinal) {
    super(values, paramName, paramOrdinal);
  }

  public static TimeInForce valueOf(int key) {
    return (TimeInForce) values.get(key);
  }

  /**
   * Compares by identity against the three constants; any other instance makes it throw
   * IllegalStateException.
   */
  public String shortCode() {
    if (this == GOOD_TILL_DAY) {
      return "GTD";
    } else if (this == GOOD_TILL_WEEK) {
      return "GTW";
    } else if (this == FILL_AND_KILL) {
      return "FAK";
    } else {
      throw new IllegalStateException("Unknown timeInForce: " + this);
    }
  }

}
