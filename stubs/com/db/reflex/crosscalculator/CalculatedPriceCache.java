// Stand-in: TODO
package com.db.reflex.crosscalculator;

public interface CalculatedPriceCache {

    com.db.reflex.crosscalculator.CalculatedPrice getPrice(String p0);
}
