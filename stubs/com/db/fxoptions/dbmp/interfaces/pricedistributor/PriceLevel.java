// Stand-in: TODO
package com.db.fxoptions.dbmp.interfaces.pricedistributor;

public class PriceLevel {
    private String price;
    private String size;
    private byte level;

    public String getPrice() {
        return price;
    }

    public String getSize() {
        return size;
    }

    public void setLevel(byte p0) {
        level = (byte) p0;
    }

    public void setPrice(String p0) {
        price = (String) p0;
    }

    public void setSize(String p0) {
        size = (String) p0;
    }
}
