// Stand-in: TODO
package com.db.tradingplus.common.domain;

public class HolidayCalendar {

    public static final com.db.tradingplus.common.domain.HolidayCalendar NO_HOLIDAYS_ONLY_WEEKENDS = null; // TODO

    public static com.db.tradingplus.common.domain.HolidayCalendar union(com.db.tradingplus.common.domain.HolidayCalendar p0, com.db.tradingplus.common.domain.HolidayCalendar p1) {
        throw new UnsupportedOperationException("TODO");
    }
}
