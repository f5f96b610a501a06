/*
 * Value object tying a listener to one client, currency pair and product subscription. Equality
 * needs all four fields to match, while the hash uses only the listener, which stays consistent
 * with equals because equal entries share a listener. This object's fields must be non-null, since
 * equals, hashCode and toString dereference them.
 */
package com.db.abfx.cash.common.service.pricedistributor;

import com.db.abfx.cash.common.domain.Product;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.pk.ClientPK;

class ListenerData {
    ClientPK clientPK;
    CcyPair ccyPair;
    Product product;
    PriceUpdateListener listener;

    public ListenerData(ClientPK clientPK, CcyPair ccyPair, Product product, PriceUpdateListener listener) {
        this.clientPK = clientPK;
        this.ccyPair = ccyPair;
        this.product = product;
        this.listener = listener;
    }

    public ClientPK getClientPK() {
        return clientPK;
    }

    public CcyPair getCcyPair() {
        return ccyPair;
    }

    public Product getProduct() {
        return product;
    }

    public PriceUpdateListener getListener() {
        return listener;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ListenerData)) return false;

        final ListenerData listenerData = (ListenerData) o;

        if (!ccyPair.equals(listenerData.ccyPair)) return false;
        if (!clientPK.equals(listenerData.clientPK)) return false;
        if (!listener.equals(listenerData.listener)) return false;
        if (!product.equals(listenerData.product)) return false;

        return true;
    }

    public int hashCode() {
        // Entries for the same listener on different subscriptions share a hash bucket but stay
        // distinct through equals.
        return listener.hashCode();
    }

    public String toString() {
        return new StringBuffer()
                .append(clientPK.format()).append(" ")
                .append(ccyPair).append(" ")
                .append(product).append(" ")
                .append(listener.getClass().getName())
                .toString();
    }
}
