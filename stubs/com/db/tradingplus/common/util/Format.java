// Stand-in: TODO
package com.db.tradingplus.common.util;

public class Format {

    public static String formatDouble(double p0, int p1) {
        throw new UnsupportedOperationException("TODO");
    }

    public static String formatDouble(double p0, int p1, int p2) {
        throw new UnsupportedOperationException("TODO");
    }
}
