/*
 * Contract for forward pricing: price fills the forward legs of a Price, and both
 * getMaxTradableAmount overloads give a client's tradable amount for a pair at a value date or a
 * tenor.
 */
package com.db.abfx.cash.common.service.fwdpricer;

import com.db.abfx.cash.common.domain.Price;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.FinDate;
import com.db.tradingplus.common.domain.pk.ClientPK;

public interface FwdPricer {
    void price(Price price);

    double getMaxTradableAmount(CcyPair ccyPair, ClientPK clientPk, FinDate valueDate);
    double getMaxTradableAmount(CcyPair ccyPair, ClientPK clientPk, String tenor);
}
