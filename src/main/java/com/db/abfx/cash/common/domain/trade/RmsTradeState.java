package com.db.abfx.cash.common.domain.trade;

import com.db.tradingplus.common.util.enum_.Enum;

import java.util.Vector;

/**
 * This class lists the various possible states of a trade with respect to its publication status.
 */
public class RmsTradeState extends Enum {

    private static final long serialVersionUID = 1L;

    /**
     * Declared above the constants so that it is already initialised when each constant is
     * constructed.
     */
    private static Vector values = new Vector();

    // Constants
    public final static RmsTradeState PENDING = new RmsTradeState("PENDING", 'P', 0);
    public final static RmsTradeState ACKED = new RmsTradeState("ACKED", 'A', 1);
    public final static RmsTradeState UNCONFIRMED = new RmsTradeState("UNCONFIRMED", 'U', 2);
    public final static RmsTradeState NACKED = new RmsTradeState("NACKED", 'N', 3);
    /**
     * This name contains spaces, so valueOf(String) needs "FAILED TO PUBLISH", not the field name.
     */
    public final static RmsTradeState FAILED_TO_PUBLISH = new RmsTradeState("FAILED TO PUBLISH", 'F', 4);
    public final static RmsTradeState IGNORED = new RmsTradeState("IGNORED", 'I', 5);

    // Code
    private char code;

    private RmsTradeState(String name, char code, int ordinal) {
        super(values, name, ordinal);
        this.code = code;
    }

    /**
     * On deserialization, swaps the read copy for the constant registered under the same name.
     * This keeps one instance per state, so == comparisons keep working.
     */
    private Object readResolve() {
        return get(values, getName());
    }

    /**
     * Getter for status code for this RMS status
     * 
     * @return code The char representing the status
     */
    public char getCode() {
        return code;
    }

    /**
     * Return the RMS status that corresponds to the given name
     * 
     * @param name
     *            The name of the status required
     * @return RMS status which corresponds to name
     */
    public static RmsTradeState valueOf(String name) {
        return (RmsTradeState) get(values, name);
    }

    /**
     * Return array of all RMS statuses
     * 
     * @return an array containing all RMS status values
     */
    public static RmsTradeState[] getAll() {
        // Returns a new array on each call, in the order the constants were registered.
        return (RmsTradeState[]) values.toArray(new RmsTradeState[values.size()]);
    }

    /**
     * Return the RMS status that corresponds to the given code
     * 
     * @param code
     *            The code of the status required
     * @return RMS status which corresponds to code
     */
    public static RmsTradeState valueOf(char code) {
        // Linear scan that returns the first match, so codes must stay unique across constants.
        RmsTradeState[] all = getAll();

        for (int i = 0; i < all.length; ++i) {
            if (all[i].getCode() == code) {
                return all[i];
            }
        }

        // Unknown codes throw IllegalArgumentException; no default state is returned.
        throw new IllegalArgumentException("Code '" + code + "' not known");
    }

}
