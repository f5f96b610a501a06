// Stand-in for the rates engine's damped rates of one ccy pair: the rungs per ladder name at the last spot update.
package com.db.reflex.damping;

import java.util.Map;

public class LadderedDampedSpotRate {

    private final long lastSpotUpdateTime;
    private final Map rungedDampedRateByLadderName;
    private final int intervalsPassed;

    /**
     * The map holds ladder name to RungedDampedSpotRate[]; intervalsPassed counts the damping
     * intervals since the last spot update.
     */
    public LadderedDampedSpotRate(long lastSpotUpdateTime, Map rungedDampedRateByLadderName, int intervalsPassed) {
        this.lastSpotUpdateTime = lastSpotUpdateTime;
        this.rungedDampedRateByLadderName = rungedDampedRateByLadderName;
        this.intervalsPassed = intervalsPassed;
    }

    /**
     * The rungs of that ladder, or null if it is not damped.
     */
    public RungedDampedSpotRate[] getDampedSpotRate(String ladderName) {
        return (RungedDampedSpotRate[]) rungedDampedRateByLadderName.get(ladderName);
    }

    public int getIntervalsPassed() {
        return intervalsPassed;
    }

    public long getLastSpotUpdateTime() {
        return lastSpotUpdateTime;
    }

    public Map getRungedDampedRateByLadderName() {
        return rungedDampedRateByLadderName;
    }
}
