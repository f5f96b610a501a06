package com.db.abfx.cash.client.command;

public class TradeAffirmationCommand {
    private int clientBookingTime;

    public TradeAffirmationCommand(Long p0) {
        // TODO
    }

    public void setClientBookingTime(int p0) {
        clientBookingTime = (int) p0;
    }
}
