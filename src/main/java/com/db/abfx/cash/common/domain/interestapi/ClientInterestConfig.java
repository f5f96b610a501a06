/*
 * Keeps, for one client key, the interest category assigned to each currency pair, with a default
 * category for pairs that have no entry of their own. A lookup falls back to the default, and the
 * default getter throws when no default was set. So setDefaultCcyPairCategory, or a
 * hasDefaultCcyPairCategory check, must come before looking up a pair that has no entry.
 */
package com.db.abfx.cash.common.domain.interestapi;

import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.util.Stringifier;

import edu.emory.mathcs.backport.java.util.concurrent.ConcurrentHashMap;

import java.util.Map;

@SuppressWarnings("unchecked")
public class ClientInterestConfig {

    private ClientPK clientPK;
    /**
     * A raw map from pair to category name. Entries are added only through putCcyPairCategory,
     * which rejects null keys and values first.
     */
    private Map categoryByCcyPair = new ConcurrentHashMap();
    private String defaultCcyPairCategory;

    /**
     * Example: with EURUSD mapped to A and the default set to B, EURUSD gives A and any other pair
     * gives B.
     */
    public String getCcyPairCategory(CcyPair ccyPair) {

        String cat = (String) this.categoryByCcyPair.get(ccyPair);

        if (cat == null) {
            cat = getDefaultCcyPairCategory();
        }

        return cat;
    }

    public void putCcyPairCategory(CcyPair ccyPair, String category) {

        if (ccyPair == null) {
            throw new RuntimeException("ccyPair is null");
        }

        if (category == null) {
            throw new RuntimeException("category is null for " + ccyPair);
        }

        this.categoryByCcyPair.put(ccyPair, category);
    }

    public void setDefaultCcyPairCategory(String defaultCcyPairCategory) {
        if (defaultCcyPairCategory == null) {
            throw new RuntimeException("defaultCcyPairCategory is null");
        }
        this.defaultCcyPairCategory = defaultCcyPairCategory;
    }

    public String getDefaultCcyPairCategory() {

        if (this.defaultCcyPairCategory == null) {
            throw new RuntimeException("defaultCcyPairCategory is null");
        }

        return this.defaultCcyPairCategory;
    }

    public boolean hasDefaultCcyPairCategory() {
        return this.defaultCcyPairCategory != null;
    }

    /**
     * Lists only the pairs with an explicit entry. Pairs that rely on the default are not
     * included.
     */
    public CcyPair[] getCcyPairs() {
        return (CcyPair[]) this.categoryByCcyPair.keySet().toArray(new CcyPair[0]);
    }

    public ClientPK getClientPK() {
        return clientPK;
    }

    public void setClientPK(ClientPK clientPK) {
        this.clientPK = clientPK;
    }

    public String toString() {
        Stringifier sb = new Stringifier(this);

        sb.add("clientPK", this.clientPK);
        sb.add("categoryByCcyPair", this.categoryByCcyPair);
        sb.add("defaultCcyPairCategory", this.defaultCcyPairCategory);

        return sb.toString();
    }

}
