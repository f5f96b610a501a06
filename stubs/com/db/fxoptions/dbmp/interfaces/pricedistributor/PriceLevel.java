// Stand-in for the marketplace price distributor's price level message bean: level number, price and size as decimal text.
package com.db.fxoptions.dbmp.interfaces.pricedistributor;

public class PriceLevel implements java.io.Serializable {
    private byte level;
    private String price;
    private String size;

    public byte getLevel() {
        return level;
    }

    public void setLevel(byte level) {
        this.level = level;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
