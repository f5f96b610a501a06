/*
 * Contract for working out a client's spot pip waiver, either from explicit base figures or from a
 * client and a live price.
 */
package com.db.abfx.cash.common.service.pipwaiver;

import com.db.abfx.cash.common.domain.Price;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.pk.ClientPK;

public interface PipWaiverCalculator {
    double deriveSpotPipWavier(CcyPair ccyPair, double basePipWaiver, double baseSpotPipFactor, double baseRate, double rate, double rounding, double spotPipFactor);

    double getSpotPipWaiver(ClientPK clientPk, Price price);
}
