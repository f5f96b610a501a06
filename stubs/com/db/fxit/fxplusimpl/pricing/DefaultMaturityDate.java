// Stand-in: TODO
package com.db.fxit.fxplusimpl.pricing;

public class DefaultMaturityDate extends java.util.Date implements com.db.fxplus.pricing.MaturityDate {
    private long time;

    public DefaultMaturityDate(java.util.Date p0) {
        // TODO
    }

    public DefaultMaturityDate(long p0, boolean p1, boolean p2) {
        // TODO
    }

    public long getTime() {
        return time;
    }
}
