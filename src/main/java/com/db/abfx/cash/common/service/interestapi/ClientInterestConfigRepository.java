package com.db.abfx.cash.common.service.interestapi;

import com.db.abfx.cash.common.domain.interestapi.ClientInterestConfig;
import com.db.tradingplus.common.domain.pk.ClientPK;

/**
 * Client interest configuration source
 */
public interface ClientInterestConfigRepository {
    /**
     * Find ClientInterestConfig by client id
     *
     * @param clientPK Client PK.
     *
     * @return ClientInterestConfig instance.
     */
    ClientInterestConfig findClientInterestConfig(ClientPK clientPK);

    /**
     * Store ClientInterestConfig in persistent storage
     *
     * @param config ClientInterestConfig configuration
     */
    void writeClientInterestConfig(ClientInterestConfig config);
}
