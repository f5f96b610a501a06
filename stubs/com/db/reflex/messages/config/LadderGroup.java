// Stand-in: TODO
package com.db.reflex.messages.config;

public class LadderGroup {
    private boolean active;
    private com.db.reflex.messages.config.SubLadder activeSubLadder;
    private String name;
    private double spreadAdjust;
    private int subLadderCount;
    private boolean manualTradeable;

    public LadderGroup(String p0, int p1, boolean p2, int p3, com.db.reflex.messages.config.SubLadder[] p4) {
        // TODO
    }

    public boolean getActive() {
        return active;
    }

    public com.db.reflex.messages.config.SubLadder getActiveSubLadder() {
        return activeSubLadder;
    }

    public String getName() {
        return name;
    }

    public double getSpreadAdjust() {
        return spreadAdjust;
    }

    public com.db.reflex.messages.config.SubLadder getSubLadder(int p0) {
        throw new UnsupportedOperationException("TODO");
    }

    public int getSubLadderCount() {
        return subLadderCount;
    }

    public boolean isManualTradeable() {
        return manualTradeable;
    }
}
