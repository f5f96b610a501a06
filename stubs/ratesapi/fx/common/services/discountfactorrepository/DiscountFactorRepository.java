// Stand-in for the platform's discount factor service: flat configured interest rates per currency.
package ratesapi.fx.common.services.discountfactorrepository;

import java.util.HashMap;
import java.util.Map;

import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;

/**
 * Configuration: one {@code <ccy code="USD" rate="0.05" basis="360"/>} child per currency; rate is a
 * simple annual rate as a fraction, basis the days per year (360 when absent). A currency without a rate
 * is not discounted.
 */
public class DiscountFactorRepository implements Configurable {
    private final Map discountFactorsByCode = new HashMap();

    public void configure(Configuration configuration) throws ConfigurationException {
        Configuration[] ccys = configuration.getChildren("ccy");
        for (int i = 0; i < ccys.length; i++) {
            String code = ccys[i].getAttribute("code").trim().toUpperCase();
            discountFactorsByCode.put(code, new DiscountFactors(code, ccys[i].getAttributeAsDouble("rate"),
                    ccys[i].getAttributeAsInteger("basis", 360)));
        }
    }

    public DiscountFactors getDiscountFactors(String ccyCode) {
        DiscountFactors discountFactors = (DiscountFactors) discountFactorsByCode.get(ccyCode);
        return discountFactors != null ? discountFactors : new DiscountFactors(ccyCode, 0.0, 360);
    }
}
