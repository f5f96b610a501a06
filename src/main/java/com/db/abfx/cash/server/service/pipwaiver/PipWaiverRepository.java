package com.db.abfx.cash.server.service.pipwaiver;

public class PipWaiverRepository {

    public com.db.abfx.cash.common.domain.PipWaiver findOrCreatePipWaiverByClientPkAndCcyPair(com.db.tradingplus.common.domain.pk.ClientPK p0, com.db.tradingplus.common.domain.CcyPair p1) {
        throw new UnsupportedOperationException("TODO");
    }
}
