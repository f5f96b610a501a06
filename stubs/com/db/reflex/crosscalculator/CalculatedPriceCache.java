// Stand-in for the rates engine's calculated price cache contract: the price calculation of a ccy pair by code.
package com.db.reflex.crosscalculator;

public interface CalculatedPriceCache {

    CalculatedPrice getPrice(String ccyPair);
}
