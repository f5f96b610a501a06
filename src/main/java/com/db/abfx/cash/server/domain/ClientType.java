package com.db.abfx.cash.server.domain;

/**
 * The type of a client, known by its name.
 */
public class ClientType {

    private String name;

    public ClientType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
