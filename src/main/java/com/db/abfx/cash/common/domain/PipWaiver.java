/*
 * Record of a pip waiver amount for one client and currency pair, plus a persisted flag. It is
 * built either empty and filled through setters, or in one step through the three-argument
 * constructor, which accepts nulls where the setters refuse them. The client and pair getters
 * throw IllegalArgumentException while their field is null, and toString leaves the client out.
 */
package com.db.abfx.cash.common.domain;

import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.util.Stringifier;

public class PipWaiver {

    private ClientPK clientPk ;
    private CcyPair ccyPair ;
    /**
     * Defaults to 0 and takes any double, since no range is checked.
     */
    private double pipWaiver ;
    /**
     * False after either constructor; only setPersisted changes it.
     */
    private boolean persisted ;

    public PipWaiver() {
    }

    public PipWaiver(ClientPK clientPk_, CcyPair ccyPair_, double pipWaiver_) {
        clientPk = clientPk_;
        ccyPair = ccyPair_;
        pipWaiver = pipWaiver_;
    }

    public CcyPair getCcyPair () {
        if (this.ccyPair == null ) {
            throw new IllegalArgumentException("this.ccyPair should not be null");
        }
        return ccyPair;
    }

    public void setCcyPair(CcyPair ccyPair_) {
        if (ccyPair_ == null) {
            throw new IllegalArgumentException("ccyPair should not be null") ;
        }
        ccyPair = ccyPair_;
    }

    public double getPipWaiver() {
        return pipWaiver;
    }

    public void setPipWaiver(double pipWaiver_) {
        pipWaiver = pipWaiver_;
    }

    public boolean isPersisted () {
        return persisted;
    }

    public void setPersisted(boolean persisted_) {
        persisted = persisted_;
    }

    public ClientPK getClientPk() {
        if (this.clientPk == null ) {
            throw new IllegalArgumentException("this.clientPk should not be null");
        }
        return clientPk;
    }

    public void setClientPk(ClientPK clientPk_) {
        if (clientPk_ == null) {
            throw new IllegalArgumentException("clientPk should not be null") ;
        }
        this.clientPk = clientPk_;
    }

    public String toString() {
        Stringifier s = new Stringifier(this);
        s.add("ccyPair", ccyPair);
        s.add("pipWaiver", pipWaiver);
        s.add("persisted", persisted);
        return s.toString();
    }

}
