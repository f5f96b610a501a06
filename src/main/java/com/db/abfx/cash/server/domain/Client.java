package com.db.abfx.cash.server.domain;

/**
 * Static data of a client as the server keeps it: names, type and the base spot pip waiver on
 * EURUSD.
 */
public class Client {

    private String fullName;
    private String shortCode;
    private ClientType clientType;
    private double spotPipWaiver;

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getShortCode() {
        return shortCode;
    }

    public void setShortCode(String shortCode) {
        this.shortCode = shortCode;
    }

    public ClientType getClientType() {
        return clientType;
    }

    public void setClientType(ClientType clientType) {
        this.clientType = clientType;
    }

    public double getSpotPipWaiver() {
        return spotPipWaiver;
    }

    public void setSpotPipWaiver(double spotPipWaiver) {
        this.spotPipWaiver = spotPipWaiver;
    }
}
