/*
 * A fixed set of three affirmation statuses, each keyed by a single char code. valueOf maps a code
 * back to the shared constant, so callers may compare instances with ==. There is no public
 * constructor, and the class is not Serializable.
 */
package com.db.abfx.cash.common.domain.trade;

public class TradeAffirmationStatus {

    // code
    private char code;
    // affirmation status elements
    public static final TradeAffirmationStatus NONE = new TradeAffirmationStatus('N');
    public static final TradeAffirmationStatus ACK = new TradeAffirmationStatus('A');
    public static final TradeAffirmationStatus FAILED = new TradeAffirmationStatus('F');

    /**
     * Private, so the three constants are the only instances and identity comparison holds.
     */
    private TradeAffirmationStatus(char code) {
        this.code = code;
    }

    public char getCode() {
        return this.code;
    }

    public static TradeAffirmationStatus valueOf(char code) {
        switch (code) {
        case 'N':
            return NONE;
        case 'A':
            return ACK;
        case 'F':
            return FAILED;
        // Any other code, including lowercase letters, throws; for 'X' the message ends with
        // "Should be {N,A,F}".
        default:
            throw new RuntimeException("Unknown trade affirmation status: " + code + ". Should be {" + NONE.getCode()
                + "," + ACK.getCode() + "," + FAILED.getCode() + "}");
        }
    }
}
