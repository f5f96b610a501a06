// Stand-in: TODO
package ratesapi.fx.common.services.tradereceiver;

public interface TradeReceiverListener {

    void onTrade(com.db.abfx.cash.common.domain.trade.Trade p0);
}
