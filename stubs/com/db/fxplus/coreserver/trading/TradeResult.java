// Stand-in for the platform's answer to a submitted trade request: the booked trade or the rejection.
package com.db.fxplus.coreserver.trading;

import com.db.fxplus.entitylite.TradeLite;

public class TradeResult {
    private TradeLite trade;
    private BookingException bookingException;

    /**
     * A booked result.
     */
    public TradeResult(TradeLite trade) {
        this.trade = trade;
    }

    /**
     * A rejected result.
     */
    public TradeResult(BookingException bookingException) {
        this.bookingException = bookingException;
    }

    public boolean isTradeBooked() {
        return trade != null;
    }

    public TradeLite getTrade() {
        return trade;
    }

    public BookingException getBookingException() {
        return bookingException;
    }
}
