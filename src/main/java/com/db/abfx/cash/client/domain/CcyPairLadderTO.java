/*
 * Pairs one currency pair with a named ladder and flags whether that ladder is the default for the
 * pair. Every field stays null or false until its setter runs.
 */
package com.db.abfx.cash.client.domain;

public class CcyPairLadderTO {

    private String ccyPair;
    private String ladderName;
    private boolean defaultLadder;

    public String getCcyPair() {
        return ccyPair;
    }

    public void setCcyPair(String ccyPair) {
        this.ccyPair = ccyPair;
    }

    public String getLadderName() {
        return ladderName;
    }

    public void setLadderName(String ladderName) {
        this.ladderName = ladderName;
    }

    public boolean isDefaultLadder() {
        return defaultLadder;
    }

    public void setDefaultLadder(boolean defaultLadder) {
        this.defaultLadder = defaultLadder;
    }
}
