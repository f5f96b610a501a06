// Stand-in for the platform's indicative rate service: configured mid rates per pair, reversed and crossed on demand.
package com.db.tradingplus.common.services.indicativerate;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;

import com.db.tradingplus.common.domain.Ccy;
import com.db.tradingplus.common.domain.CcyPair;

/**
 * Configuration: one {@code <rate ccyPair="EURUSD">1.10</rate>} child per pair. A pair asked the other
 * way round gives 1/rate; a pair with no rate either way is crossed through a currency that has a rate
 * with both.
 */
public class IndicativeRateRepository implements Configurable {
    private final Map rateByPairCode = new HashMap();
    private final Set ccyCodes = new HashSet();

    public void configure(Configuration configuration) throws ConfigurationException {
        Configuration[] rates = configuration.getChildren("rate");
        for (int i = 0; i < rates.length; i++) {
            String code = rates[i].getAttribute("ccyPair").trim().toUpperCase();
            setIndicativeRate(code.substring(0, 3), code.substring(3), rates[i].getValueAsDouble());
        }
    }

    /**
     * Sets the mid rate of base/quoted: one base unit in quoted units.
     */
    private synchronized void setIndicativeRate(String baseCcy, String quotedCcy, double rate) {
        rateByPairCode.put(baseCcy + quotedCcy, new Double(rate));
        ccyCodes.add(baseCcy);
        ccyCodes.add(quotedCcy);
    }

    /**
     * The value of one unit of fromCcy in toCcy, so amount * rate converts an amount in fromCcy.
     */
    public double getIndicativeRate(Ccy fromCcy, Ccy toCcy) {
        return getRate(fromCcy.getCode(), toCcy.getCode());
    }

    public double getIndicativeRate(CcyPair ccyPair) {
        return getRate(ccyPair.getBaseCcy().getCode(), ccyPair.getQuotedCcy().getCode());
    }

    private synchronized double getRate(String from, String to) {
        double rate = getDirectRate(from, to);
        if (!Double.isNaN(rate)) {
            return rate;
        }
        for (Iterator it = ccyCodes.iterator(); it.hasNext();) {
            String via = (String) it.next();
            double first = getDirectRate(from, via);
            double second = getDirectRate(via, to);
            if (!Double.isNaN(first) && !Double.isNaN(second)) {
                return first * second;
            }
        }
        throw new IllegalArgumentException("No indicative rate for " + from + to);
    }

    private double getDirectRate(String from, String to) {
        if (from.equals(to)) {
            return 1.0;
        }
        Double rate = (Double) rateByPairCode.get(from + to);
        if (rate != null) {
            return rate.doubleValue();
        }
        rate = (Double) rateByPairCode.get(to + from);
        if (rate != null) {
            return 1.0 / rate.doubleValue();
        }
        return Double.NaN;
    }
}
