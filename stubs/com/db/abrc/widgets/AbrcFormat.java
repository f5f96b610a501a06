// Stand-in for the desktop client's number formatting: grouped digits with a fixed number of decimals.
package com.db.abrc.widgets;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class AbrcFormat {

    /**
     * E.g. 1234567.891 at 2 decimals gives "1,234,567.89"; halves round up.
     */
    public static String formatDouble(double value, int decimals) {
        StringBuffer pattern = new StringBuffer("#,##0");
        if (decimals > 0) {
            pattern.append('.');
            for (int i = 0; i < decimals; i++) {
                pattern.append('0');
            }
        }
        DecimalFormat format = new DecimalFormat(pattern.toString(), new DecimalFormatSymbols(Locale.ENGLISH));
        format.setRoundingMode(RoundingMode.HALF_UP);
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return format.format(value);
        }
        // The shortest decimal form of the double is rounded, so 1.005 gives 1.01, not 1.00.
        return format.format(BigDecimal.valueOf(value));
    }
}
