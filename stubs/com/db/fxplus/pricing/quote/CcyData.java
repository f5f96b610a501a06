// Stand-in for the platform's per-currency static data: amount decimals and the currency's holiday list.
package com.db.fxplus.pricing.quote;

import com.db.tradingplus.common.domain.FinDate;

public class CcyData implements java.io.Serializable {
    private final String code;
    private final int amountDecimals;
    private final FinDate[] holidays;

    /**
     * @param code the ISO currency code
     * @param amountDecimals the decimals amounts in this currency carry
     * @param holidays the currency's holidays (weekends need not be listed); null means none
     */
    public CcyData(String code, int amountDecimals, FinDate[] holidays) {
        this.code = code;
        this.amountDecimals = amountDecimals;
        this.holidays = holidays == null ? new FinDate[0] : (FinDate[]) holidays.clone();
    }

    public int getAmountDecimals() {
        return amountDecimals;
    }

    /** Whether the date is one of the listed holidays. */
    public boolean isHoliday(FinDate date) {
        for (int i = 0; i < holidays.length; i++) {
            if (holidays[i].compareTo(date) == 0) {
                return true;
            }
        }
        return false;
    }

    public String toString() {
        return "CcyData(" + code + ", amountDecimals=" + amountDecimals + ", holidays=" + holidays.length + ")";
    }
}
