/*
 * Defines a fixed set of order validation outcomes as an enum-style class on the shared Enum base,
 * each with a name, a one-character code and an ordinal. Lookups go by name through the base
 * class, or by code through a scan of all the constants.
 */
package com.db.abfx.cash.common.domain.order;

import java.util.Vector;

public class OrderValidationResult extends com.db.tradingplus.common.util.enum_.Enum
{
  private static final long serialVersionUID = 1L;

  /**
   * Must be declared before the constants: static fields initialize top to bottom, so a later
   * declaration would leave it null when the constructors pass it to super.
   */
  private static Vector values = new Vector();

  public static final OrderValidationResult NOT_VALIDATED = new OrderValidationResult("NOT_VALIDATED", 'N', 0);
  public static final OrderValidationResult SUCCESS = new OrderValidationResult("SUCCESS", 'S', 1);
  public static final OrderValidationResult NO_RATES = new OrderValidationResult("NO_RATES", 'R', 2);
  public static final OrderValidationResult UNTRADABLE_PRICE = new OrderValidationResult("UNTRADABLE_PRICE", 'U', 3);
  public static final OrderValidationResult AMOUNT_MORE_THAN_LIQUIDITY = new OrderValidationResult("AMOUNT_MORE_THAN_LIQUIDITY", 'L', 4);
  public static final OrderValidationResult ABOVE_THE_MARKET = new OrderValidationResult("ABOVE_THE_MARKET", 'B', 5);
  public static final OrderValidationResult BELOW_THE_MARKET = new OrderValidationResult("BELOW_THE_MARKET", 'A', 6);
  public static final OrderValidationResult LITTLE_AMOUNT = new OrderValidationResult("LITTLE_AMOUNT", 'M', 7);


  private char code;


  private OrderValidationResult(String name, char code, int ordinal)
  {
    super(values, name, ordinal);
    this.code = code;
  }


  /**
   * Deserialization hook that swaps the object just read for the constant with the same name, so
   * comparing by identity keeps working.
   */
  private Object readResolve()
  {
    return get(values, getName());
  }


  public char getCode() { return code; }


  public static OrderValidationResult valueOf(String name)
  {
    return (OrderValidationResult) get(values, name);
  }


  public static OrderValidationResult[] getAll()
  {
    return (OrderValidationResult[]) values.toArray(new OrderValidationResult[values.size()]);
  }
  
  public static OrderValidationResult valueOf(char code)
  {
    OrderValidationResult[] all = getAll();
    
    for (int i = 0; i < all.length; i++)
    {
      if (all[i].getCode() == code)
        return all[i];
    }

    throw new IllegalArgumentException("Code '" + code + "' not known");
  }
}
