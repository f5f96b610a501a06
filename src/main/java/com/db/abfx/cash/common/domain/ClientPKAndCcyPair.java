/*
 * Immutable pair of a client key and a currency pair, usable as a hash key: equals needs both
 * parts equal and hashCode combines their hashes. Both parts must be non-null, because equals and
 * hashCode dereference them without a check.
 */
package com.db.abfx.cash.common.domain;

import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.util.Stringifier;

public final class ClientPKAndCcyPair {
    private final ClientPK clientPk ;
    private final CcyPair ccyPair ;

    public ClientPKAndCcyPair(ClientPK clientPk, CcyPair ccyPair) {
        this.clientPk = clientPk;
        this.ccyPair = ccyPair;
    }

    public ClientPK getClientPk() {
        return clientPk;
    }

    public CcyPair getCcyPair() {
        return ccyPair;
    }

    public boolean equals(Object o) {
        return o instanceof ClientPKAndCcyPair
            && clientPk.equals(((ClientPKAndCcyPair) o).clientPk)
            && ccyPair.equals(((ClientPKAndCcyPair) o).ccyPair)
        ;
    }

    public int hashCode() {
        // XOR of the part hashes, so equal pairs always hash alike.
        return clientPk.hashCode() ^ ccyPair.hashCode() ;
    }

    public String toString() {
        Stringifier s = new Stringifier(this);
        s.add("clientPk", clientPk);
        s.add("ccyPair", ccyPair);
        return s.toString();
    }

}
