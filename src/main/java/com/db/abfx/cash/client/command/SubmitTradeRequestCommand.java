package com.db.abfx.cash.client.command;

import com.db.fxplus.coreserver.trading.TradeRequest;
import com.db.fxplus.coreserver.trading.TradeResult;

/**
 * Submits a trade request to the cash server; the server fills in the booking result.
 */
public class SubmitTradeRequestCommand {

    private TradeRequest tradeRequest;
    private TradeResult tradeResult;

    public TradeRequest getTradeRequest() {
        return tradeRequest;
    }

    public void setTradeRequest(TradeRequest tradeRequest) {
        this.tradeRequest = tradeRequest;
    }

    public TradeResult getTradeResult() {
        return tradeResult;
    }

    public void setTradeResult(TradeResult tradeResult) {
        this.tradeResult = tradeResult;
    }
}
