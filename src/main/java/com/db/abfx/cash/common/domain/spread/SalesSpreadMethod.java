/*
 * Defines two sales spread method constants: MIN_SPREAD, named "MS", and MARKUP, named "MU". Each
 * passes the shared values list to the base-class constructor, and valueOf and readResolve look
 * constants up by name in that same list.
 */
package com.db.abfx.cash.common.domain.spread;

import java.util.Vector;

/**
 * Type enumeration for SalesSpreadMethod
 *
 */
public class SalesSpreadMethod extends com.db.tradingplus.common.util.enum_.Enum
{
   private static final long serialVersionUID = 1L;

   /**
    * Must be declared above the constants. Static initialisers run in text order, so constants
    * declared first would receive a null list.
    */
   private static Vector values = new Vector();

   public static final SalesSpreadMethod MIN_SPREAD = new SalesSpreadMethod(values, "MS", 0);
   public static final SalesSpreadMethod MARKUP = new SalesSpreadMethod(values, "MU", 1);

   public SalesSpreadMethod(Vector valueList, String name, int ordinal)
   {
      super(valueList, name, ordinal);
   }

   /**
    * Can only be used for deserialization
    */
   private Object readResolve()
   {
      // Java calls readResolve after deserialization, and the object returned here takes the place
      // of the freshly read one.
      return get(values, getName());
   }

   public static SalesSpreadMethod valueOf(String name)
   {
      return (SalesSpreadMethod) get(values, name);
   }
   
   public static Vector getValues()
   {
      return values;
   }


}
