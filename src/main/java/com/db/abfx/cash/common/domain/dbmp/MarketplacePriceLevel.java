package com.db.abfx.cash.common.domain.dbmp;

public class MarketplacePriceLevel {
    private double amount;
    private int level;
    private double rate;

    public double getAmount() {
        return amount;
    }

    public int getLevel() {
        return level;
    }

    public double getRate() {
        return rate;
    }

    public void setAmount(long p0) {
        amount = (double) p0;
    }

    public void setLevel(int p0) {
        level = (int) p0;
    }

    public void setRate(double p0) {
        rate = (double) p0;
    }
}
