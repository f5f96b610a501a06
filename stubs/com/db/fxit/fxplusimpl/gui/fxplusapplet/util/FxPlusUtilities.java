// Stand-in: TODO
package com.db.fxit.fxplusimpl.gui.fxplusapplet.util;

public class FxPlusUtilities {

    public static String getCcy1(String p0) {
        throw new UnsupportedOperationException("TODO");
    }

    public static String getCcy2(String p0) {
        throw new UnsupportedOperationException("TODO");
    }
}
