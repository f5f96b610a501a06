package com.db.abfx.cash.common.domain.trade;

import com.db.tradingplus.common.util.enum_.Enum;

import java.util.Vector;

public class TradeAction extends Enum {

    private static final long serialVersionUID = 1L;
    /**
     * values and ordinal must come before the constants, because static fields initialise in
     * textual order.
     */
    private static Vector values = new Vector();
    private static int ordinal = 0;

    // enumerations
    public static final TradeAction NEW = new TradeAction("NEW");

    public static final TradeAction CANCELLATION = new TradeAction("CANCELLATION");

    public static final TradeAction MODIFICATION = new TradeAction("MODIFICATION");
    
    public static final TradeAction AGGREGATION = new TradeAction("AGGREGATION");

    /**
     * Constructor
     * 
     * @param name
     *            the name of the enumeration
     */
    protected TradeAction(String name) {
        // The pre-increment gives NEW 1, CANCELLATION 2, MODIFICATION 3 and AGGREGATION 4.
        super(values, name, ++ordinal);
    }

    /**
     * Gets the code
     * 
     * @return the code
     */
    public char getCode() {
        // The code is the first letter of the name and must round-trip through valueOf(char). A
        // new constant starting with N, C, M or A would clash.
        return getName().charAt(0);
    }

    /**
     * Gets the Enumeration value for a code
     * 
     * @param code
     * @return the enumeration
     */
    public static TradeAction valueOf(char code) {
        if (code == 'N')
            return NEW;
        else if (code == 'C')
            return CANCELLATION;
        else if (code == 'M')
            return MODIFICATION;
        else if (code == 'A')
            return AGGREGATION;
        else
            throw new IllegalArgumentException("Incorrect trade action " + code);
    }

}
