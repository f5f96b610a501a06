// Stand-in: TODO
package ratesapi.fx.common.services.tradereceiver;

public class TradeReceiver {

    public void addTradeRecieverListener(com.db.abfx.cash.common.service.order.OrderProcessorImpl p0) {
        throw new UnsupportedOperationException("TODO");
    }

    public void removeTradeRecieverListener(com.db.abfx.cash.common.service.order.OrderProcessorImpl p0) {
        throw new UnsupportedOperationException("TODO");
    }
}
