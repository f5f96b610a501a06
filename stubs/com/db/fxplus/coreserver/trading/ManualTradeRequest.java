// Stand-in: TODO
package com.db.fxplus.coreserver.trading;

public interface ManualTradeRequest extends com.db.fxplus.coreserver.trading.Request {

    com.db.fxplus.coreserver.trading.Trade getTrade();
}
