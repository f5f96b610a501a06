// Stand-in for the rates engine's damped rate of one ladder rung: damped and undamped, plain and rounded with the odd pip.
package com.db.reflex.damping;

public class RungedDampedSpotRate {

    private final SpotPrice dampedRate;
    private final SpotPrice dampedRateWithOddPip;
    private final SpotPrice undampedRate;
    private final SpotPrice undampedRateWithOddPip;

    public RungedDampedSpotRate(SpotPrice dampedRate, SpotPrice dampedRateWithOddPip, SpotPrice undampedRate, SpotPrice undampedRateWithOddPip) {
        this.dampedRate = dampedRate;
        this.dampedRateWithOddPip = dampedRateWithOddPip;
        this.undampedRate = undampedRate;
        this.undampedRateWithOddPip = undampedRateWithOddPip;
    }

    public SpotPrice getDampedRate() {
        return dampedRate;
    }

    public SpotPrice getDampedRateWithOddPip() {
        return dampedRateWithOddPip;
    }

    public SpotPrice getUndampedRate() {
        return undampedRate;
    }

    public SpotPrice getUndampedRateWithOddPip() {
        return undampedRateWithOddPip;
    }

    public String toString() {
        return "damped " + dampedRate + " (" + dampedRateWithOddPip + "), undamped " + undampedRate + " (" + undampedRateWithOddPip + ")";
    }
}
