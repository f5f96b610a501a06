/*
 * Sets forward sales spread markup on a given Price, changing it in place.
 */
package com.db.abfx.cash.common.service.spread;

import com.db.abfx.cash.common.domain.Price;

public interface FwdSalesSpreader {
    void applyFwdSalesSpread(Price pPrice);
}
