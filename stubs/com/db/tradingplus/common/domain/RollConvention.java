// Stand-in for the platform's date roll convention typesafe enum (only FOLLOWING is used).
package com.db.tradingplus.common.domain;

import com.db.tradingplus.common.util.enum_.Enum;

import java.util.Vector;

public class RollConvention extends Enum {
    private static final long serialVersionUID = 1L;

    private static Vector values = new Vector();

    /**
     * Moves a non-business day forward to the next business day.
     */
    public static final RollConvention FOLLOWING = new RollConvention("FOLLOWING", 0);

    private RollConvention(String name, int ordinal) {
        super(values, name, ordinal);
    }
}
