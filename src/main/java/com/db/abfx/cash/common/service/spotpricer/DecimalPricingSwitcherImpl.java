package com.db.abfx.cash.common.service.spotpricer;

import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;

/**
 * Both switches come from the "decimalPricingEnabled" and "serverSide" children of the
 * configuration. Missing children give decimal pricing off and server side on.
 */
public class DecimalPricingSwitcherImpl implements DecimalPricingSwitcher, Configurable {

    private boolean decimalPricingEnabled = false;
    private boolean serverSide = true;

    public void configure(Configuration configuration) throws ConfigurationException {
        decimalPricingEnabled = configuration.getChild("decimalPricingEnabled").getValueAsBoolean(false);
        serverSide = configuration.getChild("serverSide").getValueAsBoolean(true);
    }

    public boolean isDecimalPricingEnabled() {
        return decimalPricingEnabled;
    }

    public boolean isServerSide() {
        return serverSide;
    }
}
