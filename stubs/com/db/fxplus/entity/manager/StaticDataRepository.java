// Stand-in for the platform's static data store: currency data (amount decimals, holidays) by currency code.
package com.db.fxplus.entity.manager;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;

import com.db.fxplus.pricing.quote.CcyData;
import com.db.tradingplus.common.domain.FinDate;

/**
 * Configuration: one {@code <ccy code="EUR" amountDecimals="2">} child per currency, holding
 * {@code <holiday>25-Dec-2025</holiday>} children (pattern dd-MMM-yyyy).
 */
public class StaticDataRepository implements Configurable {
    private final Map ccyDataByCode = new HashMap();

    public void configure(Configuration configuration) throws ConfigurationException {
        Configuration[] ccys = configuration.getChildren("ccy");
        for (int i = 0; i < ccys.length; i++) {
            String code = ccys[i].getAttribute("code").trim().toUpperCase();
            Configuration[] holidayChildren = ccys[i].getChildren("holiday");
            FinDate[] holidays = new FinDate[holidayChildren.length];
            for (int h = 0; h < holidayChildren.length; h++) {
                try {
                    holidays[h] = FinDate.parse(holidayChildren[h].getValue().trim(), "dd-MMM-yyyy");
                } catch (ParseException e) {
                    throw new ConfigurationException("Can't parse " + code + " holiday. Pattern is dd-MMM-yyyy.", e);
                }
            }
            ccyDataByCode.put(code, new CcyData(code, ccys[i].getAttributeAsInteger("amountDecimals"), holidays));
        }
    }

    /**
     * Null for a currency that has no data.
     */
    public CcyData getCcyData(String ccyCode) {
        return (CcyData) ccyDataByCode.get(ccyCode);
    }
}
