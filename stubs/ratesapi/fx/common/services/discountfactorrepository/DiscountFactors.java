// Stand-in for the platform's discount curve of one currency: a flat simple rate over actual days.
package ratesapi.fx.common.services.discountfactorrepository;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class DiscountFactors {
    private static final long MILLIS_PER_DAY = 24L * 60 * 60 * 1000;

    private final String ccyCode;
    private final double rate;
    private final int basis;

    public DiscountFactors(String ccyCode, double rate, int basis) {
        this.ccyCode = ccyCode;
        this.rate = rate;
        this.basis = basis;
    }

    /**
     * The near amount worth the same as the far amount: the far amount discounted from the far date back
     * to the near date, far / (1 + rate * days / basis). The dates are FinDate.format() strings
     * (dd-MMM-yyyy); the tenors, which may be null, are not needed because the dates are given.
     */
    public double getZeroNpvNearAmountFromFar(double farAmount, String nearDate, String nearTenor,
                                              String farDate, String farTenor) {
        long days = Math.round((parse(farDate) - parse(nearDate)) / (double) MILLIS_PER_DAY);
        return farAmount / (1.0 + rate * days / basis);
    }

    private long parse(String date) {
        SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        format.setLenient(false);
        try {
            return format.parse(date).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException("Bad " + ccyCode + " discount date " + date);
        }
    }
}
