package com.db.abfx.cash.server.service.client;

import com.db.abfx.cash.server.domain.Client;
import com.db.tradingplus.common.domain.pk.ClientPK;

public interface ClientRepository {

    /**
     * The server's client static data: the client with the given key.
     */
    Client findClientByPk(ClientPK clientPK);
}
