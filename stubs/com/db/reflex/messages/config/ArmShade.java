// Stand-in for the rates engine's shade message: the trader's shade and odd pip for one ccy pair.
package com.db.reflex.messages.config;

public class ArmShade {

    private String ccyPair;
    private double shade;
    private int oddPip;

    public String getCcyPair() {
        return ccyPair;
    }

    /**
     * Positive: the price is rounded down where the spread leaves an odd pip; negative: up; 0: to
     * the nearest.
     */
    public int getOddPip() {
        return oddPip;
    }

    public double getShade() {
        return shade;
    }

    public void setCcyPair(String ccyPair) {
        this.ccyPair = ccyPair;
    }

    public void setOddPip(int oddPip) {
        this.oddPip = oddPip;
    }

    public void setShade(float shade) {
        this.shade = shade;
    }
}
