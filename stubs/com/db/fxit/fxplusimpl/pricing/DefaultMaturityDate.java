// Stand-in for the platform's maturity date: a java.util.Date that also records whether it falls before or on spot.
package com.db.fxit.fxplusimpl.pricing;

import com.db.fxplus.pricing.MaturityDate;

import java.util.Date;

public class DefaultMaturityDate extends Date implements MaturityDate {
    private final boolean beforeSpot;
    private final boolean spot;

    public DefaultMaturityDate(Date date) {
        this(date.getTime(), false, false);
    }

    /**
     * @param time the maturity instant (midnight GMT of the value date)
     * @param beforeSpot whether the date falls before the spot date
     * @param spot whether the date is the spot date
     */
    public DefaultMaturityDate(long time, boolean beforeSpot, boolean spot) {
        super(time);
        this.beforeSpot = beforeSpot;
        this.spot = spot;
    }

    public String toString() {
        return "MaturityDate(" + getTime() + (beforeSpot ? ", before spot" : "") + (spot ? ", spot" : "") + ")";
    }
}
