/*
 * Contract for storing and looking up one quote set per currency pair, with a presence check and a
 * clear; implementations differ in how a lookup handles a missing pair.
 */
package com.db.abfx.cash.common.service.fwdcomponentsrepository;

import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.tradingplus.common.domain.CcyPair;

/** 
 * @stereotype repository
 * @persistenceCapable false
 */
public interface FwdComponentsRepository
{
    /** 
     * @ejb.interface-method
     */
    public void putQuoteSet( CcyPair pair, QuoteSet quoteSet );

    /** 
     * @ejb.interface-method
     */
    public QuoteSet getQuoteSet( CcyPair pair );


    /** 
     * @ejb.interface-method
     */
    public boolean hasQuoteSet( CcyPair pair );


    public void clear();
}
