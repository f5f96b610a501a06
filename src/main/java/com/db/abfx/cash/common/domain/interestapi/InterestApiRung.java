/*
 * Wraps an interest rung with two extra pieces of state, an interpolated flag and a count of
 * interpolated rungs. It exposes the rung's bid and ask rates, limits and tradable flags through
 * delegating accessors. The rung must be set before any of those accessors are called. Their
 * setters change the wrapped rung object itself, so every holder of that same rung sees the
 * change.
 */
package com.db.abfx.cash.common.domain.interestapi;

import com.db.reflex.interestapi.InterestRung;
import com.db.tradingplus.common.util.Stringifier;

public class InterestApiRung implements Cloneable {

    private InterestRung interestRung;
    private boolean interpolated;
    /**
     * Kept in the wrapper, not in the rung, so the delegating setters never touch it.
     */
    private int numberOfInterpolatedRungs;

    /**
     * Clones this wrapper, then clones the rung, so the copy holds its own rung object instead of
     * sharing this one. The interpolation fields carry over as plain values. Throws
     * NullPointerException when no rung is set.
     */
    public Object clone() throws CloneNotSupportedException {
        InterestApiRung other = (InterestApiRung) super.clone();
        other.interestRung = (InterestRung) this.interestRung.clone();
        return other;
    }

    public InterestRung getInterestRung() {
        return interestRung;
    }

    public void setInterestRung(InterestRung interestRung) {
        this.interestRung = interestRung;
    }

    public boolean isInterpolated() {
        return interpolated;
    }

    public void setInterpolated(boolean interpolated) {
        this.interpolated = interpolated;
    }

    public int getNumberOfInterpolatedRungs() {
        return numberOfInterpolatedRungs;
    }

    public void setNumberOfInterpolatedRungs(int numberOfInterpolatedRungs) {
        this.numberOfInterpolatedRungs = numberOfInterpolatedRungs;
    }

    public double getAskRate() {
        return this.interestRung.getAskRate();
    }

    public double getBidRate() {
        return this.interestRung.getBidRate();
    }

    public boolean isBidTradable() {
        return this.interestRung.isBidTradable();
    }

    public boolean isAskTradable() {
        return this.interestRung.isAskTradable();
    }

    public double getBidLimit() {
        return this.interestRung.getBidLimit();
    }

    public double getAskLimit() {
        return this.interestRung.getAskLimit();
    }

    public void setBidRate(double bidRate) {
        this.interestRung.setBidRate(bidRate);
    }

    public void setAskRate(double askRate) {
        this.interestRung.setAskRate(askRate);
    }

    public void setBidLimit(double bidLimit) {
        this.interestRung.setBidLimit(bidLimit);
    }

    public void setAskLimit(double askLimit) {
        this.interestRung.setAskLimit(askLimit);
    }

    public void setBidTradable(boolean bidTradable) {
        this.interestRung.setBidTradable(bidTradable);
    }

    public void setAskTradable(boolean askTradable) {
        this.interestRung.setAskTradable(askTradable);
    }

    public String toString() {

        Stringifier sb = new Stringifier(this);

        sb.add("interestRung", interestRung);
        sb.add("interpolated", interpolated);
        sb.add("numberOfInterpolatedRungs", numberOfInterpolatedRungs);

        return sb.toString();
    }

}
