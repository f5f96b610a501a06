// Stand-in for the rates engine's ladder group config: a named ladder made of sub ladders, one active.
package com.db.reflex.messages.config;

public class LadderGroup {

    private final String name;
    private final double spreadAdjust;
    private final boolean manualTradeable;
    private final int activeSubLadderIndex;
    private final SubLadder[] subLadders;

    /**
     * spreadAdjust widens every rung's spread, in rate units.
     */
    public LadderGroup(String name, int spreadAdjust, boolean manualTradeable, int activeSubLadderIndex, SubLadder[] subLadders) {
        this.name = name;
        this.spreadAdjust = spreadAdjust;
        this.manualTradeable = manualTradeable;
        this.activeSubLadderIndex = activeSubLadderIndex;
        this.subLadders = subLadders == null ? new SubLadder[0] : subLadders;
    }

    /**
     * True when the group has an active sub ladder.
     */
    public boolean getActive() {
        return getActiveSubLadder() != null;
    }

    /**
     * The sub ladder at the active index, if it is flagged active; otherwise null.
     */
    public SubLadder getActiveSubLadder() {
        if (activeSubLadderIndex >= 0 && activeSubLadderIndex < subLadders.length && subLadders[activeSubLadderIndex].isActive()) {
            return subLadders[activeSubLadderIndex];
        }
        return null;
    }

    public String getName() {
        return name;
    }

    public double getSpreadAdjust() {
        return spreadAdjust;
    }

    public SubLadder getSubLadder(int index) {
        return subLadders[index];
    }

    public int getSubLadderCount() {
        return subLadders.length;
    }

    public boolean isManualTradeable() {
        return manualTradeable;
    }
}
