// Stand-in: TODO
package com.db.reflex.messages.config;

public class SubLadder {
    private int endDays;
    private String endTime;
    private String groupName;
    private com.db.reflex.messages.config.MoveAlert moveAlert;
    private float phi;
    private int rungCount;
    private com.db.reflex.messages.config.LadderRung[] rungs;
    private com.db.reflex.messages.config.SpreadAlert spreadAlert;
    private String subName;
    private boolean active;
    private boolean alwaysTradeable;
    private boolean dampingActive;

    public SubLadder(String p0, String p1, boolean p2, boolean p3, Object p4, Object p5, Object p6, int p7, com.db.reflex.messages.config.LadderAlert[] p8, com.db.reflex.messages.config.LadderRung[] p9) {
        // TODO
    }

    public int getEndDays() {
        return endDays;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getGroupName() {
        return groupName;
    }

    public com.db.reflex.messages.config.MoveAlert getMoveAlert() {
        return moveAlert;
    }

    public float getPhi() {
        return phi;
    }

    public com.db.reflex.messages.config.LadderRung getRung(int p0) {
        throw new UnsupportedOperationException("TODO");
    }

    public int getRungCount() {
        return rungCount;
    }

    public com.db.reflex.messages.config.LadderRung[] getRungs() {
        return rungs;
    }

    public com.db.reflex.messages.config.SpreadAlert getSpreadAlert() {
        return spreadAlert;
    }

    public String getSubName() {
        return subName;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isAlwaysTradeable() {
        return alwaysTradeable;
    }

    public boolean isDampingActive() {
        return dampingActive;
    }
}
