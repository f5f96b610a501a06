// Stand-in: TODO
package com.db.reflex.messages.config;

public class ArmShade {
    private String ccyPair;
    private int oddPip;
    private double shade;

    public String getCcyPair() {
        return ccyPair;
    }

    public int getOddPip() {
        return oddPip;
    }

    public double getShade() {
        return shade;
    }

    public void setCcyPair(String p0) {
        ccyPair = (String) p0;
    }

    public void setOddPip(int p0) {
        oddPip = (int) p0;
    }

    public void setShade(float p0) {
        shade = (double) p0;
    }
}
