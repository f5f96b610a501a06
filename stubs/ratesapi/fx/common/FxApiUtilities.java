// Stand-in for the rates API utilities: ISO 8601 text of instants (UTC) and of value dates.
package ratesapi.fx.common;

import com.db.tradingplus.common.domain.FinDate;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class FxApiUtilities {

    /**
     * @return e.g. "2024-03-05T14:07:09.123Z", or null for null
     */
    public static String dateTimeToIso8601(Date date) {
        return date == null ? null : format("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", date);
    }

    /**
     * @return e.g. "2024-03-07", or null for null
     */
    public static String finDateToIso8601(FinDate finDate) {
        // A FinDate is a day held as its GMT midnight.
        return finDate == null ? null : format("yyyy-MM-dd", finDate.getDate());
    }

    private static String format(String pattern, Date date) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.UK);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }
}
