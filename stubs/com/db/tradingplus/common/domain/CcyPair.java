// Stand-in for the platform's currency pair value type: parses six-letter codes such as EURUSD and compares by code.
package com.db.tradingplus.common.domain;

import java.io.Serializable;

public class CcyPair implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final CcyPair EURUSD = createCcyPair("EURUSD");

    private final Ccy baseCcy;
    private final Ccy quotedCcy;

    private CcyPair(Ccy baseCcy, Ccy quotedCcy) {
        this.baseCcy = baseCcy;
        this.quotedCcy = quotedCcy;
    }

    public static CcyPair createCcyPair(Ccy baseCcy, Ccy quotedCcy) {
        if (baseCcy == null || quotedCcy == null) {
            throw new IllegalArgumentException("Currency missing: " + baseCcy + "/" + quotedCcy);
        }
        return new CcyPair(baseCcy, quotedCcy);
    }

    /**
     * "EURUSD" gives base EUR and quoted USD.
     */
    public static CcyPair createCcyPair(String code) {
        if (code == null || code.length() != 6) {
            throw new IllegalArgumentException("Invalid currency pair code: " + code);
        }
        return new CcyPair(Ccy.createCcy(code.substring(0, 3)), Ccy.createCcy(code.substring(3)));
    }

    public Ccy getBaseCcy() {
        return baseCcy;
    }

    public Ccy getQuotedCcy() {
        return quotedCcy;
    }

    public String getCode() {
        return baseCcy.getCode() + quotedCcy.getCode();
    }

    /**
     * The pair quoted the other way round: USDJPY gives JPYUSD.
     */
    public CcyPair reciprocal() {
        return new CcyPair(quotedCcy, baseCcy);
    }

    public boolean equals(Object o) {
        return o instanceof CcyPair && ((CcyPair) o).baseCcy.equals(baseCcy) && ((CcyPair) o).quotedCcy.equals(quotedCcy);
    }

    public int hashCode() {
        return 31 * baseCcy.hashCode() + quotedCcy.hashCode();
    }

    public String toString() {
        return getCode();
    }
}
