// Stand-in for the platform's number formatting: plain digits and '.', no grouping or exponent, rounded half up.
package com.db.tradingplus.common.util;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class Format {

    /**
     * Exactly the given number of decimals: 1.5 with 3 gives "1.500".
     */
    public static String formatDouble(double value, int decimals) {
        return formatDouble(value, decimals, decimals);
    }

    /**
     * At least min and at most max decimals: 1.25 with (0, 14) gives "1.25", 2.0 with (1, 1) gives
     * "2.0".
     */
    public static String formatDouble(double value, int minDecimals, int maxDecimals) {
        DecimalFormat format = new DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        format.setMinimumFractionDigits(minDecimals);
        format.setMaximumFractionDigits(maxDecimals);
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }
}
