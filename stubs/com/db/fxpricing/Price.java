// Stand-in for the pricing server's price: per side (1 bid, 2 ask) the ladder of prices and amounts, with value date, risk book, rounding and tradability.
package com.db.fxpricing;

public class Price implements java.io.Serializable {
    public static final int BID = 1;
    public static final int ASK = 2;

    private final String ccyPair;
    private final String valueDate;
    private final String riskBookName;
    private final boolean tradeable;
    private final double roundingTicks;
    private final double[] bidPrices;
    private final double[] bidAmounts;
    private final double[] askPrices;
    private final double[] askAmounts;

    /**
     * Each side's prices and amounts are ladders, level 0 first, of equal length.
     *
     * @param ccyPair the pair code, e.g. "EURUSD"
     * @param valueDate the value date as text
     * @param roundingTicks the rounding step of the prices, e.g. 0.00005
     */
    public Price(String ccyPair, String valueDate, String riskBookName, boolean tradeable,
                 double roundingTicks, double[] bidPrices, double[] bidAmounts,
                 double[] askPrices, double[] askAmounts) {
        this.ccyPair = ccyPair;
        this.valueDate = valueDate;
        this.riskBookName = riskBookName;
        this.tradeable = tradeable;
        this.roundingTicks = roundingTicks;
        this.bidPrices = bidPrices;
        this.bidAmounts = bidAmounts;
        this.askPrices = askPrices;
        this.askAmounts = askAmounts;
    }

    /** The amounts of a side, BID (1) or ASK (2). */
    public double[] getAmounts(int side) {
        return side(side) == BID ? bidAmounts : askAmounts;
    }

    /** The pair code; it keys the encoder's dictionaries. */
    public String getCcyPair() {
        return ccyPair;
    }

    /** The prices of a side, BID (1) or ASK (2). */
    public double[] getPrices(int side) {
        return side(side) == BID ? bidPrices : askPrices;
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

    private static int side(int side) {
        if (side != BID && side != ASK) {
            throw new IllegalArgumentException("Side must be 1 (bid) or 2 (ask): " + side);
        }
        return side;
    }
}
