package com.db.abfx.cash.client.domain;

public class AnnotationTO {
    private String id;
    private String description;

    public AnnotationTO() {
        // TODO
    }

    public AnnotationTO(String p0, String p1) {
        // TODO
    }

    public String getId() {
        return id;
    }

    public void setDescription(String p0) {
        description = (String) p0;
    }

    public void setId(String p0) {
        id = (String) p0;
    }
}
