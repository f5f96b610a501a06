// Stand-in for the platform's client utilities: splits a currency pair code into its two ISO codes.
package com.db.fxit.fxplusimpl.gui.fxplusapplet.util;

public class FxPlusUtilities {

    /**
     * @param ccyPair "EURUSD" or "EUR/USD"
     * @return "EUR"
     */
    public static String getCcy1(String ccyPair) {
        int slash = ccyPair.indexOf('/');
        return slash >= 0 ? ccyPair.substring(0, slash) : ccyPair.substring(0, 3);
    }

    /**
     * @param ccyPair "EURUSD" or "EUR/USD"
     * @return "USD"
     */
    public static String getCcy2(String ccyPair) {
        int slash = ccyPair.indexOf('/');
        return slash >= 0 ? ccyPair.substring(slash + 1) : ccyPair.substring(3);
    }
}
