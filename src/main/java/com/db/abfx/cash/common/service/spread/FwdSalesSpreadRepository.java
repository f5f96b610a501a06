/*
 * Defines how forward sales spreads are found, written, evicted and checked for by ClientPK;
 * FwdSalesSpreaderImpl looks the implementation up in the registry as "FwdSalesSpreadRepository".
 */
package com.db.abfx.cash.common.service.spread;

import com.db.abfx.cash.common.domain.spread.FwdSalesSpread;
import com.db.tradingplus.common.domain.pk.ClientPK;

public interface FwdSalesSpreadRepository {
    FwdSalesSpread findFwdSalesSpreadByClientPK(ClientPK pClientPK);

    void writeFwdSalesSpread(FwdSalesSpread pFwdSalesSpread);

    void evictFwdSalesSpreadByClientPK(ClientPK pClientPK);

    boolean hasFwdSalesSpread(ClientPK pClientPK);
}
