// Stand-in for the platform's static helpers: decimal rounding, tolerant double comparison, date formatting and string splitting.
package com.db.tradingplus.common.util;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;

public class Utilities {

    /**
     * Relative tolerance of compare(double, double), with a floor of 1: values closer than
     * 1e-12 (or 1e-12 of the larger magnitude) are equal.
     */
    private static final double EPSILON = 1e-12;

    /**
     * 15 significant digits: drops the last-bit residue of double arithmetic before rounding, so
     * 1234.0000000000002 does not round up to 1235.
     */
    private static final MathContext SIGNIFICANT = new MathContext(15);

    /**
     * -1, 0 or 1, treating values within the default tolerance as equal.
     */
    public static int compare(double a, double b) {
        return compare(a, b, EPSILON * Math.max(1.0, Math.max(Math.abs(a), Math.abs(b))));
    }

    /**
     * -1, 0 or 1, treating values at most tolerance apart as equal.
     */
    public static int compare(double a, double b, double tolerance) {
        return Math.abs(a - b) <= tolerance ? 0 : a < b ? -1 : 1;
    }

    /**
     * -1, 0 or 1 by the difference rounded half up to the decimals: with 2 decimals 0.004 equals 0,
     * 0.005 is greater. Negative decimals compare at tens, hundreds and so on.
     */
    public static int compare(double a, double b, int decimals) {
        double difference = round(a - b, decimals, RoundingMode.HALF_UP);
        return difference < 0 ? -1 : difference > 0 ? 1 : 0;
    }

    public static boolean equals(double a, double b) {
        return compare(a, b) == 0;
    }

    public static boolean isGreater(double a, double b) {
        return compare(a, b) > 0;
    }

    /**
     * The date in the pattern, English names and the default time zone.
     */
    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }

    /**
     * 10 to the power -decimals, the smallest step at that many decimals: 4 gives 0.0001.
     */
    public static double getDecimalValue(int decimals) {
        return BigDecimal.ONE.scaleByPowerOfTen(-decimals).doubleValue();
    }

    /**
     * The non-empty parts between any of the delimiter characters: "a.b..c" with "." gives a, b, c.
     * Null gives an empty array.
     */
    public static String[] parseToStringArray(String s, String delimiters) {
        if (s == null) {
            return new String[0];
        }
        StringTokenizer tokenizer = new StringTokenizer(s, delimiters);
        String[] result = new String[tokenizer.countTokens()];
        for (int i = 0; i < result.length; i++) {
            result[i] = tokenizer.nextToken();
        }
        return result;
    }

    /**
     * Towards zero: 1234.99 with 0 decimals gives 1234; -5 decimals truncates to 100,000s.
     */
    public static double roundDown(double value, int decimals) {
        return round(value, decimals, RoundingMode.DOWN);
    }

    /**
     * Half away from zero: 2.345 with 2 decimals gives 2.35, -2.345 gives -2.35.
     */
    public static double roundHalfUp(double value, int decimals) {
        return round(value, decimals, RoundingMode.HALF_UP);
    }

    /**
     * Away from zero: 800000.1 with 0 decimals gives 800001.
     */
    public static double roundUp(double value, int decimals) {
        return round(value, decimals, RoundingMode.UP);
    }

    /**
     * NaN and infinities come back unchanged.
     */
    private static double round(double value, int decimals, RoundingMode mode) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        return BigDecimal.valueOf(value).round(SIGNIFICANT).setScale(decimals, mode).doubleValue();
    }
}
