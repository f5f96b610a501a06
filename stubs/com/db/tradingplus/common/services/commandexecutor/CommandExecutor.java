// Stand-in: TODO
package com.db.tradingplus.common.services.commandexecutor;

public class CommandExecutor {

    public Object execute(com.db.tradingplus.common.enum_.ProductType p0, Object p1) throws com.db.tradingplus.common.command.ServerCommandException {
        throw new UnsupportedOperationException("TODO");
    }

    public void executeOneWay(com.db.tradingplus.common.enum_.ProductType p0, com.db.abfx.cash.client.command.TradeAffirmationCommand p1) {
        throw new UnsupportedOperationException("TODO");
    }
}
