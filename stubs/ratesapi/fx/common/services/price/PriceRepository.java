// Stand-in: TODO
package ratesapi.fx.common.services.price;

public class PriceRepository {

    public com.db.abfx.cash.common.domain.PriceStack findLatestPriceStack(com.db.tradingplus.common.domain.CcyPair p0, String p1) {
        throw new UnsupportedOperationException("TODO");
    }
}
