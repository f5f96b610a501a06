package com.db.abfx.cash.server.domain;

public class Client {
    private com.db.abfx.cash.server.domain.ClientType clientType;
    private String fullName;
    private String shortCode;
    private double spotPipWaiver;

    public com.db.abfx.cash.server.domain.ClientType getClientType() {
        return clientType;
    }

    public String getFullName() {
        return fullName;
    }

    public String getShortCode() {
        return shortCode;
    }

    public double getSpotPipWaiver() {
        return spotPipWaiver;
    }
}
