/*
 * Builds per-currency holiday calendars from configuration and serves them through
 * HolidayCalendarResolver, joining the base and quoted calendars for a pair. configure fills the
 * shared map first. Currencies not configured fall back to a weekends-only calendar. addHoliday
 * and removeHoliday edit the stored sets in place, so later business-day checks see the change.
 */
package com.db.abfx.cash.common.service.tenorcalculator;

import com.db.tradingplus.common.domain.Ccy;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.FinDate;
import com.db.tradingplus.common.domain.HolidayCalendar;

import java.text.ParseException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;

public class HolidayCalendarResolverMock implements Configurable, HolidayCalendarResolver {

	/**
	 * Keyed by Ccy with Holidays values, and filled only by configure.
	 */
	private Map holidayCalendarsByCcy = new HashMap();

	public void configure(Configuration configuration) throws ConfigurationException {
		try {
			Configuration[] ccyChildren = configuration.getChildren("ccy");
			for (int i = 0; i < ccyChildren.length; i++) {
				Configuration ccyNode = ccyChildren[i];
				// A repeated currency code replaces the earlier entry, because put overwrites it.
				Ccy ccy = Ccy.createCcy(ccyNode.getAttribute("code"));
				boolean arabic = ccyNode.getAttributeAsBoolean("arabic", false);
				Configuration[] holidays = ccyNode.getChildren("holiday");
				Set holidaySet = new HashSet(holidays.length);
				for (int h = 0; h < holidays.length; h++) {
					// Holiday text must be a day, an abbreviated month name and a four-digit year.
					// One bad value aborts configure, but currencies stored before it stay in the
					// map.
					holidaySet.add(FinDate.parse(holidays[h].getValue(), "dd-MMM-yyyy"));
				}
				holidayCalendarsByCcy.put(ccy, new Holidays(holidaySet, arabic));
			}
		}
		catch (ParseException e) {
			throw new ConfigurationException("Can't parse holiday date. Pattern is dd-MMM-yyyy.", e);
		}
	}

	public HolidayCalendar getHolidayCalendar(Ccy ccy) {
		if (!holidayCalendarsByCcy.containsKey(ccy)) {
			return HolidayCalendar.NO_HOLIDAYS_ONLY_WEEKENDS;
		}
		return (HolidayCalendar)holidayCalendarsByCcy.get(ccy);
	}

	public HolidayCalendar getHolidayCalendar(CcyPair ccyPair) {
		return HolidayCalendar.union(getHolidayCalendar(ccyPair.getBaseCcy()), getHolidayCalendar(ccyPair.getQuotedCcy()));
	}

	/**
	 * Only valid for a configured currency; for any other, the map returns null and dereferencing
	 * it throws NullPointerException.
	 */
	public void addHoliday(Ccy ccy, FinDate date) {
		((Holidays)holidayCalendarsByCcy.get(ccy)).holidays.add(date);
	}

	public void removeHoliday(Ccy ccy, FinDate date) {
		((Holidays)holidayCalendarsByCcy.get(ccy)).holidays.remove(date);
	}

	private static class Holidays extends HolidayCalendar {

		private Set holidays;
		private boolean arabic;

		public Holidays(Set holidays, boolean arabic) {
			this.holidays = holidays;
			this.arabic = arabic;
		}

		public boolean isBusinessDay(FinDate date) {
			// A listed holiday is never a business day, even on a weekday. Otherwise only the
			// weekend check decides, so with arabic set a Sunday is a business day.
			if (isHoliday(date)) {
				return false;
			}
			if (arabic) {
				// arabic weekend is Friday and Saturday
				return (!(date.getDayOfWeek() == Calendar.FRIDAY)) && (!(date.getDayOfWeek() == Calendar.SATURDAY));
			}
			else {
				return (!(date.getDayOfWeek() == Calendar.SATURDAY)) && (!(date.getDayOfWeek() == Calendar.SUNDAY));
			}
		}

		public boolean isHoliday(FinDate date) {
			return holidays.contains(date);
		}

		public FinDate[] getHolidays() {
			return (FinDate[])holidays.toArray(new FinDate[0]);
		}
	}
}
