// Stand-in for the rates engine's ladder alert config: the common part of move and spread alerts.
package com.db.reflex.messages.config;

public class LadderAlert {

    private final String type;
    private final boolean enabled;

    public LadderAlert(String type, boolean enabled) {
        this.type = type;
        this.enabled = enabled;
    }

    public String getType() {
        return type;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
