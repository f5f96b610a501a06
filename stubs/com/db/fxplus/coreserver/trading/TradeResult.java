// Stand-in: TODO
package com.db.fxplus.coreserver.trading;

public class TradeResult {
    private com.db.fxplus.coreserver.trading.BookingException bookingException;
    private com.db.fxplus.entitylite.TradeLite trade;
    private boolean tradeBooked;

    public com.db.fxplus.coreserver.trading.BookingException getBookingException() {
        return bookingException;
    }

    public com.db.fxplus.entitylite.TradeLite getTrade() {
        return trade;
    }

    public boolean isTradeBooked() {
        return tradeBooked;
    }
}
