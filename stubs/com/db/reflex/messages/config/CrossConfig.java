// Stand-in for the rates engine's cross config: a pair priced from two legs, multiplied or divided.
package com.db.reflex.messages.config;

public class CrossConfig {

    private final String ccyPair;
    private final String priceSource1;
    private final String ccyPair1;
    private final String priceSource2;
    private final String ccyPair2;
    private final boolean division;
    private final double percentage;
    private final double adjustment;

    /**
     * division: the cross is ccyPair1 / ccyPair2 (shared quoted ccy, e.g. EURGBP = EURUSD / GBPUSD);
     * otherwise ccyPair1 * ccyPair2 (EURJPY = EURUSD * USDJPY). percentage scales the combined
     * spread (100 keeps it); adjustment is added to it, in rate units.
     */
    public CrossConfig(String ccyPair, String priceSource1, String ccyPair1, String priceSource2, String ccyPair2,
                       boolean division, double percentage, double adjustment) {
        this.ccyPair = ccyPair;
        this.priceSource1 = priceSource1;
        this.ccyPair1 = ccyPair1;
        this.priceSource2 = priceSource2;
        this.ccyPair2 = ccyPair2;
        this.division = division;
        this.percentage = percentage;
        this.adjustment = adjustment;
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
