/*
 * Looks up per base currency the amount units used for display and order matching.
 */
package com.db.abfx.cash.common.service.order;

import com.db.tradingplus.common.domain.Ccy;

public interface UnitRepository {

    double findAmountDisplayUnit(Ccy baseCcy);
    double findAmountOrderMatchingUnit(Ccy baseCcy);

}
