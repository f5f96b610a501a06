package com.db.abfx.cash.client.domain;

public class CcyPairLadderTO {
    private String ccyPair;
    private String ladderName;
    private boolean defaultLadder;

    public String getCcyPair() {
        return ccyPair;
    }

    public String getLadderName() {
        return ladderName;
    }

    public boolean isDefaultLadder() {
        return defaultLadder;
    }

    public void setCcyPair(String p0) {
        ccyPair = (String) p0;
    }

    public void setDefaultLadder(boolean p0) {
        defaultLadder = (boolean) p0;
    }

    public void setLadderName(String p0) {
        ladderName = (String) p0;
    }
}
