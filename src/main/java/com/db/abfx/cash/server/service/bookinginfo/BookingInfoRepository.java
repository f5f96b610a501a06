package com.db.abfx.cash.server.service.bookinginfo;

public class BookingInfoRepository {

    public String getBookFromRoutingInfo(String p0) {
        throw new UnsupportedOperationException("TODO");
    }

    public String getBookNameByAreaPortfolio(String p0, String p1) {
        throw new UnsupportedOperationException("TODO");
    }

    public String getLocationFromTraderInfo(String p0) {
        throw new UnsupportedOperationException("TODO");
    }

    public String getTraderIdFromRoutingInfo(String p0) {
        throw new UnsupportedOperationException("TODO");
    }

    public String getTraderIdFromTraderInfo(String p0) {
        throw new UnsupportedOperationException("TODO");
    }

    public String getTraderLocationFromRoutingInfo(String p0) {
        throw new UnsupportedOperationException("TODO");
    }
}
