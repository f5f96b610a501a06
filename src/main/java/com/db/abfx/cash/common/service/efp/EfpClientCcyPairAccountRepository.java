/*
 * Declares storage for per-client, per-currency-pair EFP accounts, read one at a time or all of a
 * client's together, and written or deleted a whole client at a time. EfpChargerImpl fetches it
 * from the Registry by name and uses only the single-account lookup.
 */
package com.db.abfx.cash.common.service.efp;

import com.db.abfx.cash.common.domain.efp.EfpClientCcyPairAccount;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.pk.ClientPK;

public interface EfpClientCcyPairAccountRepository {

    boolean hasEfpClientCcyPairAccount(
        ClientPK clientPK, 
        CcyPair ccyPair
    );

    EfpClientCcyPairAccount findEfpClientCcyPairAccount(
        ClientPK clientPK, 
        CcyPair ccyPair
    );

    EfpClientCcyPairAccount[] findAllEfpClientCcyPairsAccountsByClient(
        ClientPK clientPK
    );

    void writeAllEfpClientCcyPairAccount(
        ClientPK clientPK,
        EfpClientCcyPairAccount[] efpClientCcyPairAccounts
    );

    void deleteAllEfpClientCcyPairAccount(
        ClientPK clientPK
    );
}
