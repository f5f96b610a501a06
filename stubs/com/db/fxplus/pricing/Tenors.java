// Stand-in for the platform's tenor constants: the tenor ids in use and an approximate tenor date on a weekends-only calendar.
package com.db.fxplus.pricing;

import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.FinDate;
import com.db.tradingplus.common.domain.HolidayCalendar;
import com.db.tradingplus.common.services.systemdate.SystemDate;

import java.util.Calendar;
import java.util.TimeZone;

public class Tenors {

    /** Every tenor id a forward may be quoted or requested for. */
    public static final String[] ALL_TENORS_LIST = {
        "O", "T", "SPOT", "SN", "1W", "2W", "3W",
        "1M", "2M", "3M", "4M", "5M", "6M", "9M", "12M", "15M", "18M", "24M",
        "36M", "48M", "60M", "120M",
        "IMM1", "IMM2", "IMM3", "IMM4"};

    /** The IMM tenor ids: "IMMn" is the n-th IMM date after today. */
    public static final String[] IMM_DATES = {"IMM1", "IMM2", "IMM3", "IMM4"};

    /** The fixed tenor ids an outright leg may carry: all except SPOT and the IMM dates. */
    public static final String[] OUTRIGHT_RFDS_TENORS_LIST = {
        "O", "T", "SN", "1W", "2W", "3W",
        "1M", "2M", "3M", "4M", "5M", "6M", "9M", "12M", "15M", "18M", "24M",
        "36M", "48M", "60M", "120M"};

    private Tenors() {
    }

    /**
     * Approximates the date of a tenor from the business date, counting only weekends as
     * holidays: O today, T the next weekday, SPOT two weekdays on (one for USDCAD), SN spot plus a
     * day, nW/nM from spot, IMMn the n-th third Wednesday of Mar/Jun/Sep/Dec after
     * today.
     *
     * @throws IllegalArgumentException for any other tenor
     */
    public static FinDate approximateTenor(CcyPair ccyPair, String tenor) {
        FinDate today = SystemDate.getInstance().getBusinessDate();
        HolidayCalendar weekends = HolidayCalendar.NO_HOLIDAYS_ONLY_WEEKENDS;
        if (tenor.equals("O")) {
            return today;
        }
        if (tenor.equals("T")) {
            return today.addBusinessDays(1, weekends);
        }
        if (tenor.startsWith("IMM")) {
            return immDate(today, count(tenor, tenor.substring(3)));
        }
        FinDate spot = today.addBusinessDays(spotLag(ccyPair), weekends);
        if (tenor.equals("SPOT")) {
            return spot;
        }
        if (tenor.equals("SN")) {
            return spot.addDays(1);
        }
        if (tenor.length() < 2) {
            throw new IllegalArgumentException("Unknown tenor: " + tenor);
        }
        int n = count(tenor, tenor.substring(0, tenor.length() - 1));
        switch (tenor.charAt(tenor.length() - 1)) {
            case 'W':
                return spot.addDays(7 * n);
            case 'M':
                return spot.addMonths(n);
            default:
                throw new IllegalArgumentException("Unknown tenor: " + tenor);
        }
    }

    private static int count(String tenor, String digits) {
        try {
            int n = Integer.parseInt(digits);
            if (n > 0) {
                return n;
            }
        } catch (NumberFormatException e) {
            // reported below
        }
        throw new IllegalArgumentException("Unknown tenor: " + tenor);
    }

    /** USD and CAD settle T+1 against each other, every other pair T+2. */
    private static int spotLag(CcyPair ccyPair) {
        String base = ccyPair.getBaseCcy().getCode();
        String quoted = ccyPair.getQuotedCcy().getCode();
        return isT1(base) && isT1(quoted) ? 1 : 2;
    }

    private static boolean isT1(String ccy) {
        return ccy.equals("USD") || ccy.equals("CAD");
    }

    /** The n-th third Wednesday of March, June, September or December strictly after from. */
    private static FinDate immDate(FinDate from, int n) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        c.setTime(from.getDate());
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) / 3 * 3 + 2;
        FinDate date = null;
        while (n > 0) {
            c.clear();
            c.set(year, month, 1);
            int firstWednesday = 1 + (Calendar.WEDNESDAY - c.get(Calendar.DAY_OF_WEEK) + 7) % 7;
            c.set(Calendar.DAY_OF_MONTH, firstWednesday + 14);
            date = FinDate.forGmtDate(c.getTime());
            if (date.after(from)) {
                n--;
            }
            month += 3;
            if (month > 11) {
                month -= 12;
                year++;
            }
        }
        return date;
    }
}
