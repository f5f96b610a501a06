package com.db.abfx.cash.server.service.pipwaiver;

import com.db.abfx.cash.common.domain.PipWaiver;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.pk.ClientPK;

public interface PipWaiverRepository {

    /**
     * Returns the stored waiver, marked persisted, or a new unpersisted waiver of 0 when the
     * client has none for the pair.
     */
    PipWaiver findOrCreatePipWaiverByClientPkAndCcyPair(ClientPK clientPK, CcyPair ccyPair);
}
