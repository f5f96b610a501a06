/*
 * Keeps the latest price configs, base spot rates, shades, damped spot rates, swap points and
 * positions for each currency pair or currency, and builds them into RateComponents snapshots on
 * request. Writers take the write lock of one read-write lock, and getCurrentRateComponents takes
 * the read lock, so each snapshot sees a consistent set of maps. Price config changes rebuild a
 * DependencyCalculator that maps each pair to its parents and dependents. New base spot rates and
 * shades set a market-move flag on the shade and then trigger damped rate recalculation outside
 * the lock. When decimal pricing is enabled on the client side, spot rates and shades are ignored
 * and dependencies are neither rebuilt nor attached, while start, stop and clear empty every map.
 */
package com.db.abfx.cash.common.service.quote;

import com.db.abfx.cash.common.domain.BaseSpotRate;
import com.db.abfx.cash.common.domain.DampedSpotRate;
import com.db.abfx.cash.common.domain.Position;
import com.db.abfx.cash.common.domain.PriceConfig;
import com.db.abfx.cash.common.domain.PriceConfigId;
import com.db.abfx.cash.common.domain.RateComponents;
import com.db.abfx.cash.common.domain.Shade;
import com.db.abfx.cash.common.domain.SwapPoints;
import com.db.abfx.cash.common.domain.interestapi.CcyLimitInterestConfig;
import com.db.abfx.cash.common.domain.interestapi.CcyPairInterestConfig;
import com.db.abfx.cash.common.service.dampedspotrate.DampedSpotRateCalculator;
import com.db.abfx.cash.common.service.spotpricer.DecimalPricingSwitcher;
import com.db.reflex.messages.config.ArmPosition;
import com.db.reflex.messages.config.ArmShade;
import com.db.reflex.messages.config.CcyConfig;
import com.db.reflex.messages.config.LadderGroup;
import com.db.reflex.messages.config.LadderRung;
import com.db.reflex.messages.rates.LadderPrice;
import com.db.reflex.messages.rates.ReflexSpotPrice;
import com.db.tradingplus.common.domain.Ccy;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.common.services.indicativerate.IndicativeRateRepository;
import com.db.tradingplus.common.system.Registry;
import com.db.tradingplus.server.administration.Administrable;
import com.db.tradingplus.server.services.profiler.Profiler;

import edu.emory.mathcs.backport.java.util.concurrent.ConcurrentHashMap;
import edu.emory.mathcs.backport.java.util.concurrent.locks.ReadWriteLock;
import edu.emory.mathcs.backport.java.util.concurrent.locks.ReentrantReadWriteLock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.avalon.framework.activity.Startable;
import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;

/**
 * Concrete implementation of RateComponentsRepository
 */
public class RateComponentsRepositoryImpl implements RateComponentsRepository, Administrable, Startable, Configurable {

  protected Log log = LogFactory.getLog(RateComponentsRepositoryImpl.class);

  /**
   * Guards updates that span several maps: the put methods for base spot rates, shades, damped
   * rates and price configs take the write lock, and snapshot reads take the read lock.
   * putSwapPoints and putPosition write to their concurrent maps without it.
   */
  private final ReadWriteLock readWriteLock = new ReentrantReadWriteLock();

  /**
   * Each stored shade also carries a market-move direction (1, -1, or whatever value it had
   * before), which putBaseSpotRate and putShade derive.
   */
  protected Map shadeByCcyPair = new ConcurrentHashMap();
  /**
   * Keyed by currency, not by pair; each snapshot looks up both the base and the quoted currency
   * of its pair here.
   */
  protected Map positionByCcy = new ConcurrentHashMap();
  protected Map swapPointsByCcyPair = new ConcurrentHashMap();
  protected Map baseSpotRateByCcyPair = new ConcurrentHashMap();
  /**
   * A plain HashMap, unlike the others; every access in this class goes through the read-write
   * lock, because createCurrentRateComponents is only called while the read lock is held.
   */
  protected Map dampedSpotRateByCcyPair = new HashMap();
  /**
   * Defines the set of known pairs: getCcyPairs, hasPriceConfig and the dependency calculator are
   * built from this map, and getCurrentRateComponents rejects any pair missing here.
   */
  protected Map priceConfigByCcyPair = new ConcurrentHashMap();

  /**
   * Looked up once at construction, so the registry must already hold the switcher when this class
   * is created; putBaseSpotRate and putShade look it up again on every call.
   */
  private DecimalPricingSwitcher decimalPricingSwitcher = (DecimalPricingSwitcher) Registry.getInstance().lookup("DecimalPricingSwitcher");

  /**
   * Replaced as a whole by rebuildDependencies and never changed in place; until the first rebuild
   * it is null, and then getDependentCcyPairs and getParentCcyPairs throw IllegalStateException.
   */
  private volatile DependencyCalculator dependencyCalculator;
  /**
   * Only suspendPricing and resumePricing change this flag, and only isPricingSuspended reads it.
   */
  private volatile boolean pricingEnabled = true;
  /**
   * Cleared by invalidateDependencies and by any snapshot taken on the client side with decimal
   * pricing. Only resumePricing sets it back, and only outside that mode. While it is false,
   * snapshots carry no parent rate components.
   */
  private volatile boolean dependenciesBuilt = true;

  /** Only on the client side **/
  protected Map origReflexCcyConfigByCcyPair = new ConcurrentHashMap();

  /**
   * Both override maps are filled together in configure with the same keys: here the rounding
   * ticks, and in the next map the display decimals for the same pair.
   */
  private Map spotRoundingOverrideByCcyPair = new HashMap();
  private Map traderDecimalsOverrideByCcyPair = new HashMap();

  /**
   * Set through setClientName; one fixed client id turns on the spot rounding override and the
   * saving of the original config.
   */
  private String clientId;

  /**
   * Reads each spotRounding/override element: its ccyPair attribute, its text as the rounding
   * ticks, and its decimals attribute. Because getChild is called with true, a missing
   * spotRounding element gives an empty child and no overrides. Text that is not a number throws
   * NumberFormatException from parseDouble, and a missing decimals attribute throws
   * ConfigurationException. For example, an override with decimals="3" and text 0.005 maps its
   * pair to 0.005 ticks and 3 decimals.
   */
  public void configure(Configuration configuration) throws ConfigurationException {
    Configuration spotRoundingConfig = configuration.getChild("spotRounding", true);
    Configuration[] overrideConfig = spotRoundingConfig.getChildren("override");
    for (int i = 0; i < overrideConfig.length; ++i) {
      String ccyPairStr = overrideConfig[i].getAttribute("ccyPair");
      double ticks = Double.parseDouble(overrideConfig[i].getValue());
      int decimals = overrideConfig[i].getAttributeAsInteger("decimals");
      spotRoundingOverrideByCcyPair.put(CcyPair.createCcyPair(ccyPairStr), new Double(ticks));
      traderDecimalsOverrideByCcyPair.put(CcyPair.createCcyPair(ccyPairStr), new Integer(decimals));
    }
  }

  /**
   * start and stop both clear every map, so no rates or configs survive a restart; clear also
   * cancels pending damped rate timer tasks.
   */
  public void start() throws Exception {
    clear();
  }

  public void stop() throws Exception {
    clear();
  }

  public CcyPair[] getCcyPairs() {
    // Reads the keys without the lock; the order is the map's iteration order.
    return (CcyPair[]) priceConfigByCcyPair.keySet().toArray(new CcyPair[0]);
  }

  public boolean hasPriceConfig(CcyPair ccyPair) {
    return priceConfigByCcyPair.containsKey(ccyPair);
  }


  /**
   * Throws an unchecked exception instead of returning null; the dependent loop in putPriceConfig
   * depends on this for every dependent pair.
   */
  public PriceConfig getPriceConfig(CcyPair ccyPair) {
    PriceConfig priceConfig = (PriceConfig) priceConfigByCcyPair.get(ccyPair);
    if (priceConfig == null)
      throw new RuntimeException("No price config for " + ccyPair);
    return priceConfig;
  }

  /**
   * Passes false for the retry flag, so there is no indicative fallback. The third argument also
   * controls includePositions, so this snapshot has neither interest configs nor positions.
   */
  public RateComponents getCurrentRateComponentsWithoutInterestConfigs(CcyPair ccyPair) {
    return getCurrentRateComponents(ccyPair, false, false);
  }

  public RateComponents getCurrentRateComponents(CcyPair ccyPair) {
    return getCurrentRateComponents(ccyPair, false, true);
  }

  public RateComponents getCurrentRateComponents(CcyPair ccyPair, boolean maxRetryTimeout) {
    return getCurrentRateComponents(ccyPair, maxRetryTimeout, true);
  }

  /**
   * Under the read lock, builds the snapshot, attaches active interest configs for the pair, its
   * base currency and its quoted currency when the pair is not EFP, and then attaches parent
   * snapshots if dependencies are built. Parents of an EFP pair come from a full recursive call,
   * with interest configs, positions and their own parents. Other parents are built without
   * positions, interest configs or parents. The reentrant read lock lets the recursive call take
   * it again.
   */
  public RateComponents getCurrentRateComponents(CcyPair ccyPair, boolean maxRetryTimeout, boolean withInterestConfig) {
    // Unknown pairs fail fast with IllegalArgumentException before any lock is taken.
    if (!priceConfigByCcyPair.containsKey(ccyPair))
      throw new IllegalArgumentException("No price config for " + ccyPair);
    readWriteLock.readLock().lock();
    try {
      RateComponents rateComponents = createCurrentRateComponents(ccyPair, maxRetryTimeout, withInterestConfig);

      if (!rateComponents.getPriceConfig().isEfp() && withInterestConfig) {
        // The interest config maps must be initialised before the add calls below.
        rateComponents.initialiseInterestConfigMaps();
        InterestConfigRepository configRepository = (InterestConfigRepository) Registry.getInstance().lookup("InterestConfigRepository");
        CcyPairInterestConfig[] ccyPairInterestConfigs = configRepository.getActiveConfigs(ccyPair);
        for (int i = 0; i < ccyPairInterestConfigs.length; i++) {
          CcyPairInterestConfig ccyPairInterestConfig = ccyPairInterestConfigs[i];
          rateComponents.addInterestCcyPairConfig(ccyPairInterestConfig);
        }
        CcyLimitInterestConfig[] baseCcyInterestConfigs = configRepository.getActiveConfigs(ccyPair.getBaseCcy());
        for (int i = 0; i < baseCcyInterestConfigs.length; i++) {
          CcyLimitInterestConfig baseCcylimitInterestConfig = baseCcyInterestConfigs[i];
          rateComponents.addInterestBaseCcyLimitsConfig(baseCcylimitInterestConfig);
        }
        CcyLimitInterestConfig[] quotedCcyInterestConfigs = configRepository.getActiveConfigs(ccyPair.getQuotedCcy());
        for (int i = 0; i < quotedCcyInterestConfigs.length; i++) {
          CcyLimitInterestConfig quotedCcyLimitInterestConfig = quotedCcyInterestConfigs[i];
          rateComponents.addInterestQuotedCcyLimitsConfig(quotedCcyLimitInterestConfig);
        }

      }

      // On the client side with decimal pricing, this turns off parent building for all later
      // snapshots; resumePricing does not set the flag back in this mode.
      if (this.decimalPricingSwitcher.isDecimalPricingEnabled() && !this.decimalPricingSwitcher.isServerSide())
      {
    	this.dependenciesBuilt = false;
      }

      // Read after the possible reset above, so in client decimal mode this snapshot already gets
      // no parents.
      if (dependenciesBuilt) {
        CcyPair[] parentCcyPairs = getParentCcyPairs(ccyPair);
        RateComponents[] parentRateComponents = new RateComponents[parentCcyPairs.length];
        for (int i = 0; i < parentRateComponents.length; i++) {
          // An EFP pair takes full parent snapshots through the public method, which checks again
          // that each parent has a price config; any other pair takes lighter parent snapshots.
          if (rateComponents.getPriceConfig().isEfp()) {
            parentRateComponents[i] = getCurrentRateComponents(parentCcyPairs[i]);
          } else {
            parentRateComponents[i] = createCurrentRateComponents(parentCcyPairs[i], maxRetryTimeout, false);
          }
        }
        rateComponents.setParentRateComponents(parentRateComponents);
      }
      return rateComponents;
    } finally {
      readWriteLock.readLock().unlock();
    }
  }

  /**
   * Builds one id per stored config from its CcyConfig change ID and its pair. The array is sized
   * before iterating; every writer to the price config map holds the write lock, so the count
   * cannot change during the loop.
   */
  public PriceConfigId[] getPriceConfigIds() {
    readWriteLock.readLock().lock();
    try {
      PriceConfigId[] priceConfigIds = new PriceConfigId[priceConfigByCcyPair.size()];
      int i = 0;
      Iterator itr = priceConfigByCcyPair.values().iterator();
      while (itr.hasNext()) {
        PriceConfig priceConfig = (PriceConfig) itr.next();
        priceConfigIds[i++] = new PriceConfigId(priceConfig.getCcyConfig().getConfigChangeID(), priceConfig.getCcyPair());
      }

      return priceConfigIds;
    } finally {
      readWriteLock.readLock().unlock();
    }
  }

  /**
   * Overrides the spot rounding info if an override is configured for the ccy pair
   */
  private void overrideSpotRounding(PriceConfig pc) {
    // keep reference to the original config (from reflex)
    origReflexCcyConfigByCcyPair.put(pc.getCcyPair(), pc.getCcyConfig());
    // With no override for the pair, the config stays as received; the original CcyConfig above is
    // saved either way.
    Double ticks = (Double) spotRoundingOverrideByCcyPair.get(pc.getCcyPair());
    if (ticks != null) {
      Integer decimals = (Integer) traderDecimalsOverrideByCcyPair.get(pc.getCcyPair());
      pc.setSpotRounding(ticks);
      // The CcyConfig is replaced by a copy before the ticks and decimals change, so the object
      // saved in origReflexCcyConfigByCcyPair keeps the values as received.
      CcyConfig newCcyConfig = cloneCcyConfig(pc.getCcyConfig());
      pc.setCcyConfig(newCcyConfig);
      newCcyConfig.setRoundingTicks(ticks);
      newCcyConfig.setDislayDecimals(decimals);
    }
  }

  /**
   * Copies each value through the CcyConfig constructor and takes the sender from the original's
   * header.
   */
  private CcyConfig cloneCcyConfig(CcyConfig origCcyConfig) {
    CcyConfig newCcyConfig = new CcyConfig(origCcyConfig.getConfigChangeID(), origCcyConfig
        .getCcyPair(), origCcyConfig.getHeader().getSentBy(), origCcyConfig.getValueDate(), origCcyConfig.getSource(), origCcyConfig.getOwner(),
        origCcyConfig.getManualTradeable(), origCcyConfig.getManualShade(), origCcyConfig.getTicksize(), origCcyConfig
            .getRoundingTicks(), origCcyConfig.getDispayDecimals(), origCcyConfig.getMinForwardPoints(), origCcyConfig
            .getMaxForwardPoints(), origCcyConfig.getForwardPointsSpecified(), origCcyConfig.getLadders(), origCcyConfig.getCrossConfig()
    );
    return newCcyConfig;
  }

  /**
   * Builds one snapshot without locking; callers hold the read lock. A missing base spot rate,
   * shade, damped rate or position is replaced by a placeholder that is not stored, so each
   * component set here is non-null. Positions are added only when includePositions is true, and
   * the damped rate is set only outside client decimal mode.
   */
  private RateComponents createCurrentRateComponents(CcyPair ccyPair, boolean maxRetryTimeout, boolean includePositions) {
    RateComponents rateComponents = new RateComponents(ccyPair, this.decimalPricingSwitcher.isDecimalPricingEnabled());

    final PriceConfig priceConfig = (PriceConfig) priceConfigByCcyPair.get(ccyPair);
    rateComponents.setPriceConfig(priceConfig);
    // Only on the client side with the fixed client id: attaches the unmodified config that
    // overrideSpotRounding saved.
    if (!this.decimalPricingSwitcher.isServerSide()
        && clientId != null && clientId.equals("TS4206470")
        ) {
      rateComponents.setOrigReflexCcyConfig((CcyConfig) origReflexCcyConfigByCcyPair.get(ccyPair));
    }

    BaseSpotRate baseSpotRate = (BaseSpotRate) baseSpotRateByCcyPair.get(ccyPair);
    // The indicative fallback needs all of these: decimal pricing off, no stored rate or an
    // invalid one, a major pair, and a caller that passed maxRetryTimeout true. It builds a valid
    // rate with bid and ask both equal to the indicative rate and a processing end time of 1. Only
    // this snapshot uses it; the stored map is not changed.
    if(!this.decimalPricingSwitcher.isDecimalPricingEnabled() && ( baseSpotRate == null || !baseSpotRate.isValid() ) && priceConfig.isMajor() && maxRetryTimeout) {
      // fall back to an indicative rate for majors without a valid base spot rate
      baseSpotRate = new BaseSpotRate();
      baseSpotRate.setUniqueId("");
      baseSpotRate.setValid(true);
      IndicativeRateRepository repository = (IndicativeRateRepository) Registry.getInstance().lookup("IndicativeRateRepository");
      double indicativeRate = repository.getIndicativeRate(ccyPair);
      ReflexSpotPrice spotPrice = new ReflexSpotPrice();
      baseSpotRate.setReflexSpotPrice(spotPrice);
      spotPrice.setCcyPair(ccyPair.getCode());
      spotPrice.setBid(indicativeRate);
      spotPrice.setAsk(indicativeRate);
      spotPrice.setProcessingEndTime(1L);

      // Creates one empty LadderPrice for each ladder group in the config, so the fallback has the
      // same ladder names as a real price.
      LadderGroup[] ladderGroups = priceConfig.getCcyConfig().getLadders();
      if (ladderGroups != null) {
        LadderPrice[] ladders = new LadderPrice[ladderGroups.length];
        String coreLadderName = null;
        if (priceConfig.getCcyConfig().getCoreLadder() != null) {
          coreLadderName = priceConfig.getCcyConfig().getCoreLadder().getName();
        }
        for (int i = 0; i < ladderGroups.length; i++) {
          LadderGroup ladderGroup = ladderGroups[i];
          // With no core ladder, coreLadderName is null and equals returns false for every group,
          // so no ladder is marked as core.
          boolean isCore = ladderGroup.getName().equals(coreLadderName);
          ladders[i] = new LadderPrice(ladderGroup.getName(), isCore);
        }
        spotPrice.setLadders(ladders);
      }
    }
    // Reached only when nothing is stored and the fallback was not used. A stored invalid rate is
    // passed on unchanged, but here an invalid placeholder with no ladders is used.
    if (baseSpotRate == null) {
      baseSpotRate = new BaseSpotRate();
      baseSpotRate.getReflexSpotPrice().setCcyPair(ccyPair.getCode());
      baseSpotRate.getReflexSpotPrice().setLadders(new LadderPrice[0]);
      baseSpotRate.setUniqueId("");
      baseSpotRate.setValid(false);
    }
    rateComponents.setBaseSpotRate(baseSpotRate);

    // The placeholder shade is marked invalid and is not stored.
    Shade shade = (Shade) shadeByCcyPair.get(ccyPair);
    if (shade == null) {
      shade = new Shade();
      ArmShade armShade = new ArmShade();
      armShade.setCcyPair(ccyPair.getCode());
      shade.setArmShade(armShade);
      shade.setValid(false);
    }
    rateComponents.setShade(shade);

    // Damped rates are used only with decimal pricing off or on the server side; otherwise the
    // snapshot gets no damped rate at all.
    if (!this.decimalPricingSwitcher.isDecimalPricingEnabled() || this.decimalPricingSwitcher.isServerSide()){
      DampedSpotRate dampedSpotRate = (DampedSpotRate) dampedSpotRateByCcyPair.get(ccyPair);
      if (dampedSpotRate == null) {
        // The empty damped rate is built from the base rate and shade chosen above, so those two
        // steps must come first; the result is not stored.
        dampedSpotRate = ((DampedSpotRateCalculator) Registry.getInstance().lookup("DampedSpotRateCalculator"))
          .createEmptyDampedSpotRate(baseSpotRate, shade, priceConfig);
      }
      rateComponents.setDampedSpotRate(dampedSpotRate);
    }

    // A currency with no stored position gets a zero-amount placeholder with an empty unique id,
    // made separately for the base and the quoted currency.
    if (includePositions) {
      Position position = (Position) positionByCcy.get(ccyPair.getBaseCcy());
      if (position != null) {
        rateComponents.setBaseCcyPosition(position);
      } else {
        ArmPosition armPosition = new ArmPosition();
        armPosition.setCcy(ccyPair.getBaseCcy().getCode());
        armPosition.setAmount(0.0);
        Position p = new Position();
        p.setPosition(armPosition);
        p.setUniqueId("");
        rateComponents.setBaseCcyPosition(p);
      }

      position = (Position) positionByCcy.get(ccyPair.getQuotedCcy());
      if (position != null) {
        rateComponents.setQuotedCcyPosition(position);
      } else {
        ArmPosition armPosition = new ArmPosition();
        armPosition.setCcy(ccyPair.getQuotedCcy().getCode());
        armPosition.setAmount(0.0);
        Position p = new Position();
        p.setPosition(armPosition);
        p.setUniqueId("");
        rateComponents.setQuotedCcyPosition(p);
      }
    }
    return rateComponents;
  }

  /**
   * On the client side with decimal pricing, rates are ignored before the null check, so a null
   * rate returns quietly there. Otherwise, under the write lock it rejects stale rates, updates
   * the shade's market move and stores the rate. After unlocking, it asks the damped rate
   * calculator to recalculate with the new rate and the resulting shade.
   */
  public void putBaseSpotRate(BaseSpotRate spotRate) {
    DecimalPricingSwitcher dps = (DecimalPricingSwitcher) Registry.getInstance().lookup("DecimalPricingSwitcher");
    if (dps.isDecimalPricingEnabled() && !dps.isServerSide()) {
      return;
    }
    if (spotRate == null) {
      throw new IllegalArgumentException("spotRate is null");
    }


    CcyPair ccyPair = spotRate.getCcyPair();

    readWriteLock.writeLock().lock();
    Shade shade = null;
    try {
      BaseSpotRate oldSpotRate = (BaseSpotRate) baseSpotRateByCcyPair.get(ccyPair);
      Shade oldShade = (Shade) shadeByCcyPair.get(ccyPair);

      // check if newSpotRate is newer
      if (oldSpotRate != null && oldSpotRate.isValid() && spotRate.isValid() &&
          (spotRate.compareUID(oldSpotRate) < 0)) {
        // A rate is dropped only when both the old and new rates are valid and the new UID
        // compares lower; an invalid rate on either side always replaces the stored one. A dropped
        // rate triggers no recalculation.
        log.info("Base Spot Rate discarded, ccyPair: " + ccyPair +
            " oldSpotRate: " + oldSpotRate.getUniqueId() + " " + oldSpotRate.getUidTimestamp() + ":" + oldSpotRate.getUidCount() +
            " newSpotRate: " + spotRate.getUniqueId() + " " + spotRate.getUidTimestamp() + ":" + spotRate.getUidCount());
        return;
      }
      shade = oldShade;

      // record new market move from base spot rate if any
      if (oldSpotRate != null) {
        // Compares mid prices, where mid = (bid + ask) / 2. For example, old 1.2000/1.2002 gives
        // mid 1.2001 and new 1.2002/1.2004 gives mid 1.2003, so the move is 1. Equal mids keep the
        // previous shade's move, or 0 with no shade.
        int marketMove = (oldShade == null) ? 0 : oldShade.getMarketMove();
        double oldMidPrice = (oldSpotRate.getReflexSpotPrice().getBid() +
            oldSpotRate.getReflexSpotPrice().getAsk()) / 2;
        double newMidPrice = (spotRate.getReflexSpotPrice().getBid() +
            spotRate.getReflexSpotPrice().getAsk()) / 2;
        if (newMidPrice > oldMidPrice) {
          marketMove = 1;
        } else if (newMidPrice < oldMidPrice) {
          marketMove = -1;
        }
        // A new Shade is stored only when no shade existed or the move changed. It copies the old
        // arm shade, timestamps, unique id and validity, so the stored object is swapped rather
        // than changed in place.
        if ((oldShade == null) || (marketMove != oldShade.getMarketMove())) {
          shade = new Shade();
          if (oldShade == null) {
            shade.setArmShade(new ArmShade());
            shade.getArmShade().setCcyPair(ccyPair.getCode());
          } else {
            shade.setArmShade(oldShade.getArmShade());
            shade.setReceivedByAbfxTimestamp(oldShade.getReceivedByAbfxTimestamp());
            shade.setReceivedByClientTimestamp(oldShade.getReceivedByClientTimestamp());
            shade.setUniqueId(oldShade.getUniqueId());
            shade.setValid(oldShade.isValid());
          }
          shade.setMarketMove(marketMove);
          shadeByCcyPair.put(ccyPair, shade);
        }
      }

      // Provide a phoney shade for the case that no shades exist yet
      if (shade == null) {
        // Reached only when there was no previous spot rate and no shade. The placeholder is
        // passed to the recalculation and is not stored.
        shade = new Shade();
        ArmShade armShade = new ArmShade();
        armShade.setCcyPair(ccyPair.getCode());
        shade.setArmShade(armShade);
        shade.setValid(false);
      }

      baseSpotRateByCcyPair.put(spotRate.getCcyPair(), spotRate);
    } finally {
      readWriteLock.writeLock().unlock();
    }

    ((DampedSpotRateCalculator) Registry.getInstance().lookup("DampedSpotRateCalculator"))
        .recalculateDampedRates(spotRate, shade);
  }

  /**
   * Stored with no ordering check; each call replaces the previous damped rate for its pair.
   */
  public void putDampedSpotRate(DampedSpotRate dampedSpotRate) {
    if (dampedSpotRate == null) {
      throw new IllegalArgumentException("dampedRate is null");
    }
    readWriteLock.writeLock().lock();
    try {
      dampedSpotRateByCcyPair.put(dampedSpotRate.getCcyPair(), dampedSpotRate);
    } finally {
      readWriteLock.writeLock().unlock();
    }
  }

  /**
   * Throws instead of returning null; use hasDampedSpotRate to check first.
   */
  public DampedSpotRate getDampedSpotRate(CcyPair ccyPair) {
    if (ccyPair == null) {
      throw new IllegalArgumentException("baseSpotRate is null");
    }
    DampedSpotRate dampedSpotRate = null;
    readWriteLock.readLock().lock();
    try {
      dampedSpotRate = (DampedSpotRate) dampedSpotRateByCcyPair.get(ccyPair);
    } finally {
      readWriteLock.readLock().unlock();
    }
    if (dampedSpotRate == null) {
      throw new RuntimeException("damped spot rate doesn't exist, CcyPair:" + ccyPair);
    }
    return dampedSpotRate;
  }

  public boolean hasDampedSpotRate(CcyPair ccyPair) {
    if (ccyPair == null) {
      throw new IllegalArgumentException("ccyPair is null");
    }
    readWriteLock.readLock().lock();
    try {
      return dampedSpotRateByCcyPair.containsKey(ccyPair);
    } finally {
      readWriteLock.readLock().unlock();
    }
  }

  public void removeDampedSpotRate(CcyPair ccyPair) {
    if (ccyPair == null) {
      throw new IllegalArgumentException("ccyPair is null");
    }
    readWriteLock.writeLock().lock();
    try {
      dampedSpotRateByCcyPair.remove(ccyPair);
    } finally {
      readWriteLock.writeLock().unlock();
    }
  }

  /**
   * Only clears the flag. The current dependency calculator stays in place, and snapshots stop
   * attaching parents until resumePricing.
   */
  public void invalidateDependencies() {
    dependenciesBuilt = false;
  }

  /**
   * Stored without the lock and with no ordering check, so the last call wins.
   */
  public void putSwapPoints(SwapPoints swapPoints) {
    if (swapPoints == null) {
      throw new IllegalArgumentException("swapPoints is null");
    }
    swapPointsByCcyPair.put(swapPoints.getCcyPair(), swapPoints);
  }

  /**
   * The whole batch runs under one write lock, which the reentrant lock lets putPriceConfig take
   * again. Each config is stored without a rebuild, and dependencies are rebuilt once at the end.
   */
  public void putPriceConfigs(PriceConfig[] priceConfigs) {
    readWriteLock.writeLock().lock();
    try {
      for (int i = 0; i < priceConfigs.length; i++) {
        putPriceConfig(priceConfigs[i], false);
      }
      rebuildDependencies();
    } finally {
      readWriteLock.writeLock().unlock();
    }
  }

  /**
   * Timers are cancelled before the lock is taken. Outside client decimal mode, the rebuild runs
   * on the now-empty config map, so the calculator becomes empty rather than null.
   */
  public void clear() {
    log.info("Clearing rate components");
    ((DampedSpotRateCalculator) Registry.getInstance().lookup("DampedSpotRateCalculator")).cancelAllTimerTasks();
    readWriteLock.writeLock().lock();
    try {
      shadeByCcyPair.clear();
      positionByCcy.clear();
      swapPointsByCcyPair.clear();
      baseSpotRateByCcyPair.clear();
      priceConfigByCcyPair.clear();
      dampedSpotRateByCcyPair.clear();
      rebuildDependencies();
    } finally {
      readWriteLock.writeLock().unlock();
    }
  }

  /**
   * Keeps price configs and the dependency calculator and clears only market data; later snapshots
   * get placeholders until new data arrives.
   */
  public void clearVolatileRateComponets() {
    log.info("Clearing volatile rate components");
    ((DampedSpotRateCalculator) Registry.getInstance().lookup("DampedSpotRateCalculator")).cancelAllTimerTasks();
    readWriteLock.writeLock().lock();
    try {
      shadeByCcyPair.clear();
      positionByCcy.clear();
      swapPointsByCcyPair.clear();
      baseSpotRateByCcyPair.clear();
      dampedSpotRateByCcyPair.clear();
    } finally {
      readWriteLock.writeLock().unlock();
    }
  }

  /**
   * The unique id must parse as a long, or NumberFormatException is thrown before any lock is
   * taken. A config replaces the stored one only if its id is greater than or equal to the stored
   * id. Outside client decimal mode, an accepted update over an existing config also rewrites the
   * EFP dependents.
   */
  private void putPriceConfig(PriceConfig priceConfig, boolean repopulate) {

    if (priceConfig == null) {
      throw new IllegalArgumentException("priceConfig is null");
    }

    long uniqueId = Long.parseLong(priceConfig.getUniqueId());

    CcyPair ccyPair = priceConfig.getCcyPair();

    readWriteLock.writeLock().lock();
    try {
      // overrides spot rounding as appropriate & saves original
      // ---- if client side pricing
      if (!this.decimalPricingSwitcher.isServerSide()
          && clientId != null && clientId.equals("TS4206470")
          )
       {
        // Runs before the staleness check, on every incoming config.
        overrideSpotRounding(priceConfig);
      }

      // check if newer price config
      PriceConfig oldPriceConfig = (PriceConfig) priceConfigByCcyPair.get(ccyPair);
      // With no stored config, updateTime stays 0, so any non-negative id is stored. For example,
      // with 100 stored, 100 replaces it and 99 is ignored.
      long updateTime = 0;
      if (oldPriceConfig != null) {
        updateTime = Long.parseLong(oldPriceConfig.getUniqueId());
        // The dependents come from the calculator built at the last rebuild, so they reflect the
        // configs as they were before this update.
        if (uniqueId >= updateTime && (!this.decimalPricingSwitcher.isDecimalPricingEnabled() || this.decimalPricingSwitcher.isServerSide())){
          // Each dependent pair must already have a price config, or getPriceConfig throws. The
          // EFP dependents are rewritten only when the incoming config is not older than the
          // stored one.
          CcyPair[] depCcyPairs = dependencyCalculator.getDependentCcyPairs(ccyPair);
          for (int i = 0; i < depCcyPairs.length; i++) {
            PriceConfig passivePricePriceConfig = getPriceConfig(depCcyPairs[i]);
            if (passivePricePriceConfig.isEfp()) {
              // For EFP, take the trading info from the new config and keep the EFP's own pricing details
              CcyConfig efpCcyConf = priceConfig.getCcyConfig();
              // From the new config it takes the sender, value date, owner, manual tradeable and
              // manual shade flags, forward point limits and specified flag, and cross config. The
              // EFP keeps its own change ID, pair, source, tick size, rounding ticks, display
              // decimals and ladders.
              CcyConfig conf = new CcyConfig(
                  passivePricePriceConfig.getCcyConfig().getConfigChangeID(),
                  passivePricePriceConfig.getCcyConfig().getCcyPair(),
                  efpCcyConf.getHeader().getSentBy(),
                  efpCcyConf.getValueDate(),
                  passivePricePriceConfig.getCcyConfig().getSource(),
                  efpCcyConf.getOwner(),

                  efpCcyConf.getManualTradeable(),
                  efpCcyConf.getManualShade(),
                  passivePricePriceConfig.getCcyConfig().getTicksize(),
                  passivePricePriceConfig.getCcyConfig().getRoundingTicks(),
                  passivePricePriceConfig.getCcyConfig().getDispayDecimals(),
                  efpCcyConf.getMinForwardPoints(),
                  efpCcyConf.getMaxForwardPoints(),
                  efpCcyConf.getForwardPointsSpecified(),
                  passivePricePriceConfig.getCcyConfig().getLadders(),
                  efpCcyConf.getCrossConfig());
              // Changes the stored EFP config in place, without putting it into the map again.
              passivePricePriceConfig.setCcyConfig(conf);
            }
          }
        }
      }

      // update price config
      if (uniqueId >= updateTime) {
        priceConfigByCcyPair.put(ccyPair, priceConfig);
      }

      // Rebuilding happens under the same lock as the update. When called from putPriceConfigs,
      // repopulate is false, so the batch is rebuilt once afterwards instead.
      if (repopulate) {
        rebuildDependencies();
      }
    } finally {
      readWriteLock.writeLock().unlock();
    }

  }

  /**
   * A single public update rebuilds dependencies right away, inside the same write lock.
   */
  public void putPriceConfig(PriceConfig priceConfig) {
    putPriceConfig(priceConfig, true);
  }

  /**
   * Ignored on the client side with decimal pricing, like spot rates. The incoming shade is always
   * stored. Its market move comes from the odd pip: above the old one gives 1, below gives -1, and
   * equal keeps the shade's own value. For example, old odd pip 3 and new 5 gives 1. The first
   * shade for a pair keeps its own move.
   */
  public void putShade(Shade shade) {
    DecimalPricingSwitcher dps = (DecimalPricingSwitcher) Registry.getInstance().lookup("DecimalPricingSwitcher");
    if (dps.isDecimalPricingEnabled() && !dps.isServerSide()) {
      return;
    }
    if (shade == null) {
      throw new IllegalArgumentException("shade is null");
    }

    CcyPair ccyPair = shade.getCcyPair();

    BaseSpotRate refSpotRate = null;
    readWriteLock.writeLock().lock();
    try {
      final Shade oldShade = (Shade) shadeByCcyPair.get(ccyPair);
      if (oldShade != null) {
        int marketMove = shade.getMarketMove();
        if (shade.getOddPip() > oldShade.getOddPip()) {
          marketMove = 1;
        } else if (shade.getOddPip() < oldShade.getOddPip()) {
          marketMove = -1;
        }
        shade.setMarketMove(marketMove);
      }

      shadeByCcyPair.put(ccyPair, shade);

      refSpotRate = (BaseSpotRate) baseSpotRateByCcyPair.get(shade.getCcyPair());
    } finally {
      readWriteLock.writeLock().unlock();
    }

    // Recalculation runs outside the lock and only if a base spot rate is already stored for the
    // pair.
    if (refSpotRate != null) {
      ((DampedSpotRateCalculator) Registry.getInstance().lookup("DampedSpotRateCalculator"))
          .recalculateDampedRates(refSpotRate, shade);
    }
  }

  /**
   * Keyed by the currency built from the position's code; each call replaces the previous position
   * for that currency.
   */
  public void putPosition(Position position) {
    if (position == null) {
      throw new IllegalArgumentException("shade is null");
    }
    positionByCcy.put(Ccy.createCcy(position.getPosition().getCcy()), position);
  }

  /**
   * Throws instead of returning null; snapshots read the map directly and use zero placeholders.
   */
  public Position getPosition(Ccy ccy) {
    if (ccy == null) {
      throw new IllegalArgumentException("ccy is null");
    }
    Position position = (Position) positionByCcy.get(ccy);
    if (position == null) {
      throw new RuntimeException("No position for " + ccy.getCode());
    }
    return position;
  }

  public void suspendPricing() {
    pricingEnabled = false;
  }

  public boolean isPricingSuspended() {
    return !pricingEnabled;
  }

  /**
   * Outside client decimal mode, rebuilds from the current configs and then allows parent building
   * again. pricingEnabled is set back either way.
   */
  public void resumePricing() {
    if (!this.decimalPricingSwitcher.isDecimalPricingEnabled() || this.decimalPricingSwitcher.isServerSide()){
      rebuildDependencies();
      dependenciesBuilt = true;
    }
    pricingEnabled = true;
  }

  /**
   * Times the lookup under the profiler's "Spot Rate delays" category. The volatile field gives
   * the most recently rebuilt calculator without taking the lock.
   */
  public CcyPair[] getDependentCcyPairs(CcyPair ccyPair) {
    final Date timerStart = Profiler.getInstance().startTimer();
    if (dependencyCalculator == null) {
      throw new IllegalStateException("Dependencies are not initialized");
    }
    CcyPair[] ccyPairs = dependencyCalculator.getDependentCcyPairs(ccyPair);
    Profiler.getInstance().stopTimer("Spot Rate delays",
                                     "RateComponentsRepository.getDependentCcyPairs()",
                                     timerStart);
    return ccyPairs;
  }

  public CcyPair[] getParentCcyPairs(CcyPair ccyPair) {
    if (dependencyCalculator == null) {
      throw new IllegalStateException("Dependencies are not initialized");
    }
    return dependencyCalculator.getParentCcyPairs(ccyPair);
  }

  /**
   * In client decimal mode nothing happens, and the calculator stays as it was, possibly null.
   * Otherwise it builds a new calculator from the current config values. The put and clear paths
   * call this under the write lock; resumePricing calls it without the lock.
   */
  public void rebuildDependencies() {
    if (!this.decimalPricingSwitcher.isDecimalPricingEnabled() || this.decimalPricingSwitcher.isServerSide()){
      final Date timerStart = Profiler.getInstance().startTimer();
      dependencyCalculator = DependencyCalculator.create
        ((PriceConfig[]) priceConfigByCcyPair.values().toArray(new PriceConfig[0]));
      Profiler.getInstance().stopTimer("Pricing",
                                       "RateComponentsRepository.rebuildDependencies()",
                                       timerStart);
    }
  }


  /**
   * Each call returns a new Admin that reads the live maps of this instance.
   */
  public Object getAdmin() {
    return new Admin();
  }

  public void setClientName(String clientId){
    this.clientId = clientId;
  }

  /**
   * Admin operations take pair or currency codes as strings and return text.
   */
  public interface AdminMBean {
    String[] getAllCcyPairs();

    String getBaseSpotPriceByCcyPair(String ccyPair);

    String getPriceConfigByCcyPair(String ccyPair);

    String getShadeByCcyPair(String ccyPair);

    String getLaddersByCcyPair(String ccyPair);

    String getPositionByCcy(String ccy);
  }

  /**
   * Each method synchronizes on the outer instance, not on the read-write lock.
   */
  private class Admin implements AdminMBean {
    /**
     * Sorts the formatted configs as strings, so the order is alphabetical by their text.
     */
    public String[] getAllCcyPairs() {
      synchronized (RateComponentsRepositoryImpl.this) {
        CcyPair[] ccyPairs = getCcyPairs();
        List priceConfigStrings = new ArrayList();
        for (int i = 0; i < ccyPairs.length; i++) {
          CcyPair ccyPair = ccyPairs[i];
          priceConfigStrings.add(getPriceConfig(ccyPair).format());
        }
        Collections.sort(priceConfigStrings);
        return (String[]) priceConfigStrings.toArray(new String[0]);
      }
    }

    /**
     * For an unknown pair, String.valueOf returns "null" instead of throwing.
     */
    public String getBaseSpotPriceByCcyPair(String ccyPair) {
      synchronized (RateComponentsRepositoryImpl.this) {
        return String.valueOf(baseSpotRateByCcyPair.get(CcyPair.createCcyPair(ccyPair)));
      }
    }

    public String getPriceConfigByCcyPair(String ccyPair) {
      synchronized (RateComponentsRepositoryImpl.this) {
      	// Only when debug logging is enabled does it also log the CcyConfig text.
      	if ( log.isDebugEnabled() ) {
      		PriceConfig p = (PriceConfig)priceConfigByCcyPair.get(CcyPair.createCcyPair(ccyPair));
      		log.debug("CCY CONFIG: " + ccyPair + "  " + p.getCcyConfig().toString());
      	}
        return String.valueOf(priceConfigByCcyPair.get(CcyPair.createCcyPair(ccyPair)));
      }
    }

    public String getShadeByCcyPair(String ccyPair) {
      synchronized (RateComponentsRepositoryImpl.this) {
        return String.valueOf(shadeByCcyPair.get(CcyPair.createCcyPair(ccyPair)));
      }
    }

    public String getPositionByCcy(String ccy) {
      synchronized (RateComponentsRepositoryImpl.this) {
        return String.valueOf(positionByCcy.get(Ccy.createCcy(ccy)));
      }
    }

    public String getLaddersByCcyPair(String ccyPair) {
      synchronized (RateComponentsRepositoryImpl.this) {
        PriceConfig priceConfig = (PriceConfig) priceConfigByCcyPair.get(CcyPair.createCcyPair(ccyPair));
        // A pair that is not major gets a short message instead of a ladder table.
        if (!priceConfig.isMajor()) {
          return ccyPair + " is not a major";
        } else {
          // Wraps the output in pre tags, with one line per rung from formatRung and a blank line
          // after each ladder group.
          String table = "<pre>\n";
          LadderGroup[] ladderGroups = priceConfig.getCcyConfig().getLadders();
          for (int i = 0; i < ladderGroups.length; i++) {
            LadderGroup ladderGroup = ladderGroups[i];
            for (int j = 0; j < ladderGroup.getSubLadderCount(); j++) {
              LadderRung[] ladderRungs = ladderGroup.getSubLadder(j).getRungs();
              for (int k = 0; k < ladderRungs.length; k++) {
                table += priceConfig.formatRung(ladderGroup, ladderGroup.getSubLadder(j), ladderRungs[k]) + "\n";
              }
            }
            table += "\n";
          }
          table += "</pre>\n";
          return table;
        }
      }
    }
  }
}
