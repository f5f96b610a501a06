/*
 * Immutable snapshot of the damped rungs per ladder for one currency pair, tagged with the timer
 * tick that produced it and a validity flag. The first snapshot comes from a BaseSpotRate, taking
 * its processing end time as the last spot update and starting the interval count at 0. Each
 * dampedSpotRateTick returns a new snapshot with the same rung map and update time and the count
 * raised by one. Only timerOffsetInMillis can change after construction.
 */
package com.db.abfx.cash.common.domain;

import com.db.reflex.damping.LadderedDampedSpotRate;
import com.db.reflex.damping.RungedDampedSpotRate;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.util.Stringifier;

import java.util.Iterator;
import java.util.Map;

public class DampedSpotRate {

    /**
     * Is -1 until setTimerOffsetInMillis is called, and it is not carried over by
     * dampedSpotRateTick, so each ticked snapshot starts at -1 again.
     */
    private long timerOffsetInMillis = -1;
    private final long dampedSpotRateTickTimeStamp;
    private final LadderedDampedSpotRate ladderedDampedSpotRate;
    private final CcyPair ccyPair;
    private final boolean valid;

    /**
     * The map goes as-is into the new LadderedDampedSpotRate; toString expects String ladder names
     * as keys and RungedDampedSpotRate arrays as values.
     */
    public DampedSpotRate(BaseSpotRate baseSpotRate,
                          Map rungedDampedRateByLadderName,
                          long dampedSpotRateTickTimeStamp) {

        this(baseSpotRate.getCcyPair(),
             new LadderedDampedSpotRate(baseSpotRate.getReflexSpotPrice().getProcessingEndTime(), rungedDampedRateByLadderName, 0),
             dampedSpotRateTickTimeStamp,
             baseSpotRate.isValid());

    }

    public DampedSpotRate(CcyPair ccyPair,
                          LadderedDampedSpotRate ladderedDampedSpotRate,
                          long dampedSpotRateTickTimeStamp,
                          boolean valid) {
        if (ccyPair == null) {
            throw new IllegalArgumentException("ccyPair is null");
        }
        if (ladderedDampedSpotRate == null) {
            throw new IllegalArgumentException("ladderedDampedSpotRate is null");
        }

        // A valid snapshot needs a nonzero last spot update time, while an invalid one may carry
        // 0. Through the delegating constructor, a valid BaseSpotRate whose message has a
        // processing end time of 0 fails here.
        if (valid && ladderedDampedSpotRate.getLastSpotUpdateTime() == 0) {
            throw new RuntimeException(new StringBuffer().append("ladderedDampedSpotRate.getLastSpotUpdateTime() == 0").append(", ccyPair: ").append(ccyPair).toString());
        }
        this.valid = valid;
        this.dampedSpotRateTickTimeStamp = dampedSpotRateTickTimeStamp;
        this.ccyPair = ccyPair;
        this.ladderedDampedSpotRate = ladderedDampedSpotRate;
    }

    public LadderedDampedSpotRate getLadderedDampedSpotRate() {
        return ladderedDampedSpotRate;
    }

    public CcyPair getCcyPair() {
        return ccyPair;
    }

    /**
     * E.g. a snapshot with intervalsPassed 2 yields one with 3 and the new tick stamp. The same
     * rung map object, update time and validity are passed on.
     */
    public DampedSpotRate dampedSpotRateTick(long dampedSpotRateTickTimeStamp) {
        LadderedDampedSpotRate asdsr = ladderedDampedSpotRate;
        return new DampedSpotRate(ccyPair,
                                  new LadderedDampedSpotRate(asdsr.getLastSpotUpdateTime(), asdsr.getRungedDampedRateByLadderName(), asdsr.getIntervalsPassed() + 1),
                                  dampedSpotRateTickTimeStamp,
                                  valid);
    }

    public long getTimerOffsetInMillis() {
        return timerOffsetInMillis;
    }

    public void setTimerOffsetInMillis(long timerOffsetInMillis_) {
        timerOffsetInMillis = timerOffsetInMillis_;
    }

    public long getDampedSpotRateTickTimeStamp() {
        return dampedSpotRateTickTimeStamp;
    }

    public boolean isValid() {
        return valid;
    }

    public String toString() {
        Stringifier s = new Stringifier(this);
        s.add("ccyPair", ccyPair);
        s.add("timerOffsetInMillis", timerOffsetInMillis);
        s.add("dampedSpotRateTickTimeStamp", dampedSpotRateTickTimeStamp);
        s.add("intervalsPassed", ladderedDampedSpotRate.getIntervalsPassed());
        s.add("lastSpotUpdateTime", ladderedDampedSpotRate.getLastSpotUpdateTime());
        // Each ladder adds a ladder entry followed by its rung array; the casts throw
        // ClassCastException if the map holds other types.
        for (Iterator it = ladderedDampedSpotRate.getRungedDampedRateByLadderName().entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry)it.next();
            s.add("ladder", (String)entry.getKey());
            s.add("RungedDampedSpotRate", (RungedDampedSpotRate[])entry.getValue());
        }
        return s.toString();
    }

}
