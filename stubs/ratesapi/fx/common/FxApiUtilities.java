// Stand-in: TODO
package ratesapi.fx.common;

public class FxApiUtilities {

    public static String dateTimeToIso8601(java.util.Date p0) {
        throw new UnsupportedOperationException("TODO");
    }

    public static String finDateToIso8601(com.db.tradingplus.common.domain.FinDate p0) {
        throw new UnsupportedOperationException("TODO");
    }
}
