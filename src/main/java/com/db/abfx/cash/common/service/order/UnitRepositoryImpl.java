/*
 * Loads two per-currency unit tables from configuration and answers lookups against them, falling
 * back to a catch-all entry when a currency has no entry of its own. configure must run before
 * either find method, because both maps start empty and any lookup would otherwise throw. The
 * display and matching tables are filled and queried the same way but independently, so a currency
 * may appear in one table and not the other.
 */
package com.db.abfx.cash.common.service.order;

import com.db.tradingplus.common.domain.Ccy;

import java.util.HashMap;
import java.util.Map;

import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;

public class UnitRepositoryImpl implements UnitRepository, Configurable {
    /**
     * Keyed by Ccy, with the null key holding the "other" fallback; values are Double.
     */
    private Map displayUnitByCcy = new HashMap();
    private Map matchingUnitByCcy = new HashMap();

    public void configure(Configuration configuration) throws ConfigurationException {
        // Each child of displayUnits needs a ccy and a unit attribute; if a ccy repeats, the later
        // entry overwrites the earlier one.
        Configuration[] displayUnits = configuration.getChild("displayUnits").getChildren();
        for (int i = 0; i < displayUnits.length; i++) {
            Configuration unitConfiguration = displayUnits[i];
            String ccyCode = unitConfiguration.getAttribute("ccy");
            float unit = unitConfiguration.getAttributeAsFloat("unit");
            // The literal "other" is stored under the null key, which HashMap permits, instead of
            // being turned into a Ccy.
            if (ccyCode.equals("other")) {
                displayUnitByCcy.put(null, new Double(unit));
            } else {
                displayUnitByCcy.put(Ccy.createCcy(ccyCode), new Double(unit));
            }
        }
        Configuration[] matchingUnits = configuration.getChild("matchingUnits").getChildren();
        for (int i = 0; i < matchingUnits.length; i++) {
            Configuration unitConfiguration = matchingUnits[i];
            String ccyCode = unitConfiguration.getAttribute("ccy");
            float unit = unitConfiguration.getAttributeAsFloat("unit");
            if (ccyCode.equals("other")) {
                matchingUnitByCcy.put(null, new Double(unit));
            } else {
                matchingUnitByCcy.put(Ccy.createCcy(ccyCode), new Double(unit));
            }
        }
    }

    /**
     * Tries the currency first, then the null-key fallback, and throws if neither is present, for
     * example when a currency has no entry of its own and no "other" entry was configured.
     */
    public double findAmountDisplayUnit(Ccy ccy) {
        Double amountDisplayUnit = (Double) displayUnitByCcy.get(ccy);
        if (amountDisplayUnit == null) {
            amountDisplayUnit = (Double) displayUnitByCcy.get(null);
        }
        if (amountDisplayUnit == null) {
            throw new RuntimeException("No value for " + ccy);
        }
        return amountDisplayUnit.doubleValue();
    }

    /**
     * Uses the same lookup order as findAmountDisplayUnit, but against the matching table.
     */
    public double findAmountOrderMatchingUnit(Ccy ccy) {
        Double amountMatchingUnit = (Double) matchingUnitByCcy.get(ccy);
        if (amountMatchingUnit == null) {
            amountMatchingUnit = (Double) matchingUnitByCcy.get(null);
        }
        if (amountMatchingUnit == null) {
            throw new RuntimeException("No value for " + ccy);
        }
        return amountMatchingUnit.doubleValue();
    }
}
