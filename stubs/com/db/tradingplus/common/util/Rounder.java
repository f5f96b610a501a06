// Stand-in for the platform's rounding direction used by FloatingPointUtils.round: CEIL, FLOOR or HALF_UP.
package com.db.tradingplus.common.util;

import java.math.RoundingMode;

public class Rounder {

    public static final Rounder CEIL = new Rounder(RoundingMode.CEILING);
    public static final Rounder FLOOR = new Rounder(RoundingMode.FLOOR);
    public static final Rounder HALF_UP = new Rounder(RoundingMode.HALF_UP);

    final RoundingMode mode;

    private Rounder(RoundingMode mode) {
        this.mode = mode;
    }

    public String toString() {
        return mode.toString();
    }
}
