// Stand-in: TODO
package com.db.fxplus.coreserver.trading;

public interface Request {

    String getChildTradeId();

    String getClientId();

    String getClientRef();

    String getComments();

    String getMediatingUserId();

    String getRequestRef();

    java.util.Date getRequestTime();

    char getSource();

    String getUserId();
}
