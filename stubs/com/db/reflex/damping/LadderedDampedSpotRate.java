// Stand-in: TODO
package com.db.reflex.damping;

public class LadderedDampedSpotRate {
    private int intervalsPassed;
    private long lastSpotUpdateTime;
    private java.util.Map rungedDampedRateByLadderName;

    public LadderedDampedSpotRate(long p0, java.util.Map p1, int p2) {
        // TODO
    }

    public com.db.reflex.damping.RungedDampedSpotRate getDampedSpotRate(String p0) {
        throw new UnsupportedOperationException("TODO");
    }

    public int getIntervalsPassed() {
        return intervalsPassed;
    }

    public long getLastSpotUpdateTime() {
        return lastSpotUpdateTime;
    }

    public java.util.Map getRungedDampedRateByLadderName() {
        return rungedDampedRateByLadderName;
    }
}
