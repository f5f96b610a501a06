// Stand-in for the platform's booking request: who asks, when, and under which references.
package com.db.fxplus.coreserver.trading;

import java.util.Date;

public interface Request {

    String getChildTradeId();

    String getClientId();

    String getClientRef();

    String getComments();

    String getMediatingUserId();

    String getRequestRef();

    Date getRequestTime();

    char getSource();

    String getUserId();
}
