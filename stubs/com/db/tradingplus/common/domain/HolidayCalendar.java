// Stand-in for the platform's holiday calendar: Saturdays, Sundays and holidays are not business days.
package com.db.tradingplus.common.domain;

import java.util.Calendar;

public class HolidayCalendar {

    public static final HolidayCalendar NO_HOLIDAYS_ONLY_WEEKENDS = new HolidayCalendar();

    /**
     * A day is a business day only when it is one in both calendars.
     */
    public static HolidayCalendar union(final HolidayCalendar a, final HolidayCalendar b) {
        return new HolidayCalendar() {
            public boolean isBusinessDay(FinDate date) {
                return a.isBusinessDay(date) && b.isBusinessDay(date);
            }

            public boolean isHoliday(FinDate date) {
                return a.isHoliday(date) || b.isHoliday(date);
            }
        };
    }

    public boolean isBusinessDay(FinDate date) {
        int day = date.getDayOfWeek();
        return day != Calendar.SATURDAY && day != Calendar.SUNDAY && !isHoliday(date);
    }

    /**
     * This calendar has no holidays; subclasses add theirs.
     */
    public boolean isHoliday(FinDate date) {
        return false;
    }
}
