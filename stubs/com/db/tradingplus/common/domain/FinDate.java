// Stand-in for the platform's financial date: a calendar day (no time) held as midnight GMT, with day, month and business-day arithmetic.
package com.db.tradingplus.common.domain;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class FinDate implements Serializable {
    private static final long serialVersionUID = 1L;

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    private static final TimeZone GMT = TimeZone.getTimeZone("GMT");

    /**
     * Midnight GMT of the day, in epoch milliseconds.
     */
    private final long time;

    private FinDate(long time) {
        this.time = time;
    }

    /**
     * The GMT calendar day of the instant.
     */
    public static FinDate forGmtDate(Date date) {
        long t = date.getTime();
        return new FinDate(t - ((t % DAY_MILLIS) + DAY_MILLIS) % DAY_MILLIS);
    }

    /**
     * Parses with the pattern and English month names ("05-Mar-2027" for dd-MMM-yyyy), also
     * taking the British "Sept".
     */
    public static FinDate parse(String s, String pattern) throws ParseException {
        try {
            return forGmtDate(formatter(pattern, Locale.ENGLISH).parse(s));
        } catch (ParseException e) {
            try {
                return forGmtDate(formatter(pattern, Locale.UK).parse(s));
            } catch (ParseException ignored) {
                throw e;
            }
        }
    }

    public static FinDate valueOf(DateTO to) {
        return valueOf(to.getYear(), to.getMonth() - 1, to.getDay());
    }

    /**
     * The calendar's year, month and day, whatever its time zone.
     */
    public static FinDate valueOf(GregorianCalendar calendar) {
        return valueOf(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    private static FinDate valueOf(int year, int month, int day) {
        Calendar c = gmtCalendar(0);
        c.set(year, month, day);
        return new FinDate(c.getTimeInMillis());
    }

    public FinDate addDays(int days) {
        return new FinDate(time + days * DAY_MILLIS);
    }

    /**
     * The same day of month n months on, or the last day of a shorter month: 31-Jan plus 1 gives
     * 28-Feb (29-Feb in a leap year).
     */
    public FinDate addMonths(int months) {
        Calendar c = gmtCalendar(time);
        c.add(Calendar.MONTH, months);
        return new FinDate(c.getTimeInMillis());
    }

    /**
     * Counts business days of the calendar forward (or backward when negative): Friday plus 1
     * gives Monday on a weekends-only calendar.
     */
    public FinDate addBusinessDays(int days, HolidayCalendar calendar) {
        int step = days < 0 ? -1 : 1;
        FinDate date = this;
        for (int n = Math.abs(days); n > 0;) {
            date = date.addDays(step);
            if (calendar.isBusinessDay(date)) {
                n--;
            }
        }
        return date;
    }

    /**
     * FOLLOWING: this date if it is a business day, otherwise the next one.
     */
    public FinDate roll(RollConvention convention, HolidayCalendar calendar) {
        if (convention != RollConvention.FOLLOWING) {
            throw new IllegalArgumentException("Unsupported roll convention: " + convention);
        }
        FinDate date = this;
        while (!calendar.isBusinessDay(date)) {
            date = date.addDays(1);
        }
        return date;
    }

    public boolean after(FinDate other) {
        return time > other.time;
    }

    public boolean before(FinDate other) {
        return time < other.time;
    }

    public int compareTo(FinDate other) {
        return time < other.time ? -1 : time == other.time ? 0 : 1;
    }

    public DateTO createTO() {
        Calendar c = gmtCalendar(time);
        return new DateTO(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * dd-MMM-yyyy with English month names, e.g. 05-Mar-2027.
     */
    public String format() {
        return formatter("dd-MMM-yyyy", Locale.ENGLISH).format(getDate());
    }

    /**
     * Midnight GMT of the day.
     */
    public Date getDate() {
        return new Date(time);
    }

    /**
     * Calendar.SUNDAY to Calendar.SATURDAY.
     */
    public int getDayOfWeek() {
        return gmtCalendar(time).get(Calendar.DAY_OF_WEEK);
    }

    public boolean equals(Object o) {
        return o instanceof FinDate && ((FinDate) o).time == time;
    }

    public int hashCode() {
        return (int) (time / DAY_MILLIS);
    }

    public String toString() {
        return format();
    }

    private static Calendar gmtCalendar(long time) {
        Calendar c = new GregorianCalendar(GMT, Locale.ENGLISH);
        c.clear();
        c.setTimeInMillis(time);
        return c;
    }

    private static SimpleDateFormat formatter(String pattern, Locale locale) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, locale);
        format.setTimeZone(GMT);
        format.setLenient(false);
        return format;
    }
}
