package com.db.abfx.cash.common.service.interestapi;

import com.db.abfx.cash.common.domain.interestapi.ClientInterestConfig;
import com.db.tradingplus.common.domain.pk.ClientPK;

/**
 * ClientInterestConfigRepository mock
 */
public class ClientInterestConfigRepositoryMock implements
        ClientInterestConfigRepository {
    /**
     * Find ClientInterestConfig by client id
     *
     * @return ClientInterestConfig instance.
     */
    public ClientInterestConfig findClientInterestConfig(ClientPK clientPK) {
        // Every lookup builds a new config holding only the client key and default category, with
        // no ccy pair categories. Writes are discarded.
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
    public void writeClientInterestConfig(ClientInterestConfig config) {
    }
}
