// Stand-in for the marketplace price distributor's spot price message bean: price type, pair, creation time and bid/ask levels.
package com.db.fxoptions.dbmp.interfaces.pricedistributor;

/**
 * Level arrays are stored and returned as the same references, not copied; fields never set read
 * as 0 or null.
 */
public class SpotPrice implements java.io.Serializable {
    private byte priceType;
    private String ccyPair;
    private long timeCreated;
    private PriceLevel[] bidPriceLevels;
    private PriceLevel[] askPriceLevels;

    public byte getPriceType() {
        return priceType;
    }

    public void setPriceType(byte priceType) {
        this.priceType = priceType;
    }

    public String getCcyPair() {
        return ccyPair;
    }

    public void setCcyPair(String ccyPair) {
        this.ccyPair = ccyPair;
    }

    public long getTimeCreated() {
        return timeCreated;
    }

    public void setTimeCreated(long timeCreated) {
        this.timeCreated = timeCreated;
    }

    public PriceLevel[] getBidPriceLevels() {
        return bidPriceLevels;
    }

    public void setBidPriceLevels(PriceLevel[] bidPriceLevels) {
        this.bidPriceLevels = bidPriceLevels;
    }

    public PriceLevel[] getAskPriceLevels() {
        return askPriceLevels;
    }

    public void setAskPriceLevels(PriceLevel[] askPriceLevels) {
        this.askPriceLevels = askPriceLevels;
    }
}
