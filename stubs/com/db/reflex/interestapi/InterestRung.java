// Stand-in: TODO
package com.db.reflex.interestapi;

public class InterestRung implements Cloneable {
    private double askLimit;
    private double askRate;
    private double bidLimit;
    private double bidRate;
    private boolean askTradable;
    private boolean bidTradable;

    public Object clone() {
        throw new UnsupportedOperationException("TODO");
    }

    public double getAskLimit() {
        return askLimit;
    }

    public double getAskRate() {
        return askRate;
    }

    public double getBidLimit() {
        return bidLimit;
    }

    public double getBidRate() {
        return bidRate;
    }

    public boolean isAskTradable() {
        return askTradable;
    }

    public boolean isBidTradable() {
        return bidTradable;
    }

    public void setAskLimit(double p0) {
        askLimit = (double) p0;
    }

    public void setAskRate(double p0) {
        askRate = (double) p0;
    }

    public void setAskTradable(boolean p0) {
        askTradable = (boolean) p0;
    }

    public void setBidLimit(double p0) {
        bidLimit = (double) p0;
    }

    public void setBidRate(double p0) {
        bidRate = (double) p0;
    }

    public void setBidTradable(boolean p0) {
        bidTradable = (boolean) p0;
    }
}
