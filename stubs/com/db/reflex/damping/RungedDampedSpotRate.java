// Stand-in: TODO
package com.db.reflex.damping;

public class RungedDampedSpotRate {
    private com.db.reflex.damping.SpotPrice dampedRate;
    private com.db.reflex.damping.SpotPrice dampedRateWithOddPip;
    private com.db.reflex.damping.SpotPrice undampedRate;
    private com.db.reflex.damping.SpotPrice undampedRateWithOddPip;

    public com.db.reflex.damping.SpotPrice getDampedRate() {
        return dampedRate;
    }

    public com.db.reflex.damping.SpotPrice getDampedRateWithOddPip() {
        return dampedRateWithOddPip;
    }

    public com.db.reflex.damping.SpotPrice getUndampedRate() {
        return undampedRate;
    }

    public com.db.reflex.damping.SpotPrice getUndampedRateWithOddPip() {
        return undampedRateWithOddPip;
    }
}
