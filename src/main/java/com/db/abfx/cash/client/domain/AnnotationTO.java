/*
 * Carries an annotation as an id and a description, built through either constructor or filled
 * later through the setters.
 */
package com.db.abfx.cash.client.domain;

public class AnnotationTO {

    private String id;
    private String description;

    /**
     * Leaves both fields null until the setters run.
     */
    public AnnotationTO() {
    }

    public AnnotationTO(String id, String description) {
        this.id = id;
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
