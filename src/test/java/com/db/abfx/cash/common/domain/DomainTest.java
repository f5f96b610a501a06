package com.db.abfx.cash.common.domain;

import com.db.abfx.cash.common.StartedServices;
import com.db.abfx.cash.common.domain.interestapi.InterestApiRung;
import com.db.abfx.cash.common.domain.interestapi.InterestStack;
import com.db.reflex.interestapi.InterestRung;
import com.db.tradingplus.common.domain.Ccy;
import com.db.tradingplus.common.domain.CcyPair;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Uid parsing and interest stack interpolation.
 */
public class DomainTest {

    @Test
    public void uidIsParsedAndMalformedUidRejected() {
        UidParser uid = new UidParser("18e3f1a2b3c:1f");
        assertTrue(uid.isValid());
        assertEquals(0x18e3f1a2b3cL, uid.getTimestamp());
        assertEquals(31, uid.getCount());

        assertFalse(new UidParser("18e3f1a2b3c-1f").isValid());
    }

    @Test
    public void interestStackInterpolatesBothSides() throws Exception {
        StartedServices.start();
        InterestStack stack = new InterestStack();
        stack.setCcyPair(CcyPair.createCcyPair("EURUSD"));
        stack.setSpotPriceDecimals(4);
        stack.setSpotPriceRounding(0.0001);
        stack.setInterestApiRungs(new InterestApiRung[] {
                rung(1000000, 1.0850, 1.0852), rung(2000000, 1.0848, 1.0854), rung(5000000, 1.0845, 1.0857)});

        // 3M takes 1M of the first rung and 2M of the second; the weighted rates are rounded
        // outward to the 6 client decimals: bid 1.08486666.. down, ask 1.08533333.. up.
        InterestApiRung rung = stack.getInterpolatedRung(3000000, Ccy.createCcy("EUR"));
        assertEquals(1.084866, rung.getBidRate(), 1e-9);
        assertEquals(1.085334, rung.getAskRate(), 1e-9);
        assertEquals(3000000, rung.getBidLimit(), 0);
        assertEquals(2, rung.getNumberOfInterpolatedRungs());
        assertTrue(rung.isInterpolated() && rung.isBidTradable() && rung.isAskTradable());

        // More than the whole stack holds cannot be traded on either side.
        rung = stack.getInterpolatedRung(9000000, Ccy.createCcy("EUR"));
        assertFalse(rung.isBidTradable() || rung.isAskTradable());

        // 2M fits in the first bid rung but needs the second ask rung: the ask side walks on.
        InterestApiRung thinAsk = rung(3000000, 1.0850, 1.0852);
        thinAsk.setAskLimit(1000000);
        stack.setInterestApiRungs(new InterestApiRung[] {thinAsk, rung(2000000, 1.0848, 1.0854)});
        rung = stack.getInterpolatedRung(2000000, Ccy.createCcy("EUR"));
        assertEquals(1.0850, rung.getBidRate(), 1e-9);
        assertEquals(1.0853, rung.getAskRate(), 2e-6);
        assertTrue(rung.isBidTradable() && rung.isAskTradable());
    }

    @Test
    public void interestStackConvertsItsBaseLimitsForAQuotedAmount() throws Exception {
        StartedServices.start();
        InterestStack stack = new InterestStack();
        stack.setCcyPair(CcyPair.createCcyPair("USDJPY"));
        stack.setSpotPriceDecimals(2);
        stack.setSpotPriceRounding(0.01);
        stack.setInterestApiRungs(new InterestApiRung[] {rung(1000000, 155.00, 155.03), rung(2000000, 154.98, 155.05)});

        // 300M JPY takes the first 1M USD (155M JPY) and 145M JPY of the second rung on the bid.
        InterestApiRung rung = stack.getInterpolatedRung(300000000, Ccy.createCcy("JPY"));
        assertEquals(300000000 / (1000000 + 145000000 / 154.98), rung.getBidRate(), 1e-4);
        assertTrue(rung.isBidTradable() && rung.isAskTradable());
    }

    private static InterestApiRung rung(double limit, double bid, double ask) {
        InterestRung interestRung = new InterestRung();
        interestRung.setBidLimit(limit);
        interestRung.setAskLimit(limit);
        interestRung.setBidRate(bid);
        interestRung.setAskRate(ask);
        interestRung.setBidTradable(true);
        interestRung.setAskTradable(true);
        InterestApiRung rung = new InterestApiRung();
        rung.setInterestRung(interestRung);
        return rung;
    }
}
