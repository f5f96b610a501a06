/*
 * Contract for fetching the ClientProfile that belongs to a given ClientPK.
 */
package com.db.abfx.cash.common.service.client;

import com.db.abfx.cash.common.domain.spread.ClientProfile;
import com.db.tradingplus.common.domain.pk.ClientPK;

public interface ClientProfileRepository {

    ClientProfile findClientProfileByClientPK(ClientPK clientPK);
}
