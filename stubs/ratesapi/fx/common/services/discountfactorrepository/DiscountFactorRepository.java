// Stand-in: TODO
package ratesapi.fx.common.services.discountfactorrepository;

public class DiscountFactorRepository {

    public ratesapi.fx.common.services.discountfactorrepository.DiscountFactors getDiscountFactors(String p0) {
        throw new UnsupportedOperationException("TODO");
    }
}
