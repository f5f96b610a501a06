// Stand-in for the platform's trade entity manager: keeps stored fxplus trades by trade id.
package com.db.fxplus.entity.manager;

import com.db.fxplus.coreserver.trading.Trade;
import com.db.fxplus.entity.EntityException;

import java.util.HashMap;
import java.util.Map;

public class TradeRepository {
    private final Map tradeById = new HashMap();

    public synchronized void store(String tradeId, Trade trade) {
        tradeById.put(tradeId, trade);
    }

    /**
     * @return the stored com.db.fxplus.coreserver.trading.Trade
     * @throws EntityException when no trade is stored under the id
     */
    public synchronized Object lookup(String tradeId) throws EntityException {
        Object trade = tradeById.get(tradeId);
        if (trade == null) {
            throw new EntityException("Trade " + tradeId + " not found");
        }
        return trade;
    }
}
