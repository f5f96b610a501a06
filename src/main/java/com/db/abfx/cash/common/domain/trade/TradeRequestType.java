package com.db.abfx.cash.common.domain.trade;

import com.db.tradingplus.common.util.enum_.Enum;

import java.util.Iterator;
import java.util.Vector;

/**
 * This is a type safe enum, which is used to describe the type of request from which a trade originates
 * 
 */

public class TradeRequestType extends Enum
{

    private static final long serialVersionUID = 1L;

    /**
     * Must precede the constants so it is initialised when they are constructed.
     */
    private static Vector values = new Vector();

    // Values
    public final static TradeRequestType BROKER_TRADE_REQUEST_TYPE = new TradeRequestType(
        "BROKER_TRADE_REQUEST_TYPE", 1);

    public final static TradeRequestType CLIENT_TRADE_REQUEST_TYPE = new TradeRequestType(
        "CLIENT_TRADE_REQUEST_TYPE", 2);

    public final static TradeRequestType SALES_TRADE_REQUEST_TYPE = new TradeRequestType(
        "SALES_TRADE_REQUEST_TYPE", 3);

    public final static TradeRequestType PROPRIETARY_TRADE_REQUEST_TYPE = new TradeRequestType(
        "PROPRIETARY_TRADE_REQUEST_TYPE", 4);

    public final static TradeRequestType CLIENT_AWAITING_AGGREGATION_REQUEST_TYPE = new TradeRequestType(
        "CLIENT_AWAITING_AGGREGATION_REQUEST_TYPE", 5);

    public final static TradeRequestType FAST_ORDER_TRADE_REQUEST_TYPE = new TradeRequestType(
        "FAST_ORDER_TRADE_REQUEST_TYPE", 6);
    
    /**
     * This name has a space and no suffix, so valueOf(String) needs "MARKET ORDER".
     */
    public final static TradeRequestType MARKET_ORDER = new TradeRequestType(
                "MARKET ORDER", 7);
    
    public final static TradeRequestType LIMIT_ORDER = new TradeRequestType(
            "LIMIT ORDER", 8);
    
    public final static TradeRequestType UPLOAD = new TradeRequestType(
            "UPLOAD", 9);
    
    

    /**
     * Constructor
     * 
     * @param name
     * @param value
     */
    protected TradeRequestType(String name, int value) {
        // value is the ordinal that valueOf(int) looks up, numbered 1 to 9 here. Keep it unique
        // per constant.
        super(values, name, value);
    }

    /**
     * Used to determine if trade request is Internal or External
     * 
     * @return boolean
     */
    public boolean isInternal() {
        // Only sales and proprietary requests count as internal; every other type is treated as
        // external.
        return (equals(SALES_TRADE_REQUEST_TYPE) || equals(PROPRIETARY_TRADE_REQUEST_TYPE));
    }

    /**
     * @return Char representing tradeRequestType
     */
    public char getCode() {

        // Codes must round-trip through valueOf(char): B, C, S, P, A, F, M, L, U. Any new constant
        // needs a first letter that no other constant uses.
        if (this == CLIENT_AWAITING_AGGREGATION_REQUEST_TYPE) {
            //Special exception because it would return a char "C" which 
        	//conflicts with CLIENT_TRADE_REQUEST_TYPE.
            return 'A';
        }

        //Else get the char of this trade request type
        return getName().charAt(0);
    }

    /**
     * @param code
     * @return TradeRequestType corresponding to code.
     */
    public static TradeRequestType valueOf(char code) {

        // This switch must mirror getCode(), so a new constant needs a matching case here.
        switch (code) {
        case 'B':
            return BROKER_TRADE_REQUEST_TYPE;
        case 'C':
            return CLIENT_TRADE_REQUEST_TYPE;
        case 'S':
            return SALES_TRADE_REQUEST_TYPE;
        case 'P':
            return PROPRIETARY_TRADE_REQUEST_TYPE;
        case 'A':
            return CLIENT_AWAITING_AGGREGATION_REQUEST_TYPE;
        case 'F':
            return FAST_ORDER_TRADE_REQUEST_TYPE;
        case 'M':
        	return MARKET_ORDER;
        case 'L':
        	return LIMIT_ORDER;
        case 'U':
        	return UPLOAD;
        }

        // Otherwise chuck a tanty
        throw new RuntimeException("Unknown code '" + code + "'");
    }
    
    
    public static TradeRequestType valueOf(String name) {
        TradeRequestType enumeration;
        
        // Exact, case-sensitive name match. A null or unknown name falls through to the exception.
        for (Iterator i = values.iterator(); i.hasNext();) {
            enumeration = (TradeRequestType) i.next();
            if (enumeration.getName().equals(name)) {
                return enumeration;
            }
        }
        throw new RuntimeException("Invalid TradeRequestType: " + name);
    }

    /**
     * @param ordinal
     * @return TradeRequestType associated with the given ordinal
     */
    public static TradeRequestType valueOf(int ordinal) {
        return (TradeRequestType) get(values, ordinal);
    }

}
