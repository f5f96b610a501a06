// Stand-in for the rates API trade feed: hands booked light trades to its listeners as domain trades.
package ratesapi.fx.common.services.tradereceiver;

import com.db.abfx.cash.common.converter.TradeLiteToTradeConverter;
import com.db.abfx.cash.common.domain.trade.Trade;
import com.db.fxplus.entitylite.TradeLite;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;

import java.util.ArrayList;
import java.util.List;

public class TradeReceiver {
    private static Log log = LogFactory.getLog(TradeReceiver.class);

    private final List listeners = new ArrayList();

    public synchronized void addTradeRecieverListener(TradeReceiverListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeTradeRecieverListener(TradeReceiverListener listener) {
        listeners.remove(listener);
    }

    /**
     * Converts the trade and hands it to every listener in the order they were added, on the
     * calling thread. A listener that throws does not stop the others.
     */
    public void receive(TradeLite tradeLite) {
        Trade trade = TradeLiteToTradeConverter.convertTradeLite(tradeLite);
        TradeReceiverListener[] current;
        synchronized (this) {
            current = (TradeReceiverListener[]) listeners.toArray(new TradeReceiverListener[listeners.size()]);
        }
        for (int i = 0; i < current.length; i++) {
            try {
                current[i].onTrade(trade);
            } catch (RuntimeException e) {
                log.error("Trade listener " + current[i] + " failed on trade " + tradeLite.getTradeId(), e);
            }
        }
    }
}
