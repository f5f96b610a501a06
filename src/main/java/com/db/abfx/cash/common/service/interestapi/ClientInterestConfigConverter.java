/*
 * Converts a client's interest configuration between the transfer object form, an array of ladder
 * entries, and the domain form, which holds one ladder name per ccy pair plus an optional default.
 * Non-default entries map one-to-one onto ccy pair categories, and a default entry carries the
 * default category. Going out, the default entry is always placed after all ccy pair entries.
 */
package com.db.abfx.cash.common.service.interestapi;

import com.db.abfx.cash.client.domain.CcyPairLadderTO;
import com.db.abfx.cash.client.domain.ClientInterestConfigTO;
import com.db.abfx.cash.common.domain.interestapi.ClientInterestConfig;
import com.db.tradingplus.common.domain.CcyPair;

/**
 * ClientInterestConfig TransferObject converters
 */
public class ClientInterestConfigConverter {

    public ClientInterestConfig convert(ClientInterestConfigTO configTO) {
        ClientInterestConfig clientInterestConfig = new ClientInterestConfig();
        clientInterestConfig.setClientPK(configTO.getClientPK());

        // The categories array must be non-null; an empty array yields a config with only the
        // client key set.
        CcyPairLadderTO[] ccyPairLadderTOs = configTO.getCcyPairCategories();

        for (int i = 0; i < ccyPairLadderTOs.length; i++) {
            CcyPairLadderTO to = ccyPairLadderTOs[i];

            // A default entry's ccy pair code is never read. Default entries call the default
            // setter in array order, so with several of them the last one is passed last.
            if (!to.isDefaultLadder()) {
                clientInterestConfig.putCcyPairCategory(CcyPair.createCcyPair(to.getCcyPair()), to.getLadderName());
            } else {
                clientInterestConfig.setDefaultCcyPairCategory(to.getLadderName());
            }
        }
        return clientInterestConfig;
    }

    public ClientInterestConfigTO convert(ClientInterestConfig clientInterestConfig) {
        CcyPair[] ccyPairs = clientInterestConfig
                .getCcyPairs();
        CcyPairLadderTO[] ccyPairLadderTOs;
        if (clientInterestConfig.hasDefaultCcyPairCategory()) {
            // One extra slot holds the default entry; for example three ccy pairs plus a default
            // give an array of four, with the default at index 3.
            ccyPairLadderTOs = new CcyPairLadderTO[ccyPairs.length + 1];
        } else {
            ccyPairLadderTOs = new CcyPairLadderTO[ccyPairs.length];
        }

        for (int i = 0; i < ccyPairs.length; i++) {
            CcyPair ccyPair = ccyPairs[i];

            ccyPairLadderTOs[i] = new CcyPairLadderTO();
            ccyPairLadderTOs[i].setCcyPair(ccyPair.getCode());
            ccyPairLadderTOs[i].setLadderName(clientInterestConfig
                    .getCcyPairCategory(ccyPair));
            ccyPairLadderTOs[i].setDefaultLadder(false);
        }

        // This repeats the sizing check above, so the slot count and the fill agree only while the
        // config is unchanged between the two calls.
        if (clientInterestConfig.hasDefaultCcyPairCategory()) {
            ccyPairLadderTOs[ccyPairs.length] = new CcyPairLadderTO();
            // The default entry gets no ccy pair code.
            ccyPairLadderTOs[ccyPairs.length].setDefaultLadder(true);
            ccyPairLadderTOs[ccyPairs.length].setLadderName(clientInterestConfig
                    .getDefaultCcyPairCategory());
        }

        ClientInterestConfigTO configTO = new ClientInterestConfigTO();
        configTO.setCcyPairCategories(ccyPairLadderTOs);
        configTO.setClientPK(clientInterestConfig.getClientPK());

        return configTO;
    }
}
