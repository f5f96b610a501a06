// Stand-in: TODO
package com.db.reflex.messages.config;

public class CrossConfig {
    private double adjustment;
    private String ccyPair;
    private String ccyPair1;
    private String ccyPair2;
    private double percentage;
    private String priceSource1;
    private String priceSource2;
    private boolean division;

    public CrossConfig(String p0, String p1, String p2, String p3, String p4, boolean p5, double p6, double p7) {
        // TODO
    }

    public double getAdjustment() {
        return adjustment;
    }

    public String getCcyPair() {
        return ccyPair;
    }

    public String getCcyPair1() {
        return ccyPair1;
    }

    public String getCcyPair2() {
        return ccyPair2;
    }

    public double getPercentage() {
        return percentage;
    }

    public String getPriceSource1() {
        return priceSource1;
    }

    public String getPriceSource2() {
        return priceSource2;
    }

    public boolean isDivision() {
        return division;
    }
}
