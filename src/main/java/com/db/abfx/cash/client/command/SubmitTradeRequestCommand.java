package com.db.abfx.cash.client.command;

public class SubmitTradeRequestCommand {
    private com.db.fxplus.coreserver.trading.TradeResult tradeResult;
    private com.db.fxplus.coreserver.trading.TradeRequest tradeRequest;

    public com.db.fxplus.coreserver.trading.TradeResult getTradeResult() {
        return tradeResult;
    }

    public void setTradeRequest(com.db.fxplus.coreserver.trading.TradeRequest p0) {
        tradeRequest = (com.db.fxplus.coreserver.trading.TradeRequest) p0;
    }
}
