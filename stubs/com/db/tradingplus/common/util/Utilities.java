// Stand-in: TODO
package com.db.tradingplus.common.util;

public class Utilities {

    public static int compare(double p0, double p1) {
        throw new UnsupportedOperationException("TODO");
    }

    public static int compare(double p0, double p1, double p2) {
        throw new UnsupportedOperationException("TODO");
    }

    public static boolean equals(double p0, double p1) {
        throw new UnsupportedOperationException("TODO");
    }

    public static String formatDate(java.util.Date p0, String p1) {
        throw new UnsupportedOperationException("TODO");
    }

    public static double getDecimalValue(int p0) {
        throw new UnsupportedOperationException("TODO");
    }

    public static boolean isGreater(double p0, double p1) {
        throw new UnsupportedOperationException("TODO");
    }

    public static String[] parseToStringArray(String p0, String p1) {
        throw new UnsupportedOperationException("TODO");
    }

    public static double roundDown(double p0, int p1) {
        throw new UnsupportedOperationException("TODO");
    }

    public static double roundHalfUp(double p0, int p1) {
        throw new UnsupportedOperationException("TODO");
    }

    public static double roundUp(double p0, int p1) {
        throw new UnsupportedOperationException("TODO");
    }
}
