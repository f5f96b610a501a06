package com.db.abfx.cash.client.command;

/**
 * Asks the cash server for the damped spot rate tick; the server fills it in.
 */
public class GetDampedSpotRateTickCommand {

    private long dampedSpotRateTickInMillis;

    public long getDampedSpotRateTickInMillis() {
        return dampedSpotRateTickInMillis;
    }

    public void setDampedSpotRateTickInMillis(long dampedSpotRateTickInMillis) {
        this.dampedSpotRateTickInMillis = dampedSpotRateTickInMillis;
    }
}
