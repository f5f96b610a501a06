package com.db.abfx.cash.common.domain.trade;

import com.db.tradingplus.common.util.enum_.Enum;

import java.util.Vector;

public class TradeSource extends Enum {

    private static final long serialVersionUID = 1L;
    /**
     * Must be declared before the constants so it is initialised when they are constructed.
     */
    private static Vector values = new Vector();

    // enumerations
    public static final TradeSource CLIENT = new TradeSource("CLIENT", 1);
    
    public static final TradeSource ORDER = new TradeSource("ORDER", 2);
    
    public static final TradeSource DBMP = new TradeSource("DBMP", 3);

    public static final TradeSource HEDGE = new TradeSource("HEDGE", 4);
    
    public static final TradeSource FAST_ORDER = new TradeSource("FAST_ORDER", 5);
    
    public static final TradeSource UPLOAD = new TradeSource("UPLOAD",6);

    /**
     * Constructor
     * 
     * @param name
     *            the name of the enumeration
     * @param ordinal
     *            the ordinal
     */
    protected TradeSource(String name, int ordinal) {
        super(values, name, ordinal);
    }

    /**
     * Gets the code
     * 
     * @return the code
     */
    public char getCode() {
        // The code is the first letter of the name: C, O, D, H, F or U.
        return getName().charAt(0);
    }

    /**
     * Gets the Enumeration value for a code
     * 
     * @param code
     * @return the enumeration
     */
    public static TradeSource valueOf(char code) {
        // Never throws. Every code not listed, 'O' included, yields ORDER.
        if (code == 'C')
            return CLIENT;
        else if (code == 'D')
            return DBMP;
        else if (code == 'H')
            return HEDGE;
        else if (code == 'F')
        	return FAST_ORDER;
        else if (code == 'U')
        	return UPLOAD;
        else
            return ORDER;
    }

}
