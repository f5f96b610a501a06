/*
 * Adapts one RateComponents object to the cache interfaces it implements. Each lookup turns the
 * pair code string into a CcyPair before reading the matching spot rate, damped rate, shade or
 * currency config. The rate components are fixed at construction; clientName, set later, only
 * affects which currency config is returned. Change notifications are not supported. Listener
 * registration and removal do nothing, while future-source registration, getArmPosition and the
 * three update callbacks throw UnsupportedOperationException.
 */
package com.db.abfx.cash.common.service.spotpricer;

import com.db.abfx.cash.common.domain.RateComponents;
import com.db.abfx.cash.common.domain.Shade;
import com.db.reflex.cache.ArmCache;
import com.db.reflex.cache.CacheListener;
import com.db.reflex.cache.SpotAdminConfigCache;
import com.db.reflex.cache.SpotRateCache;
import com.db.reflex.damping.DampedSpotRateCache;
import com.db.reflex.damping.DampedSpotRateChangeListener;
import com.db.reflex.damping.LadderedDampedSpotRate;
import com.db.reflex.messages.config.ArmPosition;
import com.db.reflex.messages.config.ArmShade;
import com.db.reflex.messages.config.CcyConfig;
import com.db.reflex.messages.interestapi.InterestConfigCarrierListener;
import com.db.reflex.messages.rates.ReflexSpotPrice;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;

import java.util.HashSet;
import java.util.Set;

public class RateComponentsWrapper implements SpotRateCache, SpotAdminConfigCache, ArmCache, DampedSpotRateCache
{
    
    private RateComponents rateComponents;
    /**
     * Null until setClientName is called; only getCcyConfig reads it.
     */
    private String clientName;
    
    private static final Log log = LogFactory.getLog(RateComponentsWrapper.class);
    
    public RateComponentsWrapper(RateComponents rateComponents) 
    {
        this.rateComponents = rateComponents;
    }
    
    public void setClientName(String clientName)
    {
        this.clientName = clientName;
    }
    
    public ReflexSpotPrice getPrice(String ccyPair)
    {        
        // The pair code is parsed into a CcyPair and the base spot rate's ReflexSpotPrice is
        // returned; bid and ask are logged at debug.
        ReflexSpotPrice spotPrice = rateComponents.getBaseSpotRate(CcyPair.createCcyPair(ccyPair)).getReflexSpotPrice();
        
        if (log.isDebugEnabled()) 
            log.debug("SPOT: "+spotPrice.getCcyPair()+" "+spotPrice.getBid()+" / "+spotPrice.getAsk());
        
        return spotPrice;
    }
    
    
    public CcyConfig getCcyConfig(String ccyPair)
    {
        // One fixed client name is served from getOrigReflexCcyConfig; any other name, or none,
        // gets the pair's price config.
        if (clientName != null && clientName.equals("TS4206470")) {
            return rateComponents.getOrigReflexCcyConfig(CcyPair.createCcyPair(ccyPair));
        }
        else {
            return rateComponents.getPriceConfig(CcyPair.createCcyPair(ccyPair)).getCcyConfig();
        }
    }
    
    
    public LadderedDampedSpotRate getDampedSpotRateAtLastUpdate(String ccyPair)
    {
        return rateComponents.getDampedSpotRate(CcyPair.createCcyPair(ccyPair)).getLadderedDampedSpotRate();
    }
    
    
    public ArmShade getArmShade(String ccyPair)
    {
        Shade  shade  = rateComponents.getShade(CcyPair.createCcyPair(ccyPair));

        if (log.isDebugEnabled()) 
            log.debug("SHADE: "+ccyPair+" "+(shade.isValid() ? shade.getArmShade().getOddPip()+"" : "null"));
        
       // An invalid shade yields null, and the debug line prints null for it.
       return shade.isValid() ? shade.getArmShade() : null;
    }

    
    public ArmPosition getArmPosition(String ccyPair)
    {
        throw new UnsupportedOperationException("getArmPosition is not implemented");
    }

    
    public int getOddPip(String ccyPair)
    {
        Shade  shade  = rateComponents.getShade(CcyPair.createCcyPair(ccyPair));
        
        // Falls back to the negated market move when the shade is invalid or its odd pip is zero;
        // for example, a market move of 3 gives -3.
        int oddPip = shade.isValid() ? shade.getArmShade().getOddPip() : 0; 
        if (oddPip == 0) oddPip = -shade.getMarketMove();
        
        if (log.isDebugEnabled()) 
            log.debug("ODD PIP: "+ccyPair+" "+oddPip);
        
        return oddPip; 
    }

    

    /**
     * Collects the pair codes into a raw Set, so repeated codes collapse to one entry.
     */
    public Set getCurrencies()
    {
        CcyPair[] ccyPairs = rateComponents.getCcyPairs();
        
        Set currencyPairs = new HashSet<String>();
        
        for (int i=0; i < ccyPairs.length; i++)
        {
            currencyPairs.add(ccyPairs[i].getCode());
        }
        
        return currencyPairs;
    }

    
    /**
     * Listener registration is a no-op, so this wrapper never calls a listener back.
     */
    public void addSpotAdminConfigCacheListener(CacheListener listener)
    {
    }

    
    public void addCacheListener(CacheListener listener) 
    {
    }


    public void addFutureSourceCacheListener(CacheListener cacheListener)
    {
        throw new UnsupportedOperationException("addFutureSourceCacheListener is not implemented");
    }


    /**
     * ssrMode has no effect on the result.
     */
    public CcyConfig getConfig(String clientName, boolean ssrMode)
    {
        return getCcyConfig(clientName);
    }
    
    
    /**
     * Always reports zero, whatever the number of pairs held.
     */
    public int size()
    {
        return 0;
    }

    
    public void removeCacheListener(CacheListener listener)
    {
    }

    
    public void setInterestAPIMessageListener(InterestConfigCarrierListener listener)
    {
    }

    
    public void addCacheListener(DampedSpotRateChangeListener listener)
    {
    }

    
    public void removeCacheListener(DampedSpotRateChangeListener listener)
    {
       
    }

    
    /**
     * This method and the two update callbacks below throw UnsupportedOperationException if
     * invoked.
     */
    public void armShadeUpdated(ReflexSpotPrice priceUpdate, CcyConfig shadeUpdate, int marketSpeed)
    {
        throw new UnsupportedOperationException("Method RateComponentsWrapper.armShadeUpdated() is not implemented");
    }

    
    public void ccyConfigUpdated(ReflexSpotPrice priceUpdate, CcyConfig shadeUpdate, int marketSpeed)
    {
        throw new UnsupportedOperationException("Method RateComponentsWrapper.ccyConfigUpdated() is not implemented");
    }

    
    public void priceUpdated(ReflexSpotPrice priceUpdate, CcyConfig shadeUpdate, int marketSpeed)
    {
        throw new UnsupportedOperationException("Method RateComponentsWrapper.priceUpdated() is not implemented");
    }

}
