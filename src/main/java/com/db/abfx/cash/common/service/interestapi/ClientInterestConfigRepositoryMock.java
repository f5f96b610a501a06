package com.db.abfx.cash.common.service.interestapi;

import com.db.abfx.cash.common.domain.interestapi.ClientInterestConfig;
import com.db.tradingplus.common.domain.pk.ClientPK;

import java.util.HashMap;
import java.util.Map;

/**
 * ClientInterestConfigRepository mock
 */
public class ClientInterestConfigRepositoryMock implements
        ClientInterestConfigRepository {
    private Map configByClientPK = new HashMap();

    /**
     * Find ClientInterestConfig by client id
     *
     * @return ClientInterestConfig instance.
     */
    public synchronized ClientInterestConfig findClientInterestConfig(ClientPK clientPK) {
        ClientInterestConfig written = (ClientInterestConfig) configByClientPK.get(clientPK);
        if (written != null) {
            return written;
        }
        // A client with no written config gets a new one holding only the client key and default
        // category, with no ccy pair categories.
        ClientInterestConfig inputConfig = new ClientInterestConfig();
        inputConfig.setDefaultCcyPairCategory("");
        inputConfig.setClientPK(clientPK);

        return inputConfig;
    }

    /**
     * Store ClientInterestConfig in persistent storage
     *
     * @param config ClientInterestConfig configuration
     */
    public synchronized void writeClientInterestConfig(ClientInterestConfig config) {
        configByClientPK.put(config.getClientPK(), config);
    }
}
