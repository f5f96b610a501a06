/*
 * A fixed set of pricing status sources built on the shared Enum base, with lookup by name or
 * numeric id; PricingStatusProviderImpl.configure turns configuration text into these values
 * through valueOf(String).
 */
package com.db.abfx.cash.common.service.pricingstatusprovider;

import java.util.Vector;

public class PricingStatusSource extends com.db.tradingplus.common.util.enum_.Enum {

	private static final long serialVersionUID = 1L;
	/**
	 * Must stay above the constants: static fields initialise in source order, and each constant's
	 * constructor needs this registry to exist already.
	 */
	private static Vector values = new Vector();
    
    private PricingStatusSource(String name, int id) {
    	super(values, name, id);
    }

    public static final PricingStatusSource HEARTBEAT = new PricingStatusSource("HEARTBEAT", 0);
    public static final PricingStatusSource REFLEX = new PricingStatusSource("REFLEX", 1);
    public static final PricingStatusSource BIG_RED_BUTTON = new PricingStatusSource("BIG_RED_BUTTON", 2);
    public static final PricingStatusSource TRADE_PROCESSOR = new PricingStatusSource("TRADE_PROCESSOR", 3);

    public static PricingStatusSource[] getAll() {
        return (PricingStatusSource[])values.toArray(new PricingStatusSource[0]);
    }

    public static PricingStatusSource valueOf(String name) {
        return (PricingStatusSource)get(values, name);
    }

    public static PricingStatusSource valueOf(int id) {
        return (PricingStatusSource)get(values, id);
    }   
    
    
}
