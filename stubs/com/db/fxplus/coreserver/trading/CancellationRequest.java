// Stand-in for the platform's request to cancel a booked trade, named by its trade id.
package com.db.fxplus.coreserver.trading;

public interface CancellationRequest extends Request {

    String getTradeIdToCancel();
}
