package com.db.abfx.cash.client.command;

public class GetDampedSpotRateTickCommand {
    private long dampedSpotRateTickInMillis;

    public long getDampedSpotRateTickInMillis() {
        return dampedSpotRateTickInMillis;
    }
}
