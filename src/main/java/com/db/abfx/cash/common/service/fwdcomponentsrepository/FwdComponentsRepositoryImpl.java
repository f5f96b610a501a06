/*
 * Keeps the latest forward-component quote set per currency pair in a concurrent map, filled by
 * putQuoteSet and read by getQuoteSet and hasQuoteSet. RFS sets are not stored, and cancellation
 * or termination sets delete the pair's entry. When a pair has no entry, both lookups get the
 * pair's price config from the RateComponentsRepository in the Registry and, for an EFP pair,
 * repeat the lookup on its underlying pair. An inner Admin object, returned by getAdmin, lists
 * pairs and shows quote sets as HTML-ready text.
 */
package com.db.abfx.cash.common.service.fwdcomponentsrepository;

import com.db.abfx.cash.common.domain.PriceConfig;
import com.db.abfx.cash.common.service.quote.RateComponentsRepository;
import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.common.system.Registry;
import com.db.tradingplus.server.administration.Administrable;

import edu.emory.mathcs.backport.java.util.concurrent.ConcurrentHashMap;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** 
 * @stereotype repository
 * @persistenceCapable false
 */
public class FwdComponentsRepositoryImpl
implements FwdComponentsRepository, Administrable
{
    static final private Log log =
        LogFactory.getLog(FwdComponentsRepositoryImpl.class);
    
    /**
     * Holds one quote set per pair; each new stored set for a pair replaces the previous one.
     */
    private Map componentByCcyPair = new ConcurrentHashMap();

    public void putQuoteSet( CcyPair pair, QuoteSet quoteSet )
    {
        // RFS quote sets are only logged and leave any stored set for the pair untouched.
        if (quoteSet.isRFS())
        {
            if (log.isDebugEnabled())
            {
                log.debug("Ignoring quote set: " + quoteSet);
            }
        }
        else if (quoteSet.isCancellation() || quoteSet.isTermination())
        {
            componentByCcyPair.remove(pair);
            if (log.isDebugEnabled())
            {
                log.debug("remove quote set: " + quoteSet);
            }
        }
        else
        {
            componentByCcyPair.put( pair, quoteSet );
        }

    }
    
    public QuoteSet getQuoteSet( CcyPair pair )
    {
        QuoteSet qs = (QuoteSet)componentByCcyPair.get(pair);
        
        // A miss falls back to the EFP underlying pair and recurses until a stored set is found; a
        // pair whose config is not EFP throws instead of returning null.
        if ( qs == null )
        {
            Registry registry = Registry.getInstance();
            RateComponentsRepository repository =
            (RateComponentsRepository)registry.lookup("RateComponentsRepository");
            PriceConfig priceConfig = repository.getPriceConfig(pair);
            if (priceConfig.isEfp())
            {
                CcyPair spotCcyPair = priceConfig.getEfpConfig().getUnderlyingCcyPair();
                qs = getQuoteSet(spotCcyPair);
            }
            else
            {
                throw new RuntimeException("Couldn't get forward component for " + pair);
            }
        }
        
        return qs;
    }

    public boolean hasQuoteSet( CcyPair pair )
    {
        boolean hasSpot = componentByCcyPair.containsKey(pair);
        if (!hasSpot)
        {
            Registry registry = Registry.getInstance();
            RateComponentsRepository repository =
            (RateComponentsRepository)registry.lookup("RateComponentsRepository");
            // Unlike getQuoteSet, a pair with no price config or a non-EFP config yields false
            // instead of an exception, so callers can check here before calling getQuoteSet.
            if (repository.hasPriceConfig(pair))
            {
                PriceConfig pc = repository.getPriceConfig(pair);
                if (pc.isEfp())
                {
                    CcyPair spotPair = pc.getEfpConfig().getUnderlyingCcyPair();
                    hasSpot = hasQuoteSet(spotPair);
                }
            }
        }
        return hasSpot;
    }
    
    public  Object getAdmin()
    {
        return new Admin();
    }
    
    /**
     * Synchronized on the same monitor that the Admin listing holds, so the map is not emptied
     * partway through a listing.
     */
    public synchronized void clear()
    {
        this.componentByCcyPair.clear();
    }

    
    private class Admin implements AdminMBean 
    {
        /**
         * Lists every pair the RateComponentsRepository knows, each as the pair followed by "rates
         * available" or "no rates"; pairs stored here but unknown there do not appear.
         */
        public String[] getCcyPairs()
        {
            Registry registry = Registry.getInstance();
            RateComponentsRepository repository =
                (RateComponentsRepository)registry.lookup("RateComponentsRepository");
            CcyPair[] allCcyPairs = repository.getCcyPairs();
            
            List result = new ArrayList();
            synchronized (FwdComponentsRepositoryImpl.this)
            {
                for (int i=0;i<allCcyPairs.length;i++)
                {
                    QuoteSet fwdComponents =
                        (QuoteSet)componentByCcyPair.get(allCcyPairs[i]);
                    String line = new String();
                    line += allCcyPairs[i];
        
                    line += ' ';
                    line += fwdComponents != null ? "rates available" : "no rates";
                    result.add(line);
                }
            }
            return (String[])result.toArray(new String[result.size()]);
        }
        
        public String getQuoteSet(String ccyPairCode)
        {
            try
            {
                CcyPair ccyPair = CcyPair.createCcyPair(ccyPairCode);
                // hasQuoteSet is checked first so a pair with no set shows "null" instead of
                // making getQuoteSet throw.
                QuoteSet qs = hasQuoteSet(ccyPair)
                            ? FwdComponentsRepositoryImpl.this.getQuoteSet(ccyPair)
                            : null;
                            
                String result = qs != null ? qs.toString() : "null";
                // Adding a break after each closing parenthesis spreads the quote set text over
                // several lines when shown as HTML.
                result = result.replaceAll("\\)","\\)<br>");
                return result;
            }
            catch (Throwable t)
            {
                // Any failure, a bad pair code included, is logged and its stack trace returned as
                // text, with newlines turned into <br> and tabs into four non-breaking spaces.
                log.error("", t);
                ByteArrayOutputStream baos = new ByteArrayOutputStream(2*1024);
                PrintStream ps = new PrintStream(baos);
                t.printStackTrace(ps);
                String aux = baos.toString();
                aux = aux.replaceAll("\\\n","<br>");
                aux = aux.replaceAll("\\\t","&nbsp;&nbsp;&nbsp;&nbsp;");
                return aux;
            }
        }
    }
    
    public interface AdminMBean 
    {
        public String[] getCcyPairs();
        public String getQuoteSet(String pairCode);
    }
    
}
