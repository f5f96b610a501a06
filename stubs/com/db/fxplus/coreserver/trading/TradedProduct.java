// Stand-in: TODO
package com.db.fxplus.coreserver.trading;

public class TradedProduct {
    private double farPrice;
    private String fwdPIStreamId;
    private double nearPrice;
    private String spotPIStreamId;
    private double spotPrice;
    private boolean fwdPI;
    private boolean rFSTrade;
    private boolean spotPI;

    public double getFarPrice() {
        return farPrice;
    }

    public String getFwdPIStreamId() {
        return fwdPIStreamId;
    }

    public double getNearPrice() {
        return nearPrice;
    }

    public String getSpotPIStreamId() {
        return spotPIStreamId;
    }

    public double getSpotPrice() {
        return spotPrice;
    }

    public boolean isFwdPI() {
        return fwdPI;
    }

    public boolean isRFSTrade() {
        return rFSTrade;
    }

    public boolean isSpotPI() {
        return spotPI;
    }
}
