// Stand-in for the platform's request to book a trade entered by hand.
package com.db.fxplus.coreserver.trading;

public interface ManualTradeRequest extends Request {

    Trade getTrade();
}
