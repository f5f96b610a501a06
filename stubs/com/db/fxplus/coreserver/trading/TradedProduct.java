// Stand-in for the platform's traded product of a request: the dealt rates and their price streams.
package com.db.fxplus.coreserver.trading;

public class TradedProduct {
    private double spotPrice;
    private double nearPrice;
    private double farPrice;
    private boolean spotPI;
    private String spotPIStreamId;
    private boolean fwdPI;
    private String fwdPIStreamId;
    private boolean rfsTrade;

    /**
     * The stream ids may be null when the matching flag is false.
     */
    public TradedProduct(double spotPrice, double nearPrice, double farPrice, boolean spotPI, String spotPIStreamId,
                         boolean fwdPI, String fwdPIStreamId, boolean rfsTrade) {
        this.spotPrice = spotPrice;
        this.nearPrice = nearPrice;
        this.farPrice = farPrice;
        this.spotPI = spotPI;
        this.spotPIStreamId = spotPIStreamId;
        this.fwdPI = fwdPI;
        this.fwdPIStreamId = fwdPIStreamId;
        this.rfsTrade = rfsTrade;
    }

    public double getSpotPrice() {
        return spotPrice;
    }

    public double getNearPrice() {
        return nearPrice;
    }

    public double getFarPrice() {
        return farPrice;
    }

    public boolean isSpotPI() {
        return spotPI;
    }

    public String getSpotPIStreamId() {
        return spotPIStreamId;
    }

    public boolean isFwdPI() {
        return fwdPI;
    }

    public String getFwdPIStreamId() {
        return fwdPIStreamId;
    }

    public boolean isRFSTrade() {
        return rfsTrade;
    }
}
