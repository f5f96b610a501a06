package com.db.abfx.cash.common.service.tenorcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.db.abfx.cash.common.StartedServices;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.FinDate;
import com.db.tradingplus.common.system.Registry;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Business dates are chosen around the configured USD holiday 18-Jan-2027 (a Monday).
 */
public class TenorCalculatorMockTest {

    private static TenorCalculatorMock calculator;

    @BeforeClass
    public static void start() throws Exception {
        StartedServices.start();
        calculator = (TenorCalculatorMock) Registry.getInstance().lookup("TenorCalculator");
    }

    @Test
    public void resolvesSpotAndTenorDatesRollingOverWeekendsAndHolidays() throws Exception {
        CcyPair eurusd = CcyPair.createCcyPair("EURUSD");
        // EUR spot of Thu 14-Jan is Mon 18-Jan, a USD holiday, so spot rolls to Tue 19-Jan
        assertEquals(date("19-Jan-2027"), calculator.resolveTenorFromDate(date("14-Jan-2027"), eurusd, "SPOT"));
        // 19-Jun-2027 is a Saturday
        assertEquals(date("21-Jun-2027"), calculator.resolveTenorFromDate(date("14-Jan-2027"), eurusd, "5M"));
        // T from Friday skips the weekend and the holiday
        assertEquals(date("19-Jan-2027"), calculator.resolveTenorFromDate(date("15-Jan-2027"), eurusd, "T"));
        assertTrue(calculator.canResolve(eurusd, "1W"));
        assertFalse(calculator.canResolve(eurusd, "7Y"));
    }

    @Test
    public void countsSpotNextAndWeeksFromTheRolledSpotDate() throws Exception {
        CcyPair eurusd = CcyPair.createCcyPair("EURUSD");
        assertEquals(date("20-Jan-2027"), calculator.resolveTenorFromDate(date("14-Jan-2027"), eurusd, "SN"));
        assertEquals(date("26-Jan-2027"), calculator.resolveTenorFromDate(date("14-Jan-2027"), eurusd, "1W"));
    }

    @Test
    public void immDatesAreThirdWednesdaysWhateverWeekTheMonthStartsIn() throws Exception {
        // December 2028 and March 2029 start on a Friday and a Thursday
        CcyPair eurusd = CcyPair.createCcyPair("EURUSD");
        assertEquals(date("20-Dec-2028"), calculator.resolveTenorFromDate(date("01-Dec-2028"), eurusd, "IMM1"));
        assertEquals(date("21-Mar-2029"), calculator.resolveTenorFromDate(date("01-Dec-2028"), eurusd, "IMM2"));
    }

    private static FinDate date(String s) throws Exception {
        return FinDate.parse(s, "dd-MMM-yyyy");
    }
}
