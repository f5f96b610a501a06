// Stand-in: TODO
package com.db.tradingplus.common.domain;

public class FinDate {
    private java.util.Date date;
    private int dayOfWeek;

    public static com.db.tradingplus.common.domain.FinDate forGmtDate(java.util.Date p0) {
        throw new UnsupportedOperationException("TODO");
    }

    public static com.db.tradingplus.common.domain.FinDate parse(String p0, String p1) throws java.text.ParseException {
        throw new UnsupportedOperationException("TODO");
    }

    public static com.db.tradingplus.common.domain.FinDate valueOf(com.db.tradingplus.common.domain.DateTO p0) {
        throw new UnsupportedOperationException("TODO");
    }

    public static com.db.tradingplus.common.domain.FinDate valueOf(java.util.GregorianCalendar p0) {
        throw new UnsupportedOperationException("TODO");
    }

    public com.db.tradingplus.common.domain.FinDate addBusinessDays(int p0, com.db.tradingplus.common.domain.HolidayCalendar p1) {
        throw new UnsupportedOperationException("TODO");
    }

    public com.db.tradingplus.common.domain.FinDate addDays(int p0) {
        throw new UnsupportedOperationException("TODO");
    }

    public com.db.tradingplus.common.domain.FinDate addMonths(int p0) {
        throw new UnsupportedOperationException("TODO");
    }

    public boolean after(com.db.tradingplus.common.domain.FinDate p0) {
        throw new UnsupportedOperationException("TODO");
    }

    public boolean before(com.db.tradingplus.common.domain.FinDate p0) {
        throw new UnsupportedOperationException("TODO");
    }

    public int compareTo(com.db.tradingplus.common.domain.FinDate p0) {
        throw new UnsupportedOperationException("TODO");
    }

    public Object createTO() {
        throw new UnsupportedOperationException("TODO");
    }

    public String format() {
        throw new UnsupportedOperationException("TODO");
    }

    public java.util.Date getDate() {
        return date;
    }

    public int getDayOfWeek() {
        return dayOfWeek;
    }

    public com.db.tradingplus.common.domain.FinDate roll(com.db.tradingplus.common.domain.RollConvention p0, com.db.tradingplus.common.domain.HolidayCalendar p1) {
        throw new UnsupportedOperationException("TODO");
    }
}
