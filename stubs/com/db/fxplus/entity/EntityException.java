// Stand-in for the platform's checked exception of its entity managers (e.g. an unknown id).
package com.db.fxplus.entity;

public class EntityException extends Exception {

    public EntityException(String message) {
        super(message);
    }
}
