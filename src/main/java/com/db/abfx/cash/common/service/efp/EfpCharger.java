/*
 * Single-method contract, implemented by EfpChargerImpl, for adding EFP charges to a Price.
 */
package com.db.abfx.cash.common.service.efp;

import com.db.abfx.cash.common.domain.Price;

public interface EfpCharger {

    void applyEfpCharges(Price price);
    
}
