// Stand-in: TODO
package com.db.abrc.widgets;

public class AbrcFormat {

    public static String formatDouble(double p0, int p1) {
        throw new UnsupportedOperationException("TODO");
    }
}
