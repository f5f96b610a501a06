// Stand-in: TODO
package ratesapi.fx.common.services.discountfactorrepository;

public class DiscountFactors {

    public double getZeroNpvNearAmountFromFar(double p0, String p1, String p2, String p3, String p4) {
        throw new UnsupportedOperationException("TODO");
    }
}
