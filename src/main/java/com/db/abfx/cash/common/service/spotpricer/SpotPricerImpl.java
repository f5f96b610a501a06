/*
 * Builds the spot leg of a Price from rate components and reports max tradable sizes. configure
 * reads per-pair rounding overrides from the configuration and looks up the rounder and the
 * server-side switch from the registry, so it must run before any pricing. price picks the rate
 * components to use, switching to the underlying pair's parent components for EFP. It builds a
 * calculated price through a freshly made cache, then either copies the core bid and ask or prices
 * each side against the client's ladders, enlarging the amount by liquidity already used. Max
 * tradable amount is read from the same kind of calculated price using the client's ladders, and a
 * nested Admin object exposes core prices and per-client limits for each currency pair over JMX.
 */
package com.db.abfx.cash.common.service.spotpricer;

import com.db.abfx.cash.common.domain.Price;
import com.db.abfx.cash.common.domain.PriceConfig;
import com.db.abfx.cash.common.domain.PriceLeg;
import com.db.abfx.cash.common.domain.Product;
import com.db.abfx.cash.common.domain.RateComponents;
import com.db.abfx.cash.common.domain.spread.ClientProfile;
import com.db.abfx.cash.common.domain.spread.SpotTraderSpread;
import com.db.abfx.cash.common.service.client.ClientProfileRepository;
import com.db.abfx.cash.common.service.pricefactory.PriceFactory;
import com.db.abfx.cash.common.service.quote.RateComponentsRepository;
import com.db.abfx.cash.common.service.rounder.PriceRounder;
import com.db.abfx.cash.common.service.spread.SpotTraderSpreadRepository;
import com.db.fxplus.context.Context;
import com.db.reflex.cache.CrossDependenciesCache;
import com.db.reflex.crosscalculator.CalculatedPrice;
import com.db.reflex.crosscalculator.CalculatedPriceCache;
import com.db.reflex.crosscalculator.CalculatedPriceCacheImpl;
import com.db.reflex.damping.DampedSpotRateCalculator;
import com.db.reflex.messages.config.CcyConfig;
import com.db.reflex.messages.rates.OddPipAwarePrice;
import com.db.reflex.messages.rates.SimplePrice;
import com.db.tradingplus.common.domain.Ccy;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.MarketSide;
import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.common.system.Registry;
import com.db.tradingplus.common.util.Utilities;
import com.db.tradingplus.server.administration.Administrable;
import com.db.tradingplus.server.domain.Alert;
import com.db.tradingplus.server.domain.AuditEventType;
import com.db.tradingplus.server.services.alert.AlertService;
import com.db.tradingplus.server.services.profiler.Profiler;
import com.db.tradingplus.server.services.transaction.CurrentTransaction;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;

/**
 *
 * Spot Pricer implementation calls Reflex to create a core spot price and then adds spreads and limits to create trader spot and max
 * tradable amount. Spot rounding is overridden for one client if not running server side.
 *
 */
public class SpotPricerImpl implements SpotPricer, Administrable, Configurable {
  /**
   * Multiplier on liquidity already used when sizing a side; with 500,000 used, 1,000,000 is added
   * to the requested amount before capping at max liquidity.
   */
  private static final double LIQUIDITY_USAGE_FACTOR = 2.0;

  private static final Log log = LogFactory.getLog(SpotPricerImpl.class);

  /**
   * Rounding factors keyed by CcyPair. Only configure fills this map, and only
   * getRateForMarketSide reads it, for the one overridden client.
   */
  private Map spotRoundingOverrideByCcyPair = new HashMap();
  /**
   * Set only in configure and used only for the client rounding override in getRateForMarketSide.
   */
  private PriceRounder priceRounder;
  /**
   * Set in configure; createCalculatedPrice dereferences it on every pricing call, so pricing
   * before configure fails there.
   */
  private DecimalPricingSwitcher decimalPricingSwitcher;

  public void configure(Configuration configuration) throws ConfigurationException {
    // Passing true makes getChild return an empty node when spotRounding is absent, so a missing
    // section gives no overrides instead of an error.
    Configuration spotRoundingConfig = configuration.getChild("spotRounding", true);
    Configuration[] overrides = spotRoundingConfig.getChildren("override");

    for (int i = 0; i < overrides.length; i++) {
      String ccyPair = overrides[i].getAttribute("ccyPair");
      // A non-numeric value throws NumberFormatException and aborts configure. A repeated ccyPair
      // overwrites the earlier factor in the map.
      double roundingFactor = Double.parseDouble(overrides[i].getValue());

      spotRoundingOverrideByCcyPair.put(CcyPair.createCcyPair(ccyPair), new Double(roundingFactor));
    }

    priceRounder = (PriceRounder) Registry.getInstance().lookup("PriceRounder");
    decimalPricingSwitcher = (DecimalPricingSwitcher) Registry.getInstance().lookup("DecimalPricingSwitcher");
  }

  /**
   * Prices the spot leg from the Reflex calculated price.<br>
   * Liquidity usage is not taken into account for round and zero NPV swaps.
   *
   */
  public void price(Price price) {
    // The timer starts before the validity check so that the finally block records a time even
    // when an invalid price returns early.
    Date beforePricing = Profiler.getInstance().startTimer();

    try {
      // Invalid prices are left unchanged, and the finally block still stops the timer.
      if (!price.isValid()) {
        return;
      }

      RateComponents levelZeroRateComponents = price.getRateComponents();

      // store spot rate and shade ids of the rate components used
      price.setSpotRateId(levelZeroRateComponents.getLatestSpotRateId());
      // The ids come from the level-zero components even when EFP pricing below switches to the
      // parent components.
      price.setShadeId(levelZeroRateComponents.getLatestShadeId());

      // The client-received timestamp is copied only for spot prices.
      if (price.isSpot()) {
        price.setClientPriceReceivedTimestamp(levelZeroRateComponents.getLatestReceivedByClientTimestamp());
      }

      // use parent rate components for EFP pricing
      RateComponents rateComponents;

      // EFP configs are priced from the parent components for the underlying pair. All later steps
      // use the chosen rateComponents, not the level-zero ones.
      if (levelZeroRateComponents.getPriceConfig().isEfp()) {
        rateComponents = levelZeroRateComponents.getParentRateComponents(levelZeroRateComponents.getPriceConfig().getEfpConfig()
                                                                                                .getUnderlyingCcyPair());
      } else {
        rateComponents = levelZeroRateComponents;
      }

      PriceLeg spotLeg = price.getSpotLeg();

      // set reflex dealer from price config, and area
      spotLeg.setReflexDealer(rateComponents.getPriceConfig().getReflexDealer());
      spotLeg.setArea("RMS");

      // Reduced tick sizes per pair code let the cache quote extra decimals for this client. The
      // map is empty when the client has no extra decimals on any pair.
      Map extraDecimalsByCcy = createExtraDecimalsMap(rateComponents, price.getClientPK());

      CalculatedPrice calculatedPrice = createCalculatedPrice(rateComponents, extraDecimalsByCcy, price.getClientPK().getClientId());

      // Core prices take the calculated core bid and ask as they are. Other prices go through
      // priceSpotSide with the client's ladder names, once per side.
      if (price.isCorePrice()) {
        SimplePrice reflexPrice = calculatedPrice.getPrice();

        if (reflexPrice == null) {
          throw new NullPointerException("Reflex calculated core price is null");
        }

        spotLeg.setTraderSpot(reflexPrice.getBid(), MarketSide.BID);
        spotLeg.setTraderSpot(reflexPrice.getAsk(), MarketSide.ASK);
        spotLeg.setMidSpot((reflexPrice.getAsk() + reflexPrice.getBid()) / 2);
        // The amount is the minimum size limit, queried with a null ladder map.
        spotLeg.setAmount(calculatedPrice.getMinSizeLimit(null));
        // getBookingConfig walks crosses and reciprocals to a major pair, so the book is always
        // taken from a major pair's core rung.
        spotLeg.setPortfolio(getBookingConfig(rateComponents, rateComponents.getCcyPair()).getCoreRung().getBook());

        price.setTradable(reflexPrice.isTradeable(), MarketSide.BID);
        price.setTradable(reflexPrice.isTradeable(), MarketSide.ASK);
      } else {
        // The map has to exist before either side is priced. It throws if any major pair in the
        // components has no ladder under the client's ladder name.
        Map ladderNameByCcyPair = createLadderMap(price.getClientPK(), rateComponents);
        // Each side reads spotLeg.getAmount, which neither call changes, so pricing BID before ASK
        // does not alter the size the ASK side uses.
        priceSpotSide(price, spotLeg, calculatedPrice, ladderNameByCcyPair, MarketSide.BID);
        priceSpotSide(price, spotLeg, calculatedPrice, ladderNameByCcyPair, MarketSide.ASK);

        CcyConfig ccyConfig = getBookingConfig(rateComponents, rateComponents.getCcyPair());
        // The portfolio is the book of the first rung in the active sub-ladder of the client's
        // ladder on the booking pair.
        spotLeg.setPortfolio(ccyConfig.getLadder((String) ladderNameByCcyPair.get(ccyConfig.getCcyPair())).getActiveSubLadder()
                                      .getRung(0).getBook());
      }

      // A global suspension overrides any tradable flags set above, so this check has to stay
      // after both pricing branches.
      if (((RateComponentsRepository) Registry.getInstance().lookup("RateComponentsRepository")).isPricingSuspended()) {
        price.setTradable(false, MarketSide.BID);
        price.setTradable(false, MarketSide.ASK);
      }
    } catch (RuntimeException e) {
      // Any runtime failure, including the null-price NullPointerException above, is rethrown with
      // the price description attached.
      throw new RuntimeException("Failed to calculate trader price for " + price, e);
    } finally {
      Profiler.getInstance().stopTimer("Pricing", "Calculate trader price", beforePricing);
    }
  }

  /**
   * Rebuilds a calculated price from scratch and returns the plain core mid. For example, bid
   * 1.1000 and ask 1.1002 give 1.1001. priceSpotSide uses it to convert liquidity into the quoted
   * currency.
   */
  private double getMidSpotForCorePrice(RateComponents rateComponents, ClientPK clientPK) {
    Map extraDecimalsByCcy = createExtraDecimalsMap(rateComponents, clientPK);

    CalculatedPrice calculatedPrice = createCalculatedPrice(rateComponents, extraDecimalsByCcy, clientPK.getClientId());
    SimplePrice reflexPrice = calculatedPrice.getPrice();

    if (reflexPrice == null) {
      throw new NullPointerException("Reflex calculated core price is null");
    }

    return (reflexPrice.getAsk() + reflexPrice.getBid()) / 2;
  }

  /**
   * Maps pair codes to reduced tick sizes for the priced pair and each of its parents. A pair gets
   * an entry only when the client's profile gives it a non-zero number of extra decimals.
   */
  private Map createExtraDecimalsMap(RateComponents rateComponents, ClientPK clientPK) {
    Map extraDecimalsByCcy = new HashMap();
    PriceFactory priceFactory = (PriceFactory) Registry.getInstance().lookup("PriceFactory");
    ClientProfile clientProfile = ((ClientProfileRepository) Registry.getInstance().lookup("ClientProfileRepository"))
        .findClientProfileByClientPK(clientPK);

    int extraDecimals = priceFactory.getExtraDecimals(clientProfile, rateComponents.getCcyPair());
    double ticksize = rateComponents.getPriceConfig().getCcyConfig().getTicksize();

    if (extraDecimals != 0) {
      // Example: a ticksize of 0.0001 with 2 extra decimals stores 0.000001 under this pair's
      // code.
      extraDecimalsByCcy.put(rateComponents.getCcyPair().getCode(), new Double(ticksize / (Math.pow(10, extraDecimals))));
    }

    // Parent pairs get their own entries so that the legs a cross is built from carry the client's
    // precision too. A parent whose code is already present overwrites the earlier value.
    RateComponents[] parentRateComponents = rateComponents.getParentRateComponents();

    for (int i = 0; i < parentRateComponents.length; i++) {
      int pExtraDecimals = priceFactory.getExtraDecimals(clientProfile, parentRateComponents[i].getCcyPair());
      double pTicksize = parentRateComponents[i].getPriceConfig().getCcyConfig().getTicksize();

      if (pExtraDecimals != 0) {
        extraDecimalsByCcy.put(parentRateComponents[i].getCcyPair().getCode(), new Double(pTicksize / (Math.pow(10, pExtraDecimals))));
      }
    }

    return extraDecimalsByCcy;
  }

  public double getMaxTradableAmount(Price price) {
    // Uses the price's own rate components. The public overload below fetches the current ones
    // from the repository instead.
    return getMaxTradableAmount(price.getCcyPair(), price.getClientPK(), price.getRateComponents(), price.getClientPK().getClientId());
  }

  public double getMaxTradableAmount(CcyPair ccyPair, ClientPK clientPk) {
    RateComponents rateComponents = ((RateComponentsRepository) Registry.getInstance().lookup("RateComponentsRepository"))
        .getCurrentRateComponents(ccyPair, true);

    return getMaxTradableAmount(ccyPair, clientPk, rateComponents, clientPk.getClientId());
  }

  /**
   * EFP sizes recurse on the underlying pair with that pair's current components and are expressed
   * in contracts. For example, a 10,000,000 underlying limit with a contract size of 100,000 gives
   * 100. Invalid components give 0.
   */
  private double getMaxTradableAmount(CcyPair ccyPair, ClientPK clientPk, RateComponents rateComponents, String clientName) {
    if (rateComponents.getPriceConfig().isEfp()) {
      return getMaxTradableAmount(rateComponents.getPriceConfig().getEfpConfig().getUnderlyingCcyPair(), clientPk)
          / rateComponents.getPriceConfig().getEfpConfig().getContractSize();
    }

    if (rateComponents.isValid()) {
      // No extra-decimals map is passed, because only the max size limit is read from this result.
      CalculatedPrice calculatedPrice = createCalculatedPrice(rateComponents, null, clientName);

      double maxTradableAmount = calculatedPrice.getMaxSizeLimit(createLadderMap(clientPk, rateComponents));

      // round down for cross prices over 100k
      if (maxTradableAmount > 100000 && rateComponents.getPriceConfig(ccyPair).isCross()) {
        maxTradableAmount = Utilities.roundDown(maxTradableAmount, -5);
      }

      return maxTradableAmount;
    }

    return 0;
  }

  public double getMidSpotForCorePrice(Price price) {
    return getMidSpotForCorePrice(price.getRateComponents(), price.getClientPK());
  }

  /**
   * Builds a one-shot cache in which a single wrapper of the components fills five of the provider
   * arguments, then asks it for this pair's price. Nothing is kept between calls, so each pricing
   * rebuilds the cross dependencies and the cache. Any exception, checked or not, is rethrown as a
   * RuntimeException naming the pair.
   */
  private CalculatedPrice createCalculatedPrice(RateComponents rateComponents, Map extraDecimalsByCcy, String clientName) {
    try {
      RateComponentsWrapper wrappedRateComponents = new RateComponentsWrapper(rateComponents);

      // client name is only set when not pricing server side
      if (!decimalPricingSwitcher.isServerSide()) {
        wrappedRateComponents.setClientName(clientName);
      }

      CrossDependenciesCache crossDependenciesCache = new CrossDependenciesCache(wrappedRateComponents, true);

      CalculatedPriceCache calculatedPriceCache = new CalculatedPriceCacheImpl(
          wrappedRateComponents,
          wrappedRateComponents,
          wrappedRateComponents,
          crossDependenciesCache,
          wrappedRateComponents,
          new DampedSpotRateCalculator(),
          false,
          extraDecimalsByCcy);

      return calculatedPriceCache.getPrice(rateComponents.getCcyPair().getCode());
    } catch (Exception e) {
      throw new RuntimeException("Failed to create Reflex calculated price for " + rateComponents.getCcyPair(), e);
    }
  }

  /**
   * Resolves the pair whose config holds the booking ladders. Majors return their own config,
   * crosses recurse on the pair named as their first leg, and reciprocals recurse on the inverted
   * pair, so the reciprocal of a major resolves in one step. Any other kind of pair throws.
   */
  private CcyConfig getBookingConfig(RateComponents rateComponents, CcyPair ccyPair) {
    PriceConfig priceConfig = rateComponents.getPriceConfig(ccyPair);

    if (priceConfig.isMajor()) {
      return priceConfig.getCcyConfig();
    }

    if (priceConfig.isCross()) {
      return getBookingConfig(rateComponents,
          CcyPair.createCcyPair(priceConfig.getCcyConfig().getCrossConfig().getCcyPair1()));
    }

    if (priceConfig.isReciprocal()) {
      return getBookingConfig(rateComponents, ccyPair.reciprocal());
    }

    throw new RuntimeException(ccyPair + " is not major or cross or reciprocal");
  }

  /**
   * Maps every pair code in the components, including parents and crosses, to the ladder name from
   * the client's trader spread, so the cache can choose a ladder for each leg it prices.
   */
  private Map createLadderMap(ClientPK clientPk, RateComponents rateComponents) {
    Map ladderNameByCcyPair = new HashMap();
    ClientProfile clientProfile = ((ClientProfileRepository) Registry.getInstance().lookup("ClientProfileRepository"))
        .findClientProfileByClientPK(clientPk);
    SpotTraderSpread traderSpread = ((SpotTraderSpreadRepository) Registry.getInstance().lookup("SpotTraderSpreadRepository"))
        .findSpotTraderSpreadByClientPk(clientProfile.getClientPK());

    CcyPair[] ccyPairs = rateComponents.getCcyPairs();

    for (int i = 0; i < ccyPairs.length; i++) {
      CcyPair ccyPair = ccyPairs[i];

      String ladderName = traderSpread.getLadderName(ccyPair);
      ladderNameByCcyPair.put(ccyPair.getCode(), ladderName);

      // check that ladder name is not missing if ccy pair is major
      PriceConfig priceConfig = rateComponents.getPriceConfig(ccyPair);

      // Only majors are checked here, because crosses and reciprocals resolve to a major in
      // getBookingConfig. A missing ladder on a major fails the whole price.
      if (priceConfig.isMajor() && (priceConfig.getCcyConfig().getLadder(ladderName) == null)) {
        throw new RuntimeException(ccyPair + " spread settings invalid for " + clientPk.format());
      }
    }

    return ladderNameByCcyPair;
  }

  private void priceSpotSide(Price price, PriceLeg spotLeg, CalculatedPrice calculatedPrice, Map ladderNameByCcyPair, MarketSide marketSide) {
    // EFP leg amounts are counted in contracts, so they are multiplied by the contract size to get
    // an underlying amount before sizing.
    double priceAmount = spotLeg.getAmount();

    if (price.getRateComponents().getPriceConfig().isEfp()) {
      priceAmount *= price.getRateComponents().getPriceConfig().getEfpConfig().getContractSize();
    }

    double liquidityUsed = price.getSpotLiquidity().getLiquidityUsed(marketSide);
    double maxLiquidity = price.getSpotLiquidity().getMaxLiquidity(marketSide);

    // The plain amount is priced when this side has no used liquidity, or for round and zero-NPV
    // swaps whatever their usage.
    if ((liquidityUsed == 0) || ((price.getProduct() == Product.SWAP) && (price.isRoundSwap() || price.isZeroNpvSwap()))) {
      // no liquidity used, or round / zero NPV swap: price the plain amount
      SimplePrice reflexPrice = calculatePrice(price, calculatedPrice, ladderNameByCcyPair, priceAmount);
      spotLeg.setTraderSpot(getRateForMarketSide(price.getCcyPair(), price.getClientPK().getClientId(), reflexPrice, marketSide), marketSide);
      // The mid spot is set only in this branch, from the bid and ask priced at the plain amount.
      spotLeg.setMidSpot((reflexPrice.getAsk() + reflexPrice.getBid()) / 2);
      price.setTradable(reflexPrice.isTradeable(), marketSide);

      if (log.isDebugEnabled()) {
        log.debug("REFLEX PRICE " + price.getCcyPair() + " " + marketSide + ": " + reflexPrice.getBid() + " / " + reflexPrice.getAsk() + "; amount: " + priceAmount + ";0 liquidity usage");
      }
    } else {
      // When the amount is in the quoted currency, liquidity figures are multiplied by the core
      // mid. For example, 1,000,000 at a mid of 1.25 becomes 1,250,000.
      if (price.isAmountInQuotedCcy()) {
        // convert liquidity usage to quoted ccy
        double midSpot = getMidSpotForCorePrice(price.getRateComponents(), price.getClientPK());
        liquidityUsed *= midSpot;
        maxLiquidity *= midSpot;
      }

      // increase amount to account for liquidity usage
      double pricingAmount = Math.min(maxLiquidity, (priceAmount + (liquidityUsed * LIQUIDITY_USAGE_FACTOR)));

      // Example: amount 1,000,000, used 500,000 and max 5,000,000 give min(5,000,000, 2,000,000) =
      // 2,000,000; a smaller max caps the size at the max.
      SimplePrice reflexPrice = calculatePrice(price, calculatedPrice, ladderNameByCcyPair, pricingAmount);

      spotLeg.setTraderSpot(getRateForMarketSide(price.getCcyPair(), price.getClientPK().getClientId(), reflexPrice, marketSide), marketSide);
      price.setTradable(reflexPrice.isTradeable(), marketSide);

      if (log.isDebugEnabled()) {
        log.debug("REFLEX PRICE " + price.getCcyPair() + " " + marketSide + ": " + reflexPrice.getBid() + " / " + reflexPrice.getAsk() + "; amount: " + pricingAmount + "; liquidity usage: " + liquidityUsed);
      }
    }
  }

  /**
   * Asks the calculated price for the given size and the client's ladders. EFP sizes are stated in
   * the underlying pair's base currency, and other prices in the price's amount currency. A null
   * result throws with the pair, client, amount and currency.
   */
  private SimplePrice calculatePrice(Price price, CalculatedPrice calculatedPrice, Map ladderNameByCcyPair, double amount) {
    Ccy amountCcy;

    if (price.getRateComponents().getPriceConfig().isEfp()) {
      amountCcy = price.getRateComponents().getPriceConfig().getEfpConfig().getUnderlyingCcyPair().getBaseCcy();
    } else {
      amountCcy = price.getAmountCcy();
    }

    OddPipAwarePrice reflexPrice = calculatedPrice.getPrice(amountCcy.getCode(), amount, ladderNameByCcyPair);

    if (reflexPrice == null) {
      throw new RuntimeException("Reflex price is null for " + price.getCcyPair() + " " + price.getClientPK().format() + " " + amount + " " + amountCcy);
    }

    return reflexPrice;
  }

  /**
   * Applies the configured spot rounding override for one client when not pricing server side.
   *
   */
  private double getRateForMarketSide(CcyPair ccyPair, String clientName, SimplePrice reflexPrice, MarketSide marketSide) {
    // Overrides apply only to one fixed client name and only when not pricing server side. Bids
    // are rounded down and asks rounded up with the pair's factor. Pairs without a configured
    // factor, and every other client, get the raw side rate.
    if (!decimalPricingSwitcher.isServerSide() && clientName.equals("TS4206470")) {
      double rate = (marketSide == MarketSide.BID) ? reflexPrice.getBid() : reflexPrice.getAsk();

      Double roundingFactor = (Double) spotRoundingOverrideByCcyPair.get(ccyPair);

      if (roundingFactor != null) {
        rate = (marketSide == MarketSide.BID) ? priceRounder.roundDown(rate, roundingFactor.doubleValue()) : priceRounder.roundUp(rate, roundingFactor.doubleValue());
      }

      return rate;
    }

    return (marketSide == MarketSide.BID) ? reflexPrice.getBid() : reflexPrice.getAsk();
  }

  /**
   * Each call returns a new Admin view bound to this pricer.
   */
  public Object getAdmin() {
    return new Admin();
  }

  private class Admin implements AdminMBean {
    /**
     * Prices every repository pair as a core spot for the system client and prints one formatted
     * line per pair. A pair that fails is logged and its error is shown inline, so the other pairs
     * still print. Failures outside the loop raise an alert and return the exception text, and the
     * transaction is closed in finally.
     */
    public String showCurrentCorePrices() {
      CurrentTransaction.getInstance().begin("JMX");

      try {
        StringBuffer buffer = new StringBuffer("<pre>\n");
        Context context = (Context) Registry.getInstance().lookup("Context");
        ClientPK systemClientPK = ClientPK.valueOf(context.getSystemClientId(), context.getId());

        PriceFactory priceFactory = (PriceFactory) Registry.getInstance().lookup("PriceFactory");
        CcyPair[] ccyPairs = ((RateComponentsRepository) Registry.getInstance().lookup("RateComponentsRepository")).getCcyPairs();

        for (int i = 0; i < ccyPairs.length; i++) {
          try {
            Price price = priceFactory.createCoreSpotPrice(ccyPairs[i], systemClientPK);
            priceFactory.validatePrice(price);
            price(price);
            buffer.append(price.format()).append("\n");
          } catch (RuntimeException e) {
            log.info("Unexpected exception in JMX", e);
            buffer.append(ccyPairs[i]).append(": ").append(e.toString()).append("\n");
          }
        }

        return buffer.append("</pre>\n").toString();
      } catch (RuntimeException e) {
        Alert alert = new Alert(AuditEventType.SYSTEM_ERROR, "Unexpected exception processing JMX request");
        alert.setThrowable(e);
        AlertService.getInstance().reportError(alert);
        return e.toString();
      } finally {
        CurrentTransaction.getInstance().close();
      }
    }

    /**
     * Lists the max tradable amount per pair for the named client, using each pair's current
     * components. Per-pair errors are logged and shown inline, and other failures raise an alert.
     */
    public String showReflexLimitsForClient(String clientName) {
      CurrentTransaction.getInstance().begin("JMX");

      try {
        StringBuffer buffer = new StringBuffer("<pre>\n");

        Context context = (Context) Registry.getInstance().lookup("Context");
        ClientPK clientPK = ClientPK.valueOf(clientName, context.getId());

        CcyPair[] ccyPairs = ((RateComponentsRepository) Registry.getInstance().lookup("RateComponentsRepository")).getCcyPairs();

        for (int i = 0; i < ccyPairs.length; i++) {
          try {
            buffer.append(ccyPairs[i]).append(": ").append(getMaxTradableAmount(ccyPairs[i], clientPK)).append("\n");
          } catch (RuntimeException e) {
            log.info("Unexpected exception in JMX", e);
            buffer.append(ccyPairs[i]).append(": ").append(e.toString()).append("\n");
          }
        }

        return buffer.append("</pre>\n").toString();
      } catch (RuntimeException e) {
        Alert alert = new Alert(AuditEventType.SYSTEM_ERROR, "Unexpected exception processing JMX request");
        alert.setThrowable(e);
        AlertService.getInstance().reportError(alert);
        return e.toString();
      } finally {
        CurrentTransaction.getInstance().close();
      }
    }
  }

  /**
   * Management interface implemented by Admin; its two operations return pre-wrapped text with one
   * line per currency pair.
   */
  public static interface AdminMBean {
    public String showCurrentCorePrices();

    public String showReflexLimitsForClient(String clientName);
  }
}
