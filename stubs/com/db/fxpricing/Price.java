// Stand-in: TODO
package com.db.fxpricing;

public class Price {
    private Object ccyPair;
    private String riskBookName;
    private double roundingTicks;
    private String valueDate;
    private boolean tradeable;

    public double[] getAmounts(int p0) {
        throw new UnsupportedOperationException("TODO");
    }

    public Object getCcyPair() {
        return ccyPair;
    }

    public double[] getPrices(int p0) {
        throw new UnsupportedOperationException("TODO");
    }

    public String getRiskBookName() {
        return riskBookName;
    }

    public double getRoundingTicks() {
        return roundingTicks;
    }

    public String getValueDate() {
        return valueDate;
    }

    public boolean isTradeable() {
        return tradeable;
    }
}
