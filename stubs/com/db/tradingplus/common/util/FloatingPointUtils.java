// Stand-in: TODO
package com.db.tradingplus.common.util;

public class FloatingPointUtils {

    public static double convertToInteger(double p0) {
        throw new UnsupportedOperationException("TODO");
    }

    public static double eliminateInaccuracy(double p0, double p1) {
        throw new UnsupportedOperationException("TODO");
    }

    public static double round(double p0, double p1, com.db.tradingplus.common.util.Rounder p2) {
        throw new UnsupportedOperationException("TODO");
    }
}
