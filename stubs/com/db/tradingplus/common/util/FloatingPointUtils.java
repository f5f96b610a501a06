// Stand-in for the platform's floating point helpers: rounding to a multiple of a quantum without binary residue.
package com.db.tradingplus.common.util;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

public class FloatingPointUtils {

    /**
     * 15 significant digits: drops the last-bit residue of double arithmetic.
     */
    private static final MathContext SIGNIFICANT = new MathContext(15);

    /**
     * The nearest whole number, for a quotient that should be whole: 2.9999999999999996 gives 3.0.
     */
    public static double convertToInteger(double value) {
        return Math.rint(value);
    }

    /**
     * The value rounded half up to the decimal places of quantum: 1.2345000000000002 with quantum
     * 0.0001 gives 1.2345. NaN and infinities come back unchanged.
     */
    public static double eliminateInaccuracy(double value, double quantum) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        int scale = BigDecimal.valueOf(quantum).stripTrailingZeros().scale();
        return BigDecimal.valueOf(value).setScale(Math.max(scale, 0), RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * The value rounded to a multiple of quantum in the rounder's direction: 2.3 with quantum 1.0
     * gives 3.0 with CEIL and 2.0 with FLOOR; 0.00051 with quantum 0.0001 gives 0.0005 with HALF_UP.
     * NaN and infinities come back unchanged.
     */
    public static double round(double value, double quantum, Rounder rounder) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        BigDecimal q = BigDecimal.valueOf(quantum);
        BigDecimal units = BigDecimal.valueOf(value).divide(q, SIGNIFICANT).setScale(0, rounder.mode);
        return units.multiply(q).doubleValue();
    }
}
