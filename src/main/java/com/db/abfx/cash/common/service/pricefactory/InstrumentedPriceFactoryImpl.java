/*
 * Wraps PriceFactoryImpl so that each overridden pricing, validation and trade lookup call first
 * appends its method name to an in-memory log, then delegates unchanged to the parent. Callers
 * read the log as one ';'-terminated string through getInvocations and reset it with
 * clearInvocations, so a check usually clears, exercises the factory, then reads. Only the
 * overridden signatures are logged: the RateComponents overload of createLadderedSpotPrice and the
 * set...Untradable methods go straight to the parent. When the parent calls one of the overridden
 * methods on itself, that call dispatches here and is logged too.
 */
package com.db.abfx.cash.common.service.pricefactory;

import com.db.abfx.cash.common.domain.Price;
import com.db.abfx.cash.common.domain.spread.ClientProfile;
import com.db.abfx.cash.common.domain.trade.Trade;
import com.db.tradingplus.common.domain.Ccy;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.pk.ClientPK;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Price factory that records the names of the invoked methods.
 */
public class InstrumentedPriceFactoryImpl extends PriceFactoryImpl {
	/**
	 * Method names in call order; duplicates are kept, so calling the same method twice gives two
	 * entries.
	 */
	private List invocations = new ArrayList();

	/**
	 * Each override calls this before the parent, so a call whose parent implementation throws
	 * still appears in the log.
	 */
	private void registerMethodInvocation(String methodName) {
		this.invocations.add(methodName);
	}

	/**
	 * After this, getInvocations returns an empty string until the next logged call.
	 */
	public void clearInvocations() {
		this.invocations.clear();
	}
	
	/**
	 * @return the recorded method names, each followed by ';'
	 */
	public String getInvocations() {
		// For calls to createCoreSpotPrice then validatePrice this builds
		// "createCoreSpotPrice;validatePrice;", with a ';' after the last name as well.
		StringBuffer buffer = new StringBuffer();
		
		for (Iterator iter = this.invocations.iterator(); iter.hasNext();) {
			String methodName = (String) iter.next();
			buffer.append(methodName).append(';');
		}
		
		return buffer.toString();
	}

	/**
     * {@inheritDoc}
     */
    public Price createCoreSpotPrice(CcyPair ccyPair, ClientPK clientPK) {
    	registerMethodInvocation("createCoreSpotPrice");
        return super.createCoreSpotPrice(ccyPair, clientPK);
    }

    /**
     * {@inheritDoc}
     */
    public Price createCoreOutrightPrice(CcyPair ccyPair, ClientPK clientPK) {
    	registerMethodInvocation("createCoreOutrightPrice");
        return super.createCoreOutrightPrice(ccyPair, clientPK);
    }

    /**
     * {@inheritDoc}
     */
    public Price createCoreSwapPrice(CcyPair ccyPair, ClientPK clientPK) {
    	registerMethodInvocation("createCoreSwapPrice");
        return super.createCoreSwapPrice(ccyPair, clientPK);
    }
    
    /**
     * {@inheritDoc}
     */
    public Price createLadderedSpotPrice(CcyPair ccyPair, ClientPK clientPK, Ccy fixedCcy, double fixedAmount) {
    	registerMethodInvocation("createLadderedSpotPrice");
        return super.createLadderedSpotPrice(ccyPair, clientPK, fixedCcy, fixedAmount);
    }

    /**
     * {@inheritDoc}
     */
    public Price createLadderedOutrightPrice(CcyPair ccyPair, ClientPK clientPK, Ccy fixedCcy, double fixedAmount) {
    	registerMethodInvocation("createLadderedOutrightPrice");
        return super.createLadderedOutrightPrice(ccyPair, clientPK, fixedCcy, fixedAmount);
    }
    
    /**
     * {@inheritDoc}
     */
    public Price createLadderedPriceForOptions(CcyPair ccyPair, ClientPK limitClientPK,
			ClientPK maxClientPK, Ccy fixedCcy, double fixedAmount) {
    	registerMethodInvocation("createLadderedPriceForOptions");
        return super.createLadderedPriceForOptions(ccyPair, limitClientPK, maxClientPK, fixedCcy, fixedAmount);
	}

    /**
     * {@inheritDoc}
     */
	public Price createLadderedSwapPrice(CcyPair ccyPair, ClientPK clientPK, Ccy fixedCcy, 
							double fixedAmount, double likeAmount) {
    	registerMethodInvocation("createLadderedSwapPrice");
        return super.createLadderedSwapPrice(ccyPair, clientPK, fixedCcy, fixedAmount, likeAmount);
	}

    /** 
     * {@inheritDoc}
     */
    public boolean validatePrice(Price priceToValidate) {
    	registerMethodInvocation("validatePrice");
        return super.validatePrice(priceToValidate);
    }
    
	/**
	 * {@inheritDoc}
	 */
	public int getExtraDecimals(ClientProfile clientProfile, CcyPair ccyPair) {
   		registerMethodInvocation("getExtraDecimals");
		return super.getExtraDecimals(clientProfile, ccyPair);
	}
	
	
    /** 
     * {@inheritDoc}
     */
    public Price getLatestPriceForTrade(Trade trade, boolean isFixedIsBase) {
    	registerMethodInvocation("getLatestPriceForTrade");
        return super.getLatestPriceForTrade(trade, isFixedIsBase);
    }
	
}
