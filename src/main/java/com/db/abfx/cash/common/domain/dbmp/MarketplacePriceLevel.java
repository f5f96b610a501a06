package com.db.abfx.cash.common.domain.dbmp;

/**
 * One level of a marketplace price side: level 0 is the best price. The amount is a whole number
 * of base currency units.
 */
public class MarketplacePriceLevel {

    private int level;
    private double rate;
    private long amount;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }
}
