// Stand-in for the platform's client entity manager: client entities by client key.
package com.db.fxplus.context;

import java.util.HashMap;
import java.util.Map;

import com.db.tradingplus.common.domain.pk.ClientPK;

public class ClientEntityManager {
    private final Map clientByKey = new HashMap();

    public synchronized void addClient(ClientEntity client) {
        clientByKey.put(client.getClientId() + "/" + client.getNodeId(), client);
    }

    /**
     * Null for an unknown client.
     */
    public synchronized ClientEntity findClientByPk(ClientPK clientPk) {
        return (ClientEntity) clientByKey.get(clientPk.getClientId() + "/" + clientPk.getNodeId());
    }
}
