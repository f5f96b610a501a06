// Stand-in: TODO
package ratesapi.fx.common.services.currencydatarepository;

public class CurrencyDataRepository {

    public int getCurrencyDecimals(com.db.tradingplus.common.domain.Ccy p0) {
        throw new UnsupportedOperationException("TODO");
    }
}
