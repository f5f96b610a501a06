/*
 * Defines seven order notification states as fixed constants with ordinals 0 to 6, built on a
 * shared enum base class and looked up by integer through valueOf.
 */
package com.db.abfx.cash.common.domain.dbmp;

import java.util.Vector;

public class OrderNotificationType extends com.db.tradingplus.common.util.enum_.Enum {
  private static final long serialVersionUID = 1L;

  // enum values container
  private static Vector values = new Vector();

  public static final OrderNotificationType ACKNOWLEDGED = new OrderNotificationType("ACKNOWLEDGED", 0);
  public static final OrderNotificationType REJECTED = new OrderNotificationType("REJECTED", 1);
  public static final OrderNotificationType COMPLETED = new OrderNotificationType("COMPLETED", 2);
  public static final OrderNotificationType CANCELLED = new OrderNotificationType("CANCELLED", 3);
  public static final OrderNotificationType DEALT = new OrderNotificationType("DEALT", 4);
  public static final OrderNotificationType NONE = new OrderNotificationType("NONE", 5);
  public static final OrderNotificationType WITHDRAWN = new OrderNotificationType("WITHDRAWN", 6);

  // constructor
  private OrderNotificationType(String paramName, int paramOrdinal) {
    super(values, paramName, paramOrdinal);
  }

  /**
   * Returns the element at that index of values; an index outside the vector throws
   * ArrayIndexOutOfBoundsException.
   */
  public static OrderNotificationType valueOf(int key) {
    return (OrderNotificationType) values.get(key);
  }

}
