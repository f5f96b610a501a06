package com.db.abfx.cash.server.service.client;

import com.db.abfx.cash.server.domain.Client;
import com.db.tradingplus.common.domain.pk.ClientPK;

public interface ClientRepository {

    /**
     * The mock implementation throws for unknown keys rather than returning null.
     */
    Client findClientByPk(ClientPK clientPK);
}
