package com.db.abfx.cash.common.domain.trade;

import com.db.tradingplus.common.util.enum_.Enum;

import java.util.Vector;

public class ProductionCredit extends Enum {

    private static final long serialVersionUID = 1L;
    /**
     * values must be declared above the constants. Static initializers run in textual order, so
     * the constants would otherwise be built while values is still null.
     */
    private static Vector values = new Vector();
    private static int ordinal = 0;
    // code
    private char code;
    // enumerations
    public static final ProductionCredit SIDE_KNOWN_PRODUCTION_CREDIT = new ProductionCredit(
        'S', "SIDE_KNOWN_PRODUCTION_CREDIT");
    public static final ProductionCredit TWO_WAY_PRODUCTION_CREDIT = new ProductionCredit(
        'T', "TWO_WAY_PRODUCTION_CREDIT");
    public static final ProductionCredit AT_BEST = new ProductionCredit('B', "AT_BEST");

    /**
     * Constructor
     * 
     * @param code
     *            the code
     * @param name
     *            the name of the enumeration
     */
    protected ProductionCredit(char code, String name) {
        // ordinal is incremented before use, so the constants get 1, 2 and 3 in declaration order.
        super(values, name, ++ordinal);
        this.code = code;
    }

    /**
     * Gets the code
     * 
     * @return the code
     */
    public char getCode() {
        return code;
    }

    /**
     * Gets the Enumeration value for a code
     * 
     * @param code
     * @return the enumeration
     */
    public static ProductionCredit valueOf(char code) {
        if (code == 'S') {
            return SIDE_KNOWN_PRODUCTION_CREDIT;
        } else if (code == 'T') {
            return TWO_WAY_PRODUCTION_CREDIT;
        } else if (code == 'B') {
            return AT_BEST;
        } else {
            // valueOf(char) must list every code given to a constant. Any other code throws an
            // unchecked exception.
            throw new RuntimeException("Unknow product credit code: " + code);
        }
    }

}
