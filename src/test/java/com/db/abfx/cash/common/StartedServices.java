/*
 * Starts the shipped components through Startup.start on the first call to start and keeps the
 * returned list in a static field. Every test class in the same JVM therefore shares one started
 * set and whatever state it holds. efpRates builds a separate RateComponentsRepositoryMock from
 * inline XML, outside that list.
 */
package com.db.abfx.cash.common;

import com.db.abfx.cash.common.service.quote.RateComponentsRepositoryMock;

import java.io.ByteArrayInputStream;
import java.util.List;

import org.apache.avalon.framework.configuration.DefaultConfigurationBuilder;

/**
 * Starts the shipped components file once per test run, as main does.
 */
public class StartedServices {

    private static List components;

    /**
     * Synchronized so that two threads calling first don't start twice; if Startup.start throws,
     * components stays null and the next call tries again.
     */
    public static synchronized List start() throws Exception {
        if (components == null) {
            components = Startup.start(Startup.class.getResourceAsStream(Startup.SHIPPED_COMPONENTS));
        }
        return components;
    }

    /**
     * A rates mock, apart from the started ones, holding EURUSD and its EFP contract EFPUSD.
     */
    public static RateComponentsRepositoryMock efpRates() throws Exception {
        RateComponentsRepositoryMock rates = new RateComponentsRepositoryMock();
        // The root "r" wraps two rateComponents children; the EFPUSD entry names EURUSD as its
        // coreCcyPair, and EURUSD is defined in the same document.
        rates.configure(new DefaultConfigurationBuilder().build(new ByteArrayInputStream((
                "<r><rateComponents ccyPair='EURUSD' source='Rates'><shade oddPip='0'/><position ccy1Position='0' ccy2Position='0'/>"
                + "<priceConfig ticksize='4' displayDecimals='4' fwdticksize='4' fwdpointdecimals='2'><ladderGroup name='Ladder1'>"
                + "<rung amountInMio='1' minSpread='1' maxSpread='2' core='true'/></ladderGroup></priceConfig>"
                + "<spotPrice bid='1.1700' ask='1.1702'/></rateComponents>"
                + "<rateComponents ccyPair='EFPUSD' source='Efp'><shade shade='0' oddPip='0'/><position ccy1Position='0' ccy2Position='0'/>"
                + "<priceConfig ticksize='4' displayDecimals='4' fwdticksize='4' fwdpointdecimals='2' isEfp='true' exchange='CME'"
                + " coreCcyPair='EURUSD' shortCode='6E' contractSize='125000'/></rateComponents></r>").getBytes())));
        return rates;
    }
}
