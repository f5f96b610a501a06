package com.db.abfx.cash.common.service.pricingstatusprovider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;

/**
 * Basic implementation returning a set, configurable value of pricing status
 */
public class PricingStatusProviderImpl implements PricingStatusProvider, Configurable{
    
	/**
	 * Stays empty until configure runs. Until then pricing reads as disabled, no source is
	 * suspended and the detail string is empty.
	 */
	private PricingStatusSource[] sources = new PricingStatusSource[0];
	
	/**
	 * The reading loops lock this map. A synchronizedMap uses itself as its lock, so
	 * setPricingEnabled is blocked for the whole scan and the scan sees one consistent state.
	 */
	private final Map pricingStatusByProvider = Collections.synchronizedMap(new HashMap());

    public void configure(Configuration conf) throws ConfigurationException {
        List list = new ArrayList();
        Configuration[] sources = conf.getChildren("source");
        
        for (int i=0; i<sources.length; i++){
        	// Sources whose enable attribute is false are dropped completely. They can never block
        	// pricing.
        	if (sources[i].getAttributeAsBoolean("enable")){
        		list.add(PricingStatusSource.valueOf(sources[i].getValue()));
        	}
        }
        
        this.sources = (PricingStatusSource[])list.toArray(new PricingStatusSource[0]);
        
    }
    
   
	public PricingStatusSource[] getSources() {
		return sources;
	}
	
	/**
	 * This method will check all the sources to return the value of pricing enabled.
	 */
    public boolean isPricingEnabled(){
    	PricingStatusSource[] sources = getSources();
    	// Starting at false means that with no configured sources, pricing counts as disabled.
    	boolean pricingEnabled = false;
    	synchronized (this.pricingStatusByProvider) {
    		for (int i=0; i<sources.length; i++){
    			pricingEnabled = getPricingEnabledBySource(sources[i]);
    			if (! pricingEnabled){
    				break;
    			}
    		}
		}
    	return pricingEnabled;
    }

	public boolean getPricingEnabledBySource(PricingStatusSource source) {
		//A source that hasn't been set yet counts as disabled.
		Boolean enabled = (Boolean)this.pricingStatusByProvider.get(source);
		return enabled == null ? false : enabled.booleanValue();
	}

	/**
	 * The boolean is autoboxed, so the map only ever holds TRUE or FALSE.
	 */
	public void setPricingEnabled(PricingStatusSource source, boolean enabled) {
		//Put the value of enabled with the source as key.
		this.pricingStatusByProvider.put(source, enabled);
	}

	public PricingStatusSource getFirstSuspendedSource(){
		PricingStatusSource[] sources = getSources();
    	synchronized (this.pricingStatusByProvider) {
    		for (int i=0; i<sources.length; i++){
    			boolean found = getPricingEnabledBySource(sources[i]);
    			if(!found){                        // if this source is suspended then return it.
    				return sources[i];            // otherwise check the next source.
    			}
    		}
		}
    	return null;
    }
	
	/** Returns the details of all sources as to whether the are pricing or not. */
	public String getDetailedString(){
		PricingStatusSource[] sources = getSources();
		StringBuffer result = new StringBuffer();
		synchronized (this.pricingStatusByProvider){
			for (int i=0; i<sources.length; i++){
				result.append(sources[i]).append(" is ").append(getPricingEnabledBySource(sources[i]) ? "enabled" : "suspended").append("; ");
			}
		}
		return result.toString();
	}

 }
