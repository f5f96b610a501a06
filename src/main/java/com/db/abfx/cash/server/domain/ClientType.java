package com.db.abfx.cash.server.domain;

public class ClientType {
    private String name;

    public String getName() {
        return name;
    }
}
