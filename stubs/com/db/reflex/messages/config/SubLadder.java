// Stand-in for the rates engine's sub ladder config: the rungs, alerts and damping of one ladder period.
package com.db.reflex.messages.config;

public class SubLadder {

    private final String groupName;
    private final String subName;
    private final boolean active;
    private final boolean alwaysTradeable;
    private final String endTime;
    private final Float phi;
    private final Boolean dampingActive;
    private final int endDays;
    private final LadderAlert[] alerts;
    private final LadderRung[] rungs;

    /**
     * phi is the damping factor applied to the gap between damped and undamped rate per damping
     * interval (0 < phi < 1); null endTime, phi or dampingActive mean none, none and off.
     */
    public SubLadder(String groupName, String subName, boolean active, boolean alwaysTradeable, String endTime, Float phi,
                     Boolean dampingActive, int endDays, LadderAlert[] alerts, LadderRung[] rungs) {
        this.groupName = groupName;
        this.subName = subName;
        this.active = active;
        this.alwaysTradeable = alwaysTradeable;
        this.endTime = endTime;
        this.phi = phi;
        this.dampingActive = dampingActive;
        this.endDays = endDays;
        this.alerts = alerts == null ? new LadderAlert[0] : alerts;
        this.rungs = rungs == null ? new LadderRung[0] : rungs;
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

    public MoveAlert getMoveAlert() {
        for (int i = 0; i < alerts.length; i++) {
            if (alerts[i] instanceof MoveAlert) {
                return (MoveAlert) alerts[i];
            }
        }
        return null;
    }

    public SpreadAlert getSpreadAlert() {
        for (int i = 0; i < alerts.length; i++) {
            if (alerts[i] instanceof SpreadAlert) {
                return (SpreadAlert) alerts[i];
            }
        }
        return null;
    }

    /**
     * 1 (no decay) when no phi is configured.
     */
    public float getPhi() {
        return phi == null ? 1f : phi.floatValue();
    }

    public LadderRung getRung(int index) {
        return rungs[index];
    }

    public int getRungCount() {
        return rungs.length;
    }

    public LadderRung[] getRungs() {
        return rungs;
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
        return dampingActive != null && dampingActive.booleanValue() && phi != null;
    }
}
