// Stand-in for the rates engine's interest price rung: bid/ask rate, the amount each side can trade and whether it may.
package com.db.reflex.interestapi;

public class InterestRung implements Cloneable {

    private double bidRate;
    private double askRate;
    private double bidLimit;
    private double askLimit;
    private boolean bidTradable;
    private boolean askTradable;

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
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

    public void setAskLimit(double askLimit) {
        this.askLimit = askLimit;
    }

    public void setAskRate(double askRate) {
        this.askRate = askRate;
    }

    public void setAskTradable(boolean askTradable) {
        this.askTradable = askTradable;
    }

    public void setBidLimit(double bidLimit) {
        this.bidLimit = bidLimit;
    }

    public void setBidRate(double bidRate) {
        this.bidRate = bidRate;
    }

    public void setBidTradable(boolean bidTradable) {
        this.bidTradable = bidTradable;
    }

    public String toString() {
        return bidRate + "/" + askRate + " limits " + bidLimit + "/" + askLimit
                + (bidTradable ? "" : " [bid untradable]") + (askTradable ? "" : " [ask untradable]");
    }
}
