// Stand-in: TODO
package com.db.reflex.damping;

public class DampedSpotRateCalculator {

    public DampedSpotRateCalculator() {
        // TODO
    }

    public com.db.reflex.damping.RungedDampedSpotRate[] initializeRungs(com.db.reflex.messages.config.LadderGroup p0, com.db.reflex.messages.rates.ReflexSpotPrice p1, int p2, double p3) {
        throw new UnsupportedOperationException("TODO");
    }

    public com.db.reflex.damping.RungedDampedSpotRate[] recalculateRungs(com.db.reflex.messages.config.LadderGroup p0, com.db.reflex.messages.rates.ReflexSpotPrice p1, long p2, com.db.reflex.damping.RungedDampedSpotRate p3, int p4, double p5) {
        throw new UnsupportedOperationException("TODO");
    }
}
