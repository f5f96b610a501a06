/*
 * Turns tenor codes into value dates for a currency pair, starting from the system business date.
 * The resolver looked up in configure supplies the per-currency calendars. Spot is derived for
 * each currency and the results are combined, and spot-based tenors are then rolled forward on the
 * union of the USD, base and quoted calendars. IMM tenors instead count third Wednesdays of
 * quarter months.
 */
package com.db.abfx.cash.common.service.tenorcalculator;

import com.db.fxplus.pricing.Tenors;
import com.db.tradingplus.common.domain.Ccy;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.FinDate;
import com.db.tradingplus.common.domain.HolidayCalendar;
import com.db.tradingplus.common.domain.RollConvention;
import com.db.tradingplus.common.services.systemdate.SystemDate;
import com.db.tradingplus.common.system.Registry;

import java.util.Arrays;
import java.util.Calendar;

import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;

/**
 * Tenor calculator using the holiday calendars of the configured HolidayCalendarResolver.
 */
public class TenorCalculatorMock implements TenorCalculator, Configurable {

	/**
	 * Every tenor except the IMM ones dereferences this field, so configure must run before any
	 * tenor is resolved.
	 */
	private volatile HolidayCalendarResolver holidayCalendarResolver;

	public void configure(Configuration configuration) throws ConfigurationException {
		String holidayCalendarResolverName = configuration.getChild("holidayCalendarResolver").getValue();
		holidayCalendarResolver = (HolidayCalendarResolver)Registry.getInstance().lookup(holidayCalendarResolverName);
	}

	public FinDate resolveTenor(CcyPair ccyPair, String tenor) {
		return resolveTenorFromDate(SystemDate.getInstance().getBusinessDate(), ccyPair, tenor);
	}

	private FinDate getSpotValueDate(FinDate businessDate, Ccy ccy) {
		// Each currency's spot is counted only in business days of its own calendar; the joint
		// roll happens in the pair overload.
		int T = ccy == Ccy.USD || ccy == Ccy.CAD ? 1 : 2;
		return businessDate.addBusinessDays(T, holidayCalendarResolver.getHolidayCalendar(ccy));
	}

	/**
	 * The SPOT start date is the latest of the spot dates of the base currency, the quoted currency
	 * and USD (T+1 for USD and CAD, T+2 otherwise).
	 */
	private FinDate getSpotValueDate(FinDate businessDate, CcyPair ccyPair, HolidayCalendar holidayCalendar) {
		FinDate baseCcySpot = getSpotValueDate(businessDate, ccyPair.getBaseCcy());
		FinDate quotedCcySpot = getSpotValueDate(businessDate, ccyPair.getQuotedCcy());

		FinDate usdSpot = getSpotValueDate(businessDate, Ccy.USD);
		// Example: for EUR/CAD, EUR gives T+2 while CAD and USD give T+1, so the EUR date is kept
		// and then rolled past any holiday or weekend in the joint calendar.
		FinDate t = baseCcySpot.compareTo(quotedCcySpot) > 0 ? baseCcySpot : quotedCcySpot;
		t = t.compareTo(usdSpot) > 0 ? t : usdSpot;
		t = t.roll(RollConvention.FOLLOWING, holidayCalendar);
		return t;
	}

	public FinDate resolveTenorFromDate(FinDate businessDate, CcyPair ccyPair, String tenor) {
		if (tenor.startsWith("IMM")) {
			FinDate date = businessDate;
			// Only the digit at index 3 is read, so the tenor needs at least four characters.
			// Counting starts the day after businessDate, and the result is not rolled.
			int n = tenor.charAt(3) - '0';
			while (n > 0) {
				date = date.addDays(1);
				if (isImmDate(date)) {
					n--;
				}
			}
			return date;
		}

		HolidayCalendar holidayCalendar = HolidayCalendar.union(
				holidayCalendarResolver.getHolidayCalendar(Ccy.USD),
				HolidayCalendar.union(
						holidayCalendarResolver.getHolidayCalendar(ccyPair.getBaseCcy()),
						holidayCalendarResolver.getHolidayCalendar(ccyPair.getQuotedCcy())
				)
		);

		if (tenor.equals("O")) {
			return businessDate;
		}
		else if (tenor.equals("T")) {
			return businessDate.addBusinessDays(1, holidayCalendar);
		}

		/* SPOT tenor = SPOT start. */
		FinDate tenorStartDate = getSpotValueDate(businessDate, ccyPair, holidayCalendar);

		if (tenor.equals("SN")) {
			tenorStartDate = tenorStartDate.addDays(1);
		}
		else if (tenor.endsWith("W")) {
			// Only the first character is read as the week count; for example, 3W adds 21 days.
			tenorStartDate = tenorStartDate.addDays((tenor.charAt(0) - '0') * 7);
		}
		else if (tenor.endsWith("M")) {
			// Everything before the M is the month count, so 12M adds twelve months. Any tenor
			// matching no branch yields the rolled spot date.
			tenorStartDate = tenorStartDate.addMonths(Integer.parseInt(tenor.substring(0, tenor.length() - 1)));
		}
		return tenorStartDate.roll(RollConvention.FOLLOWING, holidayCalendar);
	}

	/**
	 * Determines whether the specified date is an IMM date, i.e. the third Wednesday of March,
	 * June, September or December.
	 *
	 * @param date the date
	 * @return true iff the date is an IMM date.
	 */
	private static boolean isImmDate(FinDate date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date.getDate());
		if (c.get(Calendar.DAY_OF_WEEK) != Calendar.WEDNESDAY) return false;
		// Only days 15 to 21 give 2, and a Wednesday in that range is the month's third one.
		if ((c.get(Calendar.DAY_OF_MONTH) - 1) / 7 != 2) return false;
		int m = c.get(Calendar.MONTH);
		return m == Calendar.DECEMBER || m == Calendar.MARCH || m == Calendar.JUNE || m == Calendar.SEPTEMBER;
	}

	public boolean canResolve(CcyPair ccyPair, String tenor) {
		// The result depends only on the tenor; the pair is not consulted.
		return Arrays.asList(Tenors.ALL_TENORS_LIST).contains(tenor);
	}
}
