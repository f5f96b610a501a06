package com.db.abfx.cash.common.service.tenorcalculator;

import com.db.tradingplus.common.domain.Ccy;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.HolidayCalendar;

/**
 * Resolves HolidayCalendar from a ccy pair or a ccy
 *
 */
public interface HolidayCalendarResolver {
	/**
	 * Calendar for a single currency.
	 */
	HolidayCalendar getHolidayCalendar(Ccy ccy);
	/**
	 * Calendar covering both currencies of the pair.
	 */
	HolidayCalendar getHolidayCalendar(CcyPair ccyPair);
}
