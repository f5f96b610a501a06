// Stand-in: TODO
package com.db.fxoptions.dbmp.interfaces.pricedistributor;

public class SpotPrice {
    private com.db.fxoptions.dbmp.interfaces.pricedistributor.PriceLevel[] askPriceLevels;
    private com.db.fxoptions.dbmp.interfaces.pricedistributor.PriceLevel[] bidPriceLevels;
    private byte priceType;
    private String ccyPair;
    private long timeCreated;

    public com.db.fxoptions.dbmp.interfaces.pricedistributor.PriceLevel[] getAskPriceLevels() {
        return askPriceLevels;
    }

    public com.db.fxoptions.dbmp.interfaces.pricedistributor.PriceLevel[] getBidPriceLevels() {
        return bidPriceLevels;
    }

    public byte getPriceType() {
        return priceType;
    }

    public void setAskPriceLevels(com.db.fxoptions.dbmp.interfaces.pricedistributor.PriceLevel[] p0) {
        askPriceLevels = (com.db.fxoptions.dbmp.interfaces.pricedistributor.PriceLevel[]) p0;
    }

    public void setBidPriceLevels(com.db.fxoptions.dbmp.interfaces.pricedistributor.PriceLevel[] p0) {
        bidPriceLevels = (com.db.fxoptions.dbmp.interfaces.pricedistributor.PriceLevel[]) p0;
    }

    public void setCcyPair(String p0) {
        ccyPair = (String) p0;
    }

    public void setPriceType(byte p0) {
        priceType = (byte) p0;
    }

    public void setTimeCreated(long p0) {
        timeCreated = (long) p0;
    }
}
