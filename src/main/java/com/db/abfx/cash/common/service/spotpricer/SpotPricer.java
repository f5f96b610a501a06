package com.db.abfx.cash.common.service.spotpricer;

import com.db.abfx.cash.common.domain.Price;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.pk.ClientPK;

/**
 * Spot pricing and stack limits per client and currency pair.
 */
public interface SpotPricer
{
    /**
     * Works by changing the supplied Price in place; there is no return value.
     */
    void price(Price price);
    
    
    /**
     * Provides maximum tradable amount available for full amount of lot from 
     * last price stack known for client and pair. 
     * @param ccyPair pair to look for
     * @param clientPK client to look for
     * @return maximum tradable amount 
     */
    double getMaxTradableAmount(CcyPair ccyPair, ClientPK clientPK);
    
    
    /**
     * Provides maximum tradable amount available for full amount of lot from 
     * last price stack known for client and pair of supplied price.
     * @param price source price
     * @return maximum tradable amount 
     */
    double getMaxTradableAmount(Price price);
    
    
    /**
     * For core prices we have to provide available for core mid market spot 
     * from the last price stack.
     * @param price price to be used to obtain priceStack and pair
     * @return mid spot for core order available from current context
     */
    double getMidSpotForCorePrice(Price price);

    
}
