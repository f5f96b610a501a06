/*
 * Defines three sales spread unit constants: PIP, PERCENT and BASIS_POINT. Each passes the shared
 * values list to the base-class constructor, and valueOf and readResolve look constants up by name
 * in that list.
 */
package com.db.abfx.cash.common.domain.spread;

import java.util.Vector;

/**
 * Type enumeration for SalesSpreadUnit
 *
 */
public class SalesSpreadUnit extends com.db.tradingplus.common.util.enum_.Enum
{
   private static final long serialVersionUID = 1L;

   /**
    * Must stay above the constants, because static initialisers run in text order and the
    * constants need this list to exist.
    */
   private static Vector values = new Vector();

   public static final SalesSpreadUnit PIP = new SalesSpreadUnit(values, "PIP", 0);
   public static final SalesSpreadUnit PERCENT = new SalesSpreadUnit(values, "PERCENT", 1);
   /**
    * Its name contains a space, so valueOf must be given "BASIS POINT" and not the underscore form
    * of the constant.
    */
   public static final SalesSpreadUnit BASIS_POINT = new SalesSpreadUnit(values, "BASIS POINT", 2);

   public SalesSpreadUnit(Vector valueList, String name, int ordinal)
   {
      super(valueList, name, ordinal);
   }

   /**
    * Can only be used for deserialization
    */
   private Object readResolve()
   {
      return get(values, getName());
   }

   public static SalesSpreadUnit valueOf(String name)
   {
      return (SalesSpreadUnit) get(values, name);
   }
   
   public static Vector getValues()
   {
      return values;
   }


}
