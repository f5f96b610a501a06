// Stand-in for the platform's currency data service: amount decimals per currency from configuration.
package ratesapi.fx.common.services.currencydatarepository;

import java.util.HashMap;
import java.util.Map;

import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;

import com.db.tradingplus.common.domain.Ccy;

/**
 * Configuration: {@code <defaultDecimals>2</defaultDecimals>} (2 when absent) and one
 * {@code <ccy code="JPY" decimals="0"/>} child per currency that differs.
 */
public class CurrencyDataRepository implements Configurable {
    private final Map decimalsByCode = new HashMap();
    private int defaultDecimals = 2;

    public void configure(Configuration configuration) throws ConfigurationException {
        defaultDecimals = configuration.getChild("defaultDecimals").getValueAsInteger(2);
        Configuration[] ccys = configuration.getChildren("ccy");
        for (int i = 0; i < ccys.length; i++) {
            decimalsByCode.put(ccys[i].getAttribute("code").trim().toUpperCase(),
                    new Integer(ccys[i].getAttributeAsInteger("decimals")));
        }
    }

    public int getCurrencyDecimals(Ccy ccy) {
        Integer decimals = (Integer) decimalsByCode.get(ccy.getCode());
        return decimals != null ? decimals.intValue() : defaultDecimals;
    }
}
