package com.db.abfx.cash.common.domain.trade;

import com.db.tradingplus.common.util.enum_.Enum;

import java.util.Vector;

/**
 * This is a type safe enum, which is used to describe the state of a trade.
 * 
 */

public class TradeState extends Enum {

    private static final long serialVersionUID = 1L;

    /**
     * Declared ahead of the constants so it exists when they are constructed.
     */
    private static Vector values = new Vector();

    // Constants
    public final static TradeState PENDING = new TradeState("PENDING", 'P', 0);

    public final static TradeState UNCONFIRMED = new TradeState("UNCONFIRMED", 'U', 1);

    public final static TradeState BOOKED = new TradeState("BOOKED", 'B', 2);

    public final static TradeState FAILED = new TradeState("FAILED", 'F', 3);

    public final static TradeState CANCELLED = new TradeState("CANCELLED", 'C', 4);

    public final static TradeState MODIFIED = new TradeState("MODIFIED", 'M', 5);

    /**
     * The name has a space, so valueOf(String) needs "AWAITING AGGREGATION". The code is 'W'
     * because 'A' belongs to AGGREGATED.
     */
    public final static TradeState AWAITING_AGGREGATION = new TradeState("AWAITING AGGREGATION", 'W', 6);

    public final static TradeState AGGREGATED = new TradeState("AGGREGATED", 'A', 7);

    // Code
    private char code;

    private TradeState(String name, char code, int ordinal) {
        super(values, name, ordinal);
        this.code = code;
    }

    /**
     * Returns the constant registered under the deserialized name, keeping a single instance per
     * state so == comparisons hold.
     */
    private Object readResolve() {
        return get(values, getName());
    }

    /**
     * Getter for status code for this Trade status
     * 
     * @return code The char representing the status
     */
    public char getCode() {
        return code;
    }

    /**
     * Return the Trade status that corresponds to the given name
     * 
     * @param name
     *            The name of the status required
     * @return Trade status which corresponds to name
     */
    public static TradeState valueOf(String name) {
        return (TradeState) get(values, name);
    }

    /**
     * Return array of all Trade statuses
     * 
     * @return an array containing all Trade status values
     */
    public static TradeState[] getAll() {
        // Builds a new array on every call, in registration order.
        return (TradeState[]) values.toArray(new TradeState[values.size()]);
    }

    /**
     * Return the Trade status that corresponds to the given code
     * 
     * @param code
     *            The code of the status required
     * @return Trade status which corresponds to code
     */
    public static TradeState valueOf(char code) {
        // Linear scan returning the first match, so each code must belong to exactly one constant.
        TradeState[] all = getAll();

        for (int i = 0; i < all.length; ++i) {
            if (all[i].getCode() == code) {
                return all[i];
            }
        }

        // Unknown codes throw IllegalArgumentException rather than falling back to a default
        // state.
        throw new IllegalArgumentException("Code '" + code + "' not known");
    }

}
