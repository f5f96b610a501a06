package com.db.abfx.cash.common.service.pricingstatusprovider;

/**
 * The PricingStatusProvider will provide a Pricing Status for each source specified in the configuration.
 */
public interface PricingStatusProvider{
	    
    /**
     * IsPricingEnabled will be used by other services to know if pricing is enabled.
     * @return true if all the different sources of pricing are active.
     */
    public boolean isPricingEnabled();
    
    /**
     * Gets all the sources that we use to check the status of pricing.
     * @return all the sources to check for pricing.
     */
    public PricingStatusSource[] getSources();
    
    /**
     * Notifies whether the status of price for a particular source is active to use it.
     * @param source is the source that we want to check if is active or not.
     * @return true if the source that we are sending is enabled (active), false otherwise.
     */
    public boolean getPricingEnabledBySource(PricingStatusSource source);
    
    /**
     * API to set the status of a source.
     * @param source is the source that we are setting to enable or not.
     * @param enabled is the boolean that establishes whether the source is enabled or not.
     */
    public void setPricingEnabled(PricingStatusSource source, boolean enabled);
    
    /**
     * Returns the first source that's down. If all sources are up, returns null.
     * @return the first source that's down.
     */
    public PricingStatusSource getFirstSuspendedSource();

    /**
     * Returns string describing status of all sources.
     * @return string describing status of all sources.
     */
    public String getDetailedString();    
}
