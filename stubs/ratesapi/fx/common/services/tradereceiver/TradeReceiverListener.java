// Stand-in for the rates API trade feed callback.
package ratesapi.fx.common.services.tradereceiver;

import com.db.abfx.cash.common.domain.trade.Trade;

public interface TradeReceiverListener {

    /**
     * Called on the thread that delivers the trade.
     */
    void onTrade(Trade trade);
}
