// Stand-in: TODO
package com.db.fxplus.pricing.quote;

public class CcyData {
    private int amountDecimals;

    public int getAmountDecimals() {
        return amountDecimals;
    }

    public boolean isHoliday(com.db.tradingplus.common.domain.FinDate p0) {
        throw new UnsupportedOperationException("TODO");
    }
}
