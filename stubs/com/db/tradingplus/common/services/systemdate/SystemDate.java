// Stand-in: TODO
package com.db.tradingplus.common.services.systemdate;

public class SystemDate {
    private com.db.tradingplus.common.domain.FinDate businessDate;
    private java.util.Date timestamp;

    public static com.db.tradingplus.common.services.systemdate.SystemDate getInstance() {
        throw new UnsupportedOperationException("TODO");
    }

    public com.db.tradingplus.common.domain.FinDate getBusinessDate() {
        return businessDate;
    }

    public java.util.Date getTimestamp() {
        return timestamp;
    }
}
