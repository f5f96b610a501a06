/*
 * Fixed set of three markup kinds; the Enum constructor registers each one with a name and a code
 * in the shared values Vector, and lookups go by name or code.
 */
package com.db.abfx.cash.common.domain;

import com.db.tradingplus.common.util.enum_.Enum;

import java.util.Vector;

public class MarkupType extends Enum {
    private static final long serialVersionUID = 1L;

    /**
     * Declared before the constants because static initialisers run in order, so the Vector exists
     * when each constant registers itself.
     */
    private static Vector values = new Vector ();

    public static final MarkupType SPREAD               = new MarkupType ("SPREAD"             , 0) ;
    public static final MarkupType OVERRIDDEN_RATE      = new MarkupType ("OVERRIDDEN RATE"    , 1) ;
    public static final MarkupType CUSTOMER_POINTS      = new MarkupType ("CUSTOMER POINTS"    , 2) ;

    private MarkupType(String valueName, int valueCode) {
        super(values, valueName, valueCode);
    }

    public static Vector getValues(){
        return values ;
    }

    public static MarkupType valueOf(String valueName) {
        return(MarkupType) Enum.get(values, valueName) ;
    }

    public static MarkupType valueOf(int ordinal) {
        return (MarkupType)Enum.get(values,ordinal) ;
    }

    /**
     * On deserialisation, replaces the copy that was read with the registered constant that
     * Enum.get finds for its ordinal, so comparisons by identity still hold.
     */
    private Object readResolve() {
        return Enum.get (values, getOrdinal ()) ;
    }

}
