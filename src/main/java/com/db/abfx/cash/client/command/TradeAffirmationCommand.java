package com.db.abfx.cash.client.command;

/**
 * Affirms a booked trade to the cash server, with the time the client waited for the booking.
 */
public class TradeAffirmationCommand {

    private Long tradeId;
    private int clientBookingTime;

    public TradeAffirmationCommand(Long tradeId) {
        this.tradeId = tradeId;
    }

    public Long getTradeId() {
        return tradeId;
    }

    /**
     * @return the booking round trip seen by the client, in milliseconds
     */
    public int getClientBookingTime() {
        return clientBookingTime;
    }

    public void setClientBookingTime(int clientBookingTime) {
        this.clientBookingTime = clientBookingTime;
    }
}
