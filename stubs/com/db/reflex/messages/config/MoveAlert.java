// Stand-in for the rates engine's move alert config: alerts when the rate moves more than maxMove.
package com.db.reflex.messages.config;

public class MoveAlert extends LadderAlert {

    private final double maxMove;
    private final boolean active;

    public MoveAlert(String type, boolean enabled, boolean active, double maxMove) {
        super(type, enabled);
        this.active = active;
        this.maxMove = maxMove;
    }

    public double getMaxMove() {
        return maxMove;
    }

    public boolean isActive() {
        return active;
    }
}
