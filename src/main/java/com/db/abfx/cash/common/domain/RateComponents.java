/*
 * Collects the pricing inputs for one currency pair and links to parent RateComponents for other
 * pairs. The inputs are the base and damped spot rates, the price config, the shade, the base and
 * quoted currency positions, the original ccy config and the per-category interest configs. Each
 * per-pair getter answers from this object when given its own pair, and otherwise delegates to the
 * parent registered for that pair, throwing IllegalArgumentException if there is none. Validity,
 * latest timestamps and the latest rate and shade ids are combined across this object and its
 * parents. Checked getters throw IllegalStateException until the matching setter has run, and
 * initialiseInterestConfigMaps must run before any interest method or toString.
 */
package com.db.abfx.cash.common.domain;

import com.db.abfx.cash.common.domain.interestapi.CcyLimitInterestConfig;
import com.db.abfx.cash.common.domain.interestapi.CcyPairInterestConfig;
import com.db.abfx.cash.common.service.quote.RateComponentsRepository;
import com.db.reflex.messages.config.CcyConfig;
import com.db.tradingplus.common.domain.Ccy;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.system.Registry;
import com.db.tradingplus.common.util.Stringifier;

import edu.emory.mathcs.backport.java.util.concurrent.ConcurrentHashMap;

import java.util.HashMap;
import java.util.Map;

public class RateComponents
{
	/**
	 * Shared empty array, so an object with no parents runs its parent loops zero times and needs
	 * no null checks.
	 */
	private static final RateComponents[] NO_PARENTS = new RateComponents[0];

	private         CcyPair                                     ccyPair;
	private         BaseSpotRate                                baseSpotRate;
	private         DampedSpotRate                              dampedSpotRate;
	private         PriceConfig                                 priceConfig;
	private         Shade                                       shade;
	private         Position                                    baseCcyPosition;
	private         Position                                    quotedCcyPosition;
	private			Map/*<String categoryName, CcyPairInterestConfig>*/       interestCcyPairConfigByCategoryName;
	private			Map/*<String categoryName, CcyLimitInterestConfig>*/      interestBaseCcyLimitsConfigByCategoryName;
	private			Map/*<String categoryName, CcyLimitInterestConfig>*/      interestQuotedCcyLimitsConfigByCategoryName;

	private         RateComponents[]                            parentRateComponents = NO_PARENTS;
	/**
	 * Maps each parent's pair to that parent; it is filled only by setParentRateComponents and is
	 * read by every per-pair getter.
	 */
	private         Map/*<CcyPair,RateComponents>*/             rateComponentsByCcyPair = new HashMap();
	private         CcyConfig                                   origReflexCcyConfig;
	public  static final long                                   REFRESH_QUOTE_TS = Long.MAX_VALUE;
	/**
	 * When true, isValid checks only the price config and skips the base spot rate and parent
	 * checks.
	 */
	private         boolean                                     decimalPricingEnabled;

	public RateComponents( CcyPair ccyPair, boolean decimalPricingEnabled )
	{
		if ( ccyPair == null )
			throw new IllegalArgumentException( "ccyPair is null" );
		this.ccyPair = ccyPair;
		this.decimalPricingEnabled = decimalPricingEnabled;
	}

	/**
	 * Creates the three category-keyed maps; until this runs they are null, so the interest
	 * getters, adders and toString would throw NullPointerException.
	 */
	public void initialiseInterestConfigMaps()
	{
		interestCcyPairConfigByCategoryName = new ConcurrentHashMap();
		interestBaseCcyLimitsConfigByCategoryName = new ConcurrentHashMap();
		interestQuotedCcyLimitsConfigByCategoryName = new ConcurrentHashMap();
	}

	public CcyPair getCcyPair()
	{
		if ( ccyPair == null )
			throw new IllegalStateException( "ccyPair is null" );
		return ccyPair;
	}

	public void setParentRateComponents( RateComponents[] parentRateComponents )
	{
		// Keeps the caller's array itself and rebuilds the index from scratch, so parents from an
		// earlier call are dropped. If two parents share a pair, the later one wins in the index,
		// though both stay in the array and in getCcyPairs.
		this.parentRateComponents = parentRateComponents;
		rateComponentsByCcyPair.clear();
		for ( int i = 0; i < parentRateComponents.length; i++ )
		{
			rateComponentsByCcyPair.put( parentRateComponents[i].getCcyPair(), parentRateComponents[i] );
		}
	}

	public RateComponents[] getParentRateComponents()
	{
		return parentRateComponents;
	}

	/**
	 * Looks only in the parent index, so unlike the other per-pair getters it does not return this
	 * object for its own pair.
	 */
	public RateComponents getParentRateComponents( CcyPair ccyPair )
	{
		RateComponents rateComponents = (RateComponents) rateComponentsByCcyPair.get( ccyPair );
		if ( rateComponents == null )
			throw new IllegalArgumentException( ccyPair + " rate components not in parent rate components" );
		return rateComponents;
	}

	public BaseSpotRate getBaseSpotRate()
	{
		if ( baseSpotRate == null ) throw new IllegalStateException( "baseSpotRate is null" );
		return baseSpotRate;
	}

	public void setBaseSpotRate( final BaseSpotRate baseSpotRate )
	{
		if ( baseSpotRate == null ) throw new IllegalArgumentException( "baseSpotRate is null" );
		this.baseSpotRate = baseSpotRate;
	}

	public PriceConfig getPriceConfig()
	{
		if ( priceConfig == null ) throw new IllegalStateException( "priceConfig is null" );
		return priceConfig;
	}

	public CcyConfig getOrigReflexCcyConfig()
	{
		return origReflexCcyConfig;
	}

	public void setOrigReflexCcyConfig( final CcyConfig origReflexCcyConfig )
	{
		this.origReflexCcyConfig = origReflexCcyConfig;
	}

	/**
	 * Unlike the other per-pair getters this can return null, because the original ccy config is
	 * never checked for null.
	 */
	public CcyConfig getOrigReflexCcyConfig( CcyPair ccyPair )
	{
		if ( ccyPair.equals( getCcyPair() ) ) return getOrigReflexCcyConfig();
		RateComponents rateComponents = (RateComponents) rateComponentsByCcyPair.get( ccyPair );
		if ( rateComponents == null )
			throw new IllegalArgumentException( ccyPair + " price config not in rate components" );
		return rateComponents.getOrigReflexCcyConfig();
	}

	public void setPriceConfig( final PriceConfig priceConfig )
	{
		if ( priceConfig == null ) throw new IllegalArgumentException( "priceConfig is null" );
		this.priceConfig = priceConfig;
	}

	public Shade getShade()
	{
		return shade;
	}

	public void setShade( final Shade shade )
	{
		if ( shade == null ) throw new IllegalArgumentException( "shade is null" );
		this.shade = shade;
	}

	public Position getBaseCcyPosition()
	{
		if ( baseCcyPosition == null ) throw new IllegalStateException( "baseCcyPosition is null" );
		return baseCcyPosition;
	}

	public Position getQuotedCcyPosition()
	{
		if ( quotedCcyPosition == null ) throw new IllegalStateException( "quotedCcyPosition is null" );
		return quotedCcyPosition;
	}

	public void setBaseCcyPosition( final Position baseCcyPosition )
	{
		if ( baseCcyPosition == null ) throw new IllegalArgumentException( "baseCcyPosition is null" );
		this.baseCcyPosition = baseCcyPosition;
	}

	public void setQuotedCcyPosition( final Position quotedCcyPosition )
	{
		if ( quotedCcyPosition == null ) throw new IllegalArgumentException( "quotedCcyPosition is null" );
		this.quotedCcyPosition = quotedCcyPosition;
	}

	public DampedSpotRate getDampedSpotRate()
	{
		if ( dampedSpotRate == null ) throw new IllegalStateException( "dampedSpotRate is null" );
		return dampedSpotRate;
	}

	public DampedSpotRate getDampedSpotRate( CcyPair ccyPair )
	{
		if ( ccyPair.equals( getCcyPair() ) ) return getDampedSpotRate();
		RateComponents rateComponents = (RateComponents) rateComponentsByCcyPair.get( ccyPair );
		if ( rateComponents == null )
			throw new IllegalArgumentException( ccyPair + " base spot price not in rate components" );
		return rateComponents.getDampedSpotRate();
	}

	public void setDampedSpotRate( final DampedSpotRate dampedSpotRate )
	{
		if ( dampedSpotRate == null ) throw new IllegalArgumentException( "dampedSpotRate is null" );
		this.dampedSpotRate = dampedSpotRate;
	}

	public CcyPair[] getCcyPairs()
	{
		// Own pair first, then the parents in array order; for example, two parents give a
		// three-element array.
		CcyPair[] ccyPairs = new CcyPair[parentRateComponents.length + 1];
		ccyPairs[0] = ccyPair;
		for ( int i = 0; i < parentRateComponents.length; i++ ) ccyPairs[i + 1] = parentRateComponents[i].getCcyPair();
		return ccyPairs;
	}

	/**
	 * For a cross such as EUR/JPY with parents EUR/USD and USD/JPY, asking for USD/JPY returns
	 * that parent's base spot rate, and asking for GBP/USD throws.
	 */
	public BaseSpotRate getBaseSpotRate( CcyPair ccyPair )
	{
		if ( ccyPair.equals( getCcyPair() ) ) return getBaseSpotRate();
		RateComponents rateComponents = (RateComponents) rateComponentsByCcyPair.get( ccyPair );
		if ( rateComponents == null )
			throw new IllegalArgumentException( ccyPair + " base spot price not in rate components" );
		return rateComponents.getBaseSpotRate();
	}

	public Shade getShade( CcyPair ccyPair )
	{
		if ( ccyPair.equals( getCcyPair() ) ) return getShade();
		RateComponents rateComponents = (RateComponents) rateComponentsByCcyPair.get( ccyPair );
		if ( rateComponents == null ) throw new IllegalArgumentException( ccyPair + " shade not in rate components" );
		return rateComponents.getShade();
	}

	public PriceConfig getPriceConfig( CcyPair ccyPair )
	{
		if ( ccyPair.equals( getCcyPair() ) ) return getPriceConfig();
		RateComponents rateComponents = (RateComponents) rateComponentsByCcyPair.get( ccyPair );
		if ( rateComponents == null )
			throw new IllegalArgumentException( ccyPair + " price config not in rate components" );
		return rateComponents.getPriceConfig();
	}

	public boolean isValid()
	{
		// priceConfig must already be set or this throws NullPointerException; its validity is
		// required in both pricing modes.
		if ( !priceConfig.isValid() ) return false;
		// Each parent's own isValid is called, so the parents' base spot rates and their own
		// parents are checked in turn.
		if ( !decimalPricingEnabled )
		{
			// a major ccy pair is only valid while its base spot rate is valid
			if ( priceConfig.isMajor() && !baseSpotRate.isValid() ) return false;
			// every parent rate component must be valid as well
			for ( int i = 0; i < parentRateComponents.length; i++ )
				if ( !parentRateComponents[i].isValid() ) return false;
		}
		return true;
	}

	public boolean isValidForInterestPricing()
	{
		// The repository is looked up by name in the Registry on every call. Its suspension flag
		// is read only once isValid has passed, and the position fields are read directly after
		// that, so both positions must be set by then.
		RateComponentsRepository rateComponentsRepository = (RateComponentsRepository) Registry.getInstance()
				.lookup( "RateComponentsRepository" );
		// if any of the parentRateComponents are invalid don't price this rate component
		return isValid() &&
			   !rateComponentsRepository.isPricingSuspended() &&
			   baseCcyPosition.isValid() &&
			   quotedCcyPosition.isValid();
	}

	private long getCurrentReceivedByClientTS()
	{
		// A missing base spot rate or shade counts as 0; for example, a spot stamped 120 with no
		// shade gives 120.
		return Math.max( ( baseSpotRate != null ) ? baseSpotRate.getReceivedByClientTimestamp() : 0,
						 ( shade != null ) ? shade.getReceivedByClientTimestamp() : 0 );
	}

	public long getLatestReceivedByClientTimestamp()
	{
		// Takes the maximum over this object and its direct parents only, not their parents; for
		// example, own 100 and parents 150 and 130 give 150.
		long newStaleTS = getCurrentReceivedByClientTS();
		for ( int i = 0; i < parentRateComponents.length; i++ )
		{
			newStaleTS = Math.max( newStaleTS, parentRateComponents[i].getCurrentReceivedByClientTS() );
		}
		return newStaleTS;
	}

	public String getLatestSpotRateId()
	{
		// Only the base spot rates of major pairs take part, and this object's own rate is the
		// first candidate only if its pair is major. Among major parents, the rate that compares
		// highest by compareUID wins. At least one of this object or its parents must be major, or
		// latestBaseSpotRate stays null and the return line throws NullPointerException. For
		// example, a non-major pair with major parents A and B, where A compares below B, returns
		// B's id.
		BaseSpotRate latestBaseSpotRate = priceConfig.isMajor() ? baseSpotRate : null;
		for ( int i = 0; i < parentRateComponents.length; i++ )
		{
			RateComponents parentRC = parentRateComponents[i];
			if ( ( latestBaseSpotRate == null ) && ( parentRC.getPriceConfig().isMajor() ) )
			{
				latestBaseSpotRate = parentRC.getBaseSpotRate();
			}
			else if ( ( latestBaseSpotRate != null ) && ( parentRC.getPriceConfig().isMajor() ) &&
					  ( latestBaseSpotRate.compareUID( parentRC.getBaseSpotRate() ) < 0 ) )
			{
				latestBaseSpotRate = parentRC.getBaseSpotRate();
			}
		}
		return latestBaseSpotRate.getUniqueId();
	}

	public String getLatestShadeId()
	{
		// Starts from this object's shade and switches only on a strictly later
		// receivedByAbfxTimestamp, so ties keep the earlier candidate. Every shade, this object's
		// and each parent's, must be set. For example, own 10 and parents 10 and 12 give the
		// second parent's id.
		String latestShadeId = shade.getUniqueId();
		long maxTS = shade.getReceivedByAbfxTimestamp();
		for ( int i = 0; i < parentRateComponents.length; i++ )
		{
			RateComponents parentRC = parentRateComponents[i];
			if ( parentRC.getShade().getReceivedByAbfxTimestamp() > maxTS )
			{
				maxTS = parentRC.getShade().getReceivedByAbfxTimestamp();
				latestShadeId = parentRC.getShade().getUniqueId();
			}
		}
		return latestShadeId;
	}

	/*
	Interest specific methods
	 */


	public CcyPairInterestConfig getInterestCcyPairConfig(String categoryName)
	{
		// Throws a plain RuntimeException, not IllegalArgumentException, when the category has no
		// config.
		CcyPairInterestConfig interestCcyPairConfig = (CcyPairInterestConfig) interestCcyPairConfigByCategoryName.get(
				categoryName );
		if ( interestCcyPairConfig == null )
			throw new RuntimeException( "Unable to find " + ccyPair + " InterestCcyPairConfig for category " +
										categoryName );
		return interestCcyPairConfig;
	}

	public CcyPairInterestConfig getInterestCcyPairConfig(CcyPair ccyPair, String categoryName)
	{
		if ( ccyPair.equals( getCcyPair() ) ) return getInterestCcyPairConfig( categoryName );
		RateComponents rateComponents = (RateComponents) rateComponentsByCcyPair.get( ccyPair );
		if ( rateComponents == null )
			throw new IllegalArgumentException( ccyPair + " price config not in rate components" );
		return rateComponents.getInterestCcyPairConfig( categoryName );
	}

	public void addInterestCcyPairConfig(CcyPairInterestConfig config)
	{
		// Keyed by the config's own category name, so adding a second config for the same category
		// replaces the first.
		interestCcyPairConfigByCategoryName.put( config.getCategoryName(), config );
	}

	public CcyLimitInterestConfig getInterestBaseCcyLimitsConfig(String categoryName)
	{
		CcyLimitInterestConfig interestCcyLimitsConfig = (CcyLimitInterestConfig) interestBaseCcyLimitsConfigByCategoryName.get(
				categoryName );
		if ( interestCcyLimitsConfig == null )
			throw new RuntimeException( "Unable to find " + ccyPair.getBaseCcy() +
										" InterestCcyLimitsConfig for category " + categoryName );
		return interestCcyLimitsConfig;
	}

	public CcyLimitInterestConfig getInterestCcyLimitsConfig(String categoryName, Ccy ccy)
	{
		// Routes by which side of this pair the currency is on, checking base first; for EUR/USD,
		// USD goes to the quoted map, and a currency on neither side is rejected.
		if ( ccyPair.getBaseCcy().equals( ccy ) ) return getInterestBaseCcyLimitsConfig( categoryName );
		else if ( ccyPair.getQuotedCcy().equals( ccy ) ) return getInterestQuotedCcyLimitsConfig( categoryName );
		throw new IllegalArgumentException( ccy + " should be base or quoted ccy of " + ccyPair );
	}

	public void addInterestBaseCcyLimitsConfig(CcyLimitInterestConfig interestCcyLimitsConfig)
	{
		interestBaseCcyLimitsConfigByCategoryName.put( interestCcyLimitsConfig.getCategoryName(),
													   interestCcyLimitsConfig );
	}

	public CcyLimitInterestConfig getInterestQuotedCcyLimitsConfig(String categoryName)
	{
		CcyLimitInterestConfig interestCcyLimitsConfig =
				(CcyLimitInterestConfig) interestQuotedCcyLimitsConfigByCategoryName.get( categoryName );
		if ( interestCcyLimitsConfig == null )
			throw new RuntimeException( "Unable to find " + ccyPair.getQuotedCcy() +
										" InterestCcyLimitsConfig for category " + categoryName );
		return interestCcyLimitsConfig;
	}

	public void addInterestQuotedCcyLimitsConfig(CcyLimitInterestConfig interestCcyLimitsConfig)
	{
		interestQuotedCcyLimitsConfigByCategoryName.put( interestCcyLimitsConfig.getCategoryName(),
														 interestCcyLimitsConfig );
	}



	public String toString()
	{
		Stringifier stringifier = new Stringifier( this );
		stringifier.add( "baseSpotRate", baseSpotRate );
		stringifier.add( "shade", shade );
		stringifier.add( "baseCcyPosition", baseCcyPosition );
		stringifier.add( "quotedCcyPosition", quotedCcyPosition );
		stringifier.add( "priceConfig", priceConfig );
		stringifier.add( "origReflexCcyConfig", origReflexCcyConfig );
		// Copies each map's values into an array in the map's iteration order, so Stringifier
		// receives a typed array.
		stringifier.add( "interestCcyPairConfigs", (CcyPairInterestConfig[])interestCcyPairConfigByCategoryName.values().toArray( new CcyPairInterestConfig[0] ) );
		stringifier.add( "interestBaseCcyLimitsConfigs", (CcyLimitInterestConfig[])interestBaseCcyLimitsConfigByCategoryName.values().toArray( new CcyLimitInterestConfig[0] ) );
		stringifier.add( "interestQuotedCcyLimitsConfigs", (CcyLimitInterestConfig[])interestQuotedCcyLimitsConfigByCategoryName.values().toArray( new CcyLimitInterestConfig[0] ) );
		return stringifier.toString();
	}

}
