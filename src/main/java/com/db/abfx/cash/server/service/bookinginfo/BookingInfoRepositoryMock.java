/*
 * Answers booking lookups from three in-memory maps that configure fills from the "book" and
 * "trader" children, so a lookup made before configure finds nothing. Book names are keyed by area
 * and portfolio joined with a dot, and trader ids and locations by the dealer attribute. The
 * routing-info methods split their argument on dots through parse and use the result only when it
 * has five parts: the third is the dealer, the fourth and fifth the area and portfolio. So
 * "local.reflex.FT_PWO.USDCCY.EURUSDSP" gives dealer FT_PWO and book key "USDCCY.EURUSDSP".
 */
package com.db.abfx.cash.server.service.bookinginfo;

import com.db.tradingplus.common.util.Utilities;

import java.util.HashMap;
import java.util.Map;

import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;

/**
 * In-memory repository filled from Avalon configuration:
 * <pre>
 * &lt;book area="USDCCY" portfolio="EURUSDSP"&gt;LDN-EURUSD&lt;/book&gt;
 * &lt;trader dealer="FT_PWO" id="PWO" location="LDN"/&gt;
 * </pre>
 */
public class BookingInfoRepositoryMock implements BookingInfoRepository, Configurable {

    private Map bookByAreaPortfolio = new HashMap();
    private Map traderIdByDealer = new HashMap();
    private Map locationByDealer = new HashMap();

    public void configure(Configuration configuration) throws ConfigurationException {
        Configuration[] books = configuration.getChildren("book");
        for (int i = 0; i < books.length; i++) {
            // A later book with the same area and portfolio replaces the earlier one.
            bookByAreaPortfolio.put(books[i].getAttribute("area") + "." + books[i].getAttribute("portfolio"), books[i].getValue());
        }
        Configuration[] traders = configuration.getChildren("trader");
        for (int i = 0; i < traders.length; i++) {
            traderIdByDealer.put(traders[i].getAttribute("dealer"), traders[i].getAttribute("id"));
            // Both maps share the dealer key, so a repeated dealer keeps the id and location of
            // its last trader element.
            locationByDealer.put(traders[i].getAttribute("dealer"), traders[i].getAttribute("location"));
        }
    }

    public String getBookNameByAreaPortfolio(String area, String portfolio) {
        // An unknown pair gives null here, unlike the trader lookups, which give an empty string.
        return (String) bookByAreaPortfolio.get(area + "." + portfolio);
    }

    public String getBookFromRoutingInfo(String routingInfo) {
        String[] parts = parse(routingInfo);
        return parts == null ? null : getBookNameByAreaPortfolio(parts[3], parts[4]);
    }

    public String getTraderIdFromTraderInfo(String traderInfo) {
        return valueOrEmpty(traderIdByDealer.get(traderInfo));
    }

    public String getLocationFromTraderInfo(String traderInfo) {
        return valueOrEmpty(locationByDealer.get(traderInfo));
    }

    public String getTraderIdFromRoutingInfo(String routingInfo) {
        String[] parts = parse(routingInfo);
        return parts == null ? "" : getTraderIdFromTraderInfo(parts[2]);
    }

    public String getTraderLocationFromRoutingInfo(String routingInfo) {
        String[] parts = parse(routingInfo);
        return parts == null ? "" : getLocationFromTraderInfo(parts[2]);
    }

    private static String[] parse(String routingInfo) {
        if (routingInfo == null) {
            return null;
        }
        String[] parts = Utilities.parseToStringArray(routingInfo, ".");
        // Any count other than five, as with a shortened routing string, becomes null, which the
        // callers turn into null or an empty string.
        return parts.length == 5 ? parts : null;
    }

    private static String valueOrEmpty(Object value) {
        return value == null ? "" : (String) value;
    }
}
