/*
 * Defines four product constants in the style of a typesafe enum, each with a name, an ordinal and
 * a one-character code. Each constant passes the shared values vector to the base Enum
 * constructor. valueOf(String), valueOf(int) and readResolve then look instances up in that vector
 * through the base get methods.
 */
package com.db.abfx.cash.common.domain;

import java.util.Vector;

public class Product
extends com.db.tradingplus.common.util.enum_.Enum
{
  private static final long serialVersionUID = 1L;

  /**
   * These two fields must stay declared above the constants, because static initializers run in
   * textual order and a constant created earlier would pass a null vector; ordinal then gives SPOT
   * 0, OUTRIGHT 1, SWAP 2 and SSP 3.
   */
  private static Vector values = new Vector();
  private static int ordinal;

  public final static Product SPOT = new Product("SPOT");
  public final static Product OUTRIGHT = new Product("OUTRIGHT");
  public final static Product SWAP = new Product("SWAP");
	public final static Product SSP = new Product("SSP");

  private Product(String name)
  {
    super(values, name, ordinal++);
  }

  /**
   * getCode and valueOf(char) are inverse mappings over S, O, W and P, so a new constant needs
   * both updated, otherwise getCode throws for it and valueOf(char) throws for its code.
   */
  public char getCode()
  {
    if (this == SPOT)
      return 'S';
    if (this == OUTRIGHT)
      return 'O';
    if (this == SWAP)
      return 'W';
    if (this == SSP)
    	return 'P';
    else
      throw new RuntimeException(); // Programmer's error
  }

  // Keeps deserialized instances identical to the constants.
  private Object readResolve()
  {
    return get(values, this.getName());
  }

  public static Product valueOf(String name)
  {
    return (Product)get(values, name);
  }

  public static Product valueOf(int ordinal)
  {
    return (Product)get(values, ordinal);
  }

  public static Product valueOf(char code)
  {
    if (code == 'S')
      return SPOT;
    if (code == 'O')
      return OUTRIGHT;
    if (code == 'W')
      return SWAP;
		if (code == 'P')
			return SSP;
    throw new RuntimeException("Unknown code '" + code + "'");
  }
}
