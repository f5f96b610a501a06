// Stand-in for the platform's currency value type: one shared instance per ISO code.
package com.db.tradingplus.common.domain;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Ccy implements Serializable {
    private static final long serialVersionUID = 1L;

    private static final Map ccysByCode = new HashMap();

    public static final Ccy CAD = createCcy("CAD");
    public static final Ccy EUR = createCcy("EUR");
    public static final Ccy USD = createCcy("USD");

    private final String code;

    private Ccy(String code) {
        this.code = code;
    }

    /**
     * The same instance for the same three-letter code, so currencies also compare with ==.
     */
    public static Ccy createCcy(String code) {
        if (code == null || code.length() != 3) {
            throw new IllegalArgumentException("Invalid currency code: " + code);
        }
        synchronized (ccysByCode) {
            Ccy ccy = (Ccy) ccysByCode.get(code);
            if (ccy == null) {
                ccy = new Ccy(code);
                ccysByCode.put(code, ccy);
            }
            return ccy;
        }
    }

    public String getCode() {
        return code;
    }

    public boolean equals(Object o) {
        return o instanceof Ccy && ((Ccy) o).code.equals(code);
    }

    public int hashCode() {
        return code.hashCode();
    }

    public String toString() {
        return code;
    }

    private Object readResolve() {
        return createCcy(code);
    }
}
