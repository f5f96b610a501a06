package com.db.abfx.cash.server.service.bookinginfo;

/**
 * Books and traders for booking. Routing info has five dot-separated parts, e.g.
 * "local.reflex.FT_PWO.USDCCY.EURUSDSP": the third is the reflex dealer (the trader info), the
 * fourth the area and the fifth the portfolio.
 */
public interface BookingInfoRepository {

    /**
     * Null when no book is known for the area and portfolio.
     */
    String getBookNameByAreaPortfolio(String area, String portfolio);

    /**
     * Null when the routing info is null, malformed or names no known book.
     */
    String getBookFromRoutingInfo(String routingInfo);

    /**
     * Never null; "" when the dealer is unknown.
     */
    String getTraderIdFromTraderInfo(String traderInfo);

    /**
     * Never null; "" when the dealer is unknown.
     */
    String getLocationFromTraderInfo(String traderInfo);

    /**
     * Never null; "" when the routing info is null, malformed or names an unknown dealer.
     */
    String getTraderIdFromRoutingInfo(String routingInfo);

    /**
     * Never null; "" when the routing info is null, malformed or names an unknown dealer.
     */
    String getTraderLocationFromRoutingInfo(String routingInfo);
}
