// Stand-in: TODO
package com.db.fxplus.coreserver.trading;

public interface CancellationRequest extends com.db.fxplus.coreserver.trading.Request {

    String getTradeIdToCancel();
}
