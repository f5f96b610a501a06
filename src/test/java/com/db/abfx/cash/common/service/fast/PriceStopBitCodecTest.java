/*
 * Round-trips prices through the registry's stop-bit encoder and decoder and compares each decoded
 * price stack field by field with its source price. The three C1 prices are encoded and decoded in
 * order with one shared encoder and decoder, each message following the last for the same client.
 * A dictionary reset for C1 and EURUSD then makes the encoder flag its next message as a reset. A
 * decoder keyed to a client id that has seen no earlier messages can read that message.
 */
package com.db.abfx.cash.common.service.fast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.db.abfx.cash.common.StartedServices;
import com.db.abfx.cash.common.domain.PriceStack;
import com.db.fxpricing.Price;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.system.Registry;

import org.junit.BeforeClass;
import org.junit.Test;

public class PriceStopBitCodecTest {

    private static PriceStopBitEncoder encoder;
    private static PriceStopBitDecoder decoder;

    @BeforeClass
    public static void start() throws Exception {
        StartedServices.start();
        // Looked up once into static fields, so every message in the test goes through the same
        // encoder and decoder instances.
        encoder = (PriceStopBitEncoder) Registry.getInstance().lookup("PriceStopBitEncoder");
        decoder = (PriceStopBitDecoder) Registry.getInstance().lookup("PriceStopBitDecoder");
    }

    @Test
    public void pricesRoundTripAndResetSendsFullMessage() {
        double[] oneMio = { 1000000 };
        double[] twoLevels = { 1000000, 5000000 };
        roundTrip("C1", price("BOOK1", 0.00001, new double[] { 1.17000, 1.16990 }, twoLevels,
                new double[] { 1.17020, 1.17030 }, twoLevels), 1000);
        // Every level moves slightly from the first price, at a later timestamp, for the same
        // client.
        roundTrip("C1", price("BOOK1", 0.00001, new double[] { 1.17004, 1.16992 }, twoLevels,
                new double[] { 1.17021, 1.17035 }, twoLevels), 1250);
        // The third price changes the book and the rounding and drops from two levels to one.
        roundTrip("C1", price("BOOK2", 0.0005, new double[] { 1.1700 }, oneMio,
                new double[] { 1.1705 }, oneMio), 1500);

        encoder.resetDictionary(ClientPK.valueOf("C1", "DBAG"), CcyPair.createCcyPair("EURUSD"));
        Price next = price("BOOK2", 0.0005, new double[] { 1.1695 }, oneMio, new double[] { 1.1700 }, oneMio);
        byte[] full = encoder.encode(next, "C1", 2000);
        // The first byte carries flag bits, and the DICTIONARY_RESET bit must be set on the
        // message that follows the reset.
        assertTrue((full[0] & EncodingDictionary.DICTIONARY_RESET) != 0);
        // a decoder that never saw this client's earlier messages takes the full message
        assertStack(next, 2000, decoder.decode(full, "EURUSD", "C1-restarted"));
    }

    private static void roundTrip(String clientId, Price price, long timestamp) {
        // The decoder takes the same client id the encoder used, so both sides follow one client's
        // message stream.
        assertStack(price, timestamp, decoder.decode(encoder.encode(price, clientId, timestamp), "EURUSD", clientId));
    }

    private static Price price(String riskBook, double rounding, double[] bidPrices, double[] bidAmounts,
            double[] askPrices, double[] askAmounts) {
        // Every test price is a tradeable EURUSD with one fixed value date, so only book,
        // rounding, timestamp and the ladders vary.
        return new Price("EURUSD", "21-Dec-2026", riskBook, true, rounding, bidPrices, bidAmounts, askPrices, askAmounts);
    }

    private static void assertStack(Price price, long timestamp, PriceStack stack) {
        assertEquals(price.getRiskBookName(), stack.getRiskBook());
        assertEquals(price.isTradeable(), stack.isTradable());
        // Rounding is compared within 1e-12, and prices and amounts within 1e-9, because the stack
        // holds doubles.
        assertEquals(price.getRoundingTicks(), stack.getRounding(), 1e-12);
        assertEquals(timestamp, stack.getCalculatedTimestamp());
        assertArrayEquals(price.getPrices(Price.BID), stack.getBidPrices(), 1e-9);
        assertArrayEquals(price.getAmounts(Price.BID), stack.getBidAmounts(), 1e-9);
        assertArrayEquals(price.getPrices(Price.ASK), stack.getAskPrices(), 1e-9);
        assertArrayEquals(price.getAmounts(Price.ASK), stack.getAskAmounts(), 1e-9);
    }
}
