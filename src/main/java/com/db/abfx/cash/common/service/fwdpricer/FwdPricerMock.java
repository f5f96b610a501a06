package com.db.abfx.cash.common.service.fwdpricer;

import com.db.abfx.cash.common.domain.Price;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.FinDate;
import com.db.tradingplus.common.domain.pk.ClientPK;

/**
 * Fwd pricer that leaves prices untouched and reports a fixed max tradable amount.
 */
public class FwdPricerMock implements FwdPricer {

    /**
     * The price is never modified, so legs keep whatever points they already had.
     */
    public void price(Price price) {
        //NO-OP
    }

    public double getMaxTradableAmount(CcyPair ccyPair, ClientPK clientPk, FinDate valueDate) {
        // The same fixed amount is returned for every pair, client and date.
        return 200000000;
    }

    public double getMaxTradableAmount(CcyPair ccyPair, ClientPK clientPk, String tenor) {
        return 200000000;
    }
}
