/*
 * Builds forward quote sets from configuration and serves them through the same lookup contract as
 * the live repository. configure reads each quoteSet element's ccyPair and its fwdQuote children
 * (tenorId, bidPoints, askPoints), resolves each tenor to a maturity date with the TenorCalculator
 * from the Registry, and stores one FWD_TYPE set per pair. Lookups use a plain HashMap guarded by
 * the instance monitor and, for a pair with no stored set, fall back to its EFP underlying pair. A
 * missing non-EFP pair gives null from getQuoteSet, not an exception.
 */
package com.db.abfx.cash.common.service.fwdcomponentsrepository;

import com.db.abfx.cash.common.domain.PriceConfig;
import com.db.abfx.cash.common.service.quote.RateComponentsRepository;
import com.db.abfx.cash.common.service.tenorcalculator.TenorCalculator;
import com.db.fxit.fxplusimpl.pricing.DefaultMaturityDate;
import com.db.fxit.fxplusimpl.pricing.quote.DefaultCcyPairData;
import com.db.fxit.fxplusimpl.pricing.quote.DefaultFwdQuote;
import com.db.fxit.fxplusimpl.pricing.quote.DefaultPointsLeg;
import com.db.fxit.fxplusimpl.pricing.quote.DefaultQuoteSet;
import com.db.fxplus.pricing.quote.FwdQuote;
import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.FinDate;
import com.db.tradingplus.common.system.Registry;

import java.util.HashMap;
import java.util.Map;

import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;

/**
 * @stereotype repository
 * @persistenceCapable false
 */
public class FwdComponentsRepositoryMock 
implements FwdComponentsRepository, Configurable
{
    /**
     * Passed as the tradable limit of every forward leg this class builds.
     */
    static final double MAX_TRADABLE_LIMIT = 1e9;
    /**
     * Static and advanced only inside the static synchronized createId, so ids stay distinct
     * across all instances of this class.
     */
    private static long incrementor;

    private Map quoteSetByCcyPair = new HashMap();

    public void configure(Configuration conf) throws ConfigurationException
    {
        // A later quoteSet element for the same pair replaces the earlier one through putQuoteSet.
        Configuration[] quoteSets = conf.getChildren( "quoteSet" );
        for (int i=0;i<quoteSets.length;i++)
        {
            CcyPair ccyPair = CcyPair.createCcyPair( quoteSets[i].getAttribute( "ccyPair" ) );
            QuoteSet quoteSet = createQuoteSet(ccyPair);
            Configuration[] quotes = quoteSets[i].getChildren( "fwdQuote" );
            FwdQuote[] fwdQuotes = new FwdQuote[quotes.length];
            for (int j=0;j<quotes.length;j++)
            {
                fwdQuotes[j] = createQuote(ccyPair,
                                        quotes[j].getAttribute("tenorId"),
                                        quotes[j].getAttributeAsDouble("bidPoints"),
                                        quotes[j].getAttributeAsDouble("askPoints"));
            }
            // The quotes keep the order of their fwdQuote elements.
            quoteSet.setFwds(fwdQuotes);
            putQuoteSet(ccyPair,quoteSet);
        }
    }

    private QuoteSet createQuoteSet( CcyPair ccyPair )
    {
        DefaultCcyPairData ccyPairData =
            new DefaultCcyPairData(ccyPair.getCode(), (byte) 4.0D, (byte) 4.0D,
                                   (byte) 4.0D, (byte) 2.0D);
        QuoteSet quoteSet = new DefaultQuoteSet(createId(),
                                                null,
                                                ccyPair.getCode(),
                                                ccyPairData,
                                                0L,
                                                true,
                                                QuoteSet.FWD_TYPE);
        return quoteSet;
    }
    
    private DefaultMaturityDate createMaturityDate( CcyPair ccyPair, String tenorId )
    {
        TenorCalculator tc =
            (TenorCalculator) Registry.getInstance().lookup("TenorCalculator");
        // SPOT is resolved too, so the maturity can be flagged as before or equal to spot.
        FinDate spot = tc.resolveTenor(ccyPair,"SPOT");
        FinDate md = tc.resolveTenor(ccyPair,tenorId);
        DefaultMaturityDate mds = new DefaultMaturityDate( md.getDate().getTime(),
                                                      md.before(spot),
                                                      md.equals(spot));
        return mds;
    }
                                            
    
    private synchronized static String createId()
    {
        // The post-increment names the first set "Quote Set 0", the next "Quote Set 1", and so on.
        String id = "Quote Set "+(incrementor++);
        return id;
    }
    
    private FwdQuote createQuote(CcyPair ccyPair, String tenorId,
                                 double bidPoints, double askPoints)
    {
        String uri       = "local.reflex.LN_PWO.USDCCY.EURUSDSP";
        boolean takable = true;
        
        DefaultMaturityDate mds = createMaturityDate( ccyPair, tenorId );
        // Every leg gets the same fixed settings; only maturity, tenor and points vary.
        DefaultPointsLeg fwdLeg =
            new DefaultPointsLeg(mds, null,
                             'L', Double.NaN, 0, MAX_TRADABLE_LIMIT, takable, true,
                              Double.NaN, Double.NaN, uri, false);
        fwdLeg.setTenorId(tenorId);
        fwdLeg.setPoints(bidPoints,askPoints);
        DefaultFwdQuote fwdQuote = new DefaultFwdQuote( "FWD", fwdLeg );
        return fwdQuote;
    }
    public synchronized void putQuoteSet(CcyPair pair, QuoteSet quoteSet)
    {
        quoteSetByCcyPair.put( pair, quoteSet );
    }

    
    /**
     * Recursing to the underlying pair re-enters this synchronized method, which Java monitors
     * allow on the same thread.
     */
    public synchronized QuoteSet getQuoteSet( CcyPair pair )
    {
        if (!quoteSetByCcyPair.containsKey(pair))
        {
            RateComponentsRepository repository =
            (RateComponentsRepository) Registry.getInstance()
            .lookup("RateComponentsRepository");
            PriceConfig priceConfig = repository.getPriceConfig(pair);
            // A pair with no entry and a non-EFP config falls through to quoteSet, which returns
            // null.
            if (priceConfig.isEfp())
            {
                CcyPair spotCcyPair = priceConfig.getEfpConfig().getUnderlyingCcyPair();
                return getQuoteSet(spotCcyPair);
            }
        }
        return quoteSet(pair);
    }

    private QuoteSet quoteSet( CcyPair pair )
    {
        return (QuoteSet) quoteSetByCcyPair.get(pair);
    }

    /**
     * Unlike the live repository, getPriceConfig is called here without a hasPriceConfig check
     * first.
     */
    public synchronized boolean hasQuoteSet( CcyPair pair )
    {
        boolean hasQS = quoteSetByCcyPair.containsKey(pair);
        if (!hasQS)
        {
            RateComponentsRepository repository =
            (RateComponentsRepository) Registry.getInstance()
            .lookup("RateComponentsRepository");
            PriceConfig priceConfig = repository.getPriceConfig(pair);
            if (priceConfig.isEfp())
            {
                CcyPair spotCcyPair = priceConfig.getEfpConfig().getUnderlyingCcyPair();
                hasQS = this.hasQuoteSet(spotCcyPair);
            }
        }
        return hasQS;
    }

    /* (non-Javadoc)
     * @see com.db.abfx.cash.common.service.fwdcomponentsrepository.FwdComponentsRepository#clear()
     */
    public synchronized void clear()
    {
    }

}
