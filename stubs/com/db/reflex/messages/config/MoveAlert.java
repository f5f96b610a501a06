// Stand-in: TODO
package com.db.reflex.messages.config;

public class MoveAlert {
    private double maxMove;
    private String type;
    private boolean active;
    private boolean enabled;

    public double getMaxMove() {
        return maxMove;
    }

    public String getType() {
        return type;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
