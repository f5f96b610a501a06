// Stand-in: TODO
package ratesapi.fx.interestapi.services.intereststack;

public class RateComponentsWrapper {

    public RateComponentsWrapper(com.db.abfx.cash.common.domain.RateComponents p0) {
        // TODO
    }
}
