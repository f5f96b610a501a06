package com.db.abfx.cash.server.service.client;

public class ClientRepository {

    public com.db.abfx.cash.server.domain.Client findClientByPk(com.db.tradingplus.common.domain.pk.ClientPK p0) {
        throw new UnsupportedOperationException("TODO");
    }
}
