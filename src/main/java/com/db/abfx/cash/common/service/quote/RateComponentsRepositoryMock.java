/*
 * Serves an in-memory set of rate components per currency pair, all built from one Avalon
 * configuration. configure turns each rateComponents element into a RateComponents holding a
 * shade, two positions, interest configs, a price config and, for the Rates source, a spot price;
 * it stores each by pair and collects each price config. It then builds a DependencyCalculator
 * from those price configs. Each read attaches parent components found through that calculator.
 * putPriceConfigs extends the collected configs and rebuilds the calculator. The map, the config
 * array and the calculator are the shared state, and the synchronized methods lock the instance
 * while they use them.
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
import com.db.abfx.cash.common.domain.efp.EfpConfig;
import com.db.abfx.cash.common.domain.interestapi.CcyLimitInterestConfig;
import com.db.abfx.cash.common.domain.interestapi.CcyPairInterestConfig;
import com.db.abfx.cash.common.domain.interestapi.InterestCcyKey;
import com.db.abfx.cash.common.domain.interestapi.InterestCcyPairKey;
import com.db.reflex.messages.config.ArmPosition;
import com.db.reflex.messages.config.ArmShade;
import com.db.reflex.messages.config.CcyConfig;
import com.db.reflex.messages.config.CrossConfig;
import com.db.reflex.messages.config.LadderAlert;
import com.db.reflex.messages.config.LadderGroup;
import com.db.reflex.messages.config.LadderRung;
import com.db.reflex.messages.config.SubLadder;
import com.db.reflex.messages.interestapi.InterestCcyLimitsConfig;
import com.db.reflex.messages.interestapi.InterestCcyPairConfig;
import com.db.reflex.messages.interestapi.TimeSlot;
import com.db.reflex.messages.rates.ReflexSpotPrice;
import com.db.tradingplus.common.domain.Ccy;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.FinDate;
import com.db.tradingplus.common.domain.HolidayCalendar;
import com.db.tradingplus.common.services.systemdate.SystemDate;
import com.db.tradingplus.common.system.Registry;
import com.db.tradingplus.common.util.Utilities;

import java.util.HashMap;
import java.util.Map;

import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;

import ratesapi.fx.common.services.currencydatarepository.CurrencyDataRepository;

/**
 * Implements both RateComponentsRepository and Avalon Configurable, so configure must run before
 * any lookup or putPriceConfigs call. Until it does, priceConfigs and dependencyCalculator are
 * null, and the methods that read them throw a NullPointerException.
 */
public class RateComponentsRepositoryMock implements RateComponentsRepository, Configurable {
/**
 * Contains {@link RateComponents} indexed by {@link CcyPair}.
 */
    private Map rateComponentsByCcyPair = new HashMap();

    /**
     * Holds one entry per configured rateComponents element in document order, followed by any
     * configs appended by putPriceConfigs. A duplicated pair keeps both of its entries here, while
     * the map keeps only the last one.
     */
    private PriceConfig[] priceConfigs;

    /**
     * Rebuilt from priceConfigs by resumePricing and putPriceConfigs. Parent and dependent pair
     * lookups delegate to it.
     */
    private DependencyCalculator dependencyCalculator;

    /**
     * Builds the rate components of each <code>rateComponents</code> child
     * (attributes <code>ccyPair</code> and <code>source</code>) and registers
     * their interest configs with the InterestConfigRepository.
     */
    public synchronized void configure(Configuration _config) throws ConfigurationException {
        // Both services are fetched from the global Registry, so they must be registered before
        // configure runs.
        InterestConfigRepository interestConfigRepository = (InterestConfigRepository) Registry.getInstance().lookup("InterestConfigRepository");
        CurrencyDataRepository currencyDataRepository = (CurrencyDataRepository) Registry.getInstance().lookup("CurrencyDataRepository");
        Configuration[] ccyPairsConfig = _config.getChildren("rateComponents");
        // Sized to the number of rateComponents children, so slot i always matches loop index i.
        priceConfigs = new PriceConfig[ccyPairsConfig.length];
        for (int i = 0; i < ccyPairsConfig.length; ++i) {
            CcyPair ccyPair = CcyPair.createCcyPair(ccyPairsConfig[i].getAttribute("ccyPair"));
            String source = ccyPairsConfig[i].getAttribute("source");
            RateComponents rateComponents = new RateComponents(ccyPair, false);
            rateComponents.initialiseInterestConfigMaps();
            // shade
            rateComponents.setShade(putShade(ccyPair, source, ccyPairsConfig[i].getChild("shade")));
            // position
            Position position = getPosition(ccyPair.getBaseCcy(), ccyPairsConfig[i].getChild("position").getAttribute("ccy1Position"));
            rateComponents.setBaseCcyPosition(position);
            position = getPosition(ccyPair.getQuotedCcy(), ccyPairsConfig[i].getChild("position").getAttribute("ccy2Position"));
            rateComponents.setQuotedCcyPosition(position);
            // interest config
            CcyPairInterestConfig[] ccyPairInterestConfigs = getInterestCcyPairConfigs(ccyPair, ccyPairsConfig[i].getChild("interestCcyPairConfig"));
            for (int j = 0; j < ccyPairInterestConfigs.length; j++) {
                rateComponents.addInterestCcyPairConfig(ccyPairInterestConfigs[j]);
                interestConfigRepository.putInterestCcyPairConfig(ccyPairInterestConfigs[j]);
            }
            // Base and quoted currency limits are built by the same parser, differing only in the
            // currency and the child element name.
            CcyLimitInterestConfig[] ccyLimitInterestConfigs = getInterestCcyLimitsConfigs(ccyPair.getBaseCcy(), ccyPairsConfig[i].getChild("interestBaseCcyLimitsConfig"));
            for (int j = 0; j < ccyLimitInterestConfigs.length; j++) {
                rateComponents.addInterestBaseCcyLimitsConfig(ccyLimitInterestConfigs[j]);
                interestConfigRepository.putInterestCcyLimitsConfig(ccyLimitInterestConfigs[j]);
            }
            ccyLimitInterestConfigs = getInterestCcyLimitsConfigs(ccyPair.getQuotedCcy(), ccyPairsConfig[i].getChild("interestQuotedCcyLimitsConfig"));
            for (int j = 0; j < ccyLimitInterestConfigs.length; j++) {
                rateComponents.addInterestQuotedCcyLimitsConfig(ccyLimitInterestConfigs[j]);
                interestConfigRepository.putInterestCcyLimitsConfig(ccyLimitInterestConfigs[j]);
            }
            //price config
            rateComponents.setPriceConfig(parsePriceConfig(ccyPair, source, ccyPairsConfig[i].getChild("priceConfig")));
            // Must follow setPriceConfig on the previous line, because the decimals are written
            // into that price config. The number of decimals per currency comes from
            // CurrencyDataRepository.
            rateComponents.getPriceConfig().setAmountDecimals(ccyPair.getBaseCcy(), currencyDataRepository.getCurrencyDecimals(ccyPair.getBaseCcy()));
            rateComponents.getPriceConfig().setAmountDecimals(ccyPair.getQuotedCcy(), currencyDataRepository.getCurrencyDecimals(ccyPair.getQuotedCcy()));
            // Only the Rates source gets a spot price and a damped rate. For any other source, no
            // spotPrice element is read and both rates stay unset.
            if (source.equals("Rates")) {
                // spot price
                rateComponents.setBaseSpotRate(parseSpotPrice(ccyPairsConfig[i].getChild("spotPrice")));
                // The ladders come from the CcyConfig built by parsePriceConfig, so this block has
                // to come after the price config is set.
                CcyConfig ccyConfig = rateComponents.getPriceConfig().getCcyConfig();
                rateComponents.getBaseSpotRate().getReflexSpotPrice().initLadders(ccyConfig.getLadders(), ccyConfig.getCoreLadder());
                rateComponents.getBaseSpotRate().getReflexSpotPrice().setCcyPair(ccyPair.getCode());
                rateComponents.getBaseSpotRate().getReflexSpotPrice().setTradeable(true);
                rateComponents.getBaseSpotRate().getReflexSpotPrice().setCcyPair(ccyPair.getCode());
                // The damped rate wraps the same BaseSpotRate object, so a later change to that
                // spot price is visible through the damped rate too.
                rateComponents.setDampedSpotRate(
                        new DampedSpotRate(rateComponents.getBaseSpotRate()
                                , new HashMap()
                                , 1));
            }
            // A repeated ccyPair replaces the earlier map entry, but both price configs remain in
            // priceConfigs.
            rateComponentsByCcyPair.put(ccyPair, rateComponents);
            priceConfigs[i] = rateComponents.getPriceConfig();
        }

        // Runs only after the loop, because it builds the dependency calculator from the fully
        // populated priceConfigs.
        resumePricing();
    }

    /**
     * Each category child becomes one config, keyed by currency, category and time slot. With no
     * category children, an empty array is returned. The four backstop and threshold attributes
     * are parsed as doubles, and every result is marked active and tradeable.
     */
    private CcyLimitInterestConfig[] getInterestCcyLimitsConfigs(Ccy ccy, Configuration ccyLimitsConfigs) throws ConfigurationException {
        Configuration[] ccyLimitsConfig = ccyLimitsConfigs.getChildren("category");
        CcyLimitInterestConfig[] ccyLimitInterestConfigs = new CcyLimitInterestConfig[ccyLimitsConfig.length];

        for (int j = 0; j < ccyLimitsConfig.length; j++) {
            Configuration ccyLimitConfig = ccyLimitsConfig[j];
            InterestCcyLimitsConfig interestCcyLimitsConfig = new InterestCcyLimitsConfig();
            TimeSlot timeSlot = new TimeSlot();
            timeSlot.setCcy(ccy.getCode());
            timeSlot.setCategory(ccyLimitConfig.getAttribute("categoryName"));
            timeSlot.setTimeSlotName(ccyLimitConfig.getAttribute("timeSlotName"));
            interestCcyLimitsConfig.setTimeSlot(timeSlot);
            interestCcyLimitsConfig.setLowerBackstop(Double.parseDouble(ccyLimitConfig.getAttribute("lowerBackstop")));
            interestCcyLimitsConfig.setLowerThreshold(Double.parseDouble(ccyLimitConfig.getAttribute("lowerThreshold")));
            interestCcyLimitsConfig.setUpperThreshold(Double.parseDouble(ccyLimitConfig.getAttribute("upperThreshold")));
            interestCcyLimitsConfig.setUpperBackstop(Double.parseDouble(ccyLimitConfig.getAttribute("upperBackstop")));
            interestCcyLimitsConfig.setActive(true);
            interestCcyLimitsConfig.setTradeable(true);

            InterestCcyKey interestCcyKey = new InterestCcyKey();
            interestCcyKey.setCcy(ccy);
            interestCcyKey.setCategoryName(timeSlot.getCategory());
            interestCcyKey.setTimeSlotName(timeSlot.getTimeSlotName());
            CcyLimitInterestConfig ccyLimitInterestConfig = new CcyLimitInterestConfig();
            ccyLimitInterestConfig.setKey(interestCcyKey);
            ccyLimitInterestConfig.setCcyLimitsConfig(interestCcyLimitsConfig);
            ccyLimitInterestConfigs[j] = ccyLimitInterestConfig;
        }
        return ccyLimitInterestConfigs;
    }

    /**
     * Builds one pair interest config per category child. The basis currency is always the pair's
     * base currency, and the bid and ask rung amounts are generated from the curve parameters
     * rather than read from the configuration.
     */
    private CcyPairInterestConfig[] getInterestCcyPairConfigs(CcyPair ccyPair, Configuration ccyPairConfigs) throws ConfigurationException  {
        Configuration[] ccyPairConfig = ccyPairConfigs.getChildren("category");
        CcyPairInterestConfig[] ccyPairInterestConfigs = new CcyPairInterestConfig[ccyPairConfig.length];

        for (int j = 0; j < ccyPairConfig.length; j++) {
            Configuration config = ccyPairConfig[j];
            InterestCcyPairConfig interestConfig = new InterestCcyPairConfig();
            TimeSlot timeSlot = new TimeSlot();
            timeSlot.setCcyPair(ccyPair.getCode());
            timeSlot.setCategory(config.getAttribute("categoryName"));
            timeSlot.setTimeSlotName(config.getAttribute("timeSlotName"));
            interestConfig.setTimeSlot(timeSlot);
            interestConfig.setBasisCcy(ccyPair.getBaseCcy().getCode());
            interestConfig.setRoundingAmount(Double.parseDouble(config.getAttribute("roundingAmount")));
            interestConfig.setStepPips(Double.parseDouble(config.getAttribute("stepPips")));
            interestConfig.setMinSpread(Double.parseDouble(config.getAttribute("minSpread")));
            interestConfig.setPhi(Double.parseDouble(config.getAttribute("phi")));
            interestConfig.setEpsilon(Double.parseDouble(config.getAttribute("epsilon")));
            interestConfig.setMinAmount(Double.parseDouble(config.getAttribute("minAmount")));
            interestConfig.setMaxAmount(Double.parseDouble(config.getAttribute("maxAmount")));
            interestConfig.setProtectionAmount(Double.parseDouble(config.getAttribute("protectionAmount")));
            interestConfig.setProtectionBandwidth(Double.parseDouble(config.getAttribute("protectionBandwidth")));
            interestConfig.setProtectionPips(Double.parseDouble(config.getAttribute("protectionPips")));
            interestConfig.setUserOnline(true);
            interestConfig.setActive(true);
            interestConfig.setCategoryTradeable(true);
            interestConfig.setCcyPairTradeable(true);

            // The rung arrays have exactly maxRungCount entries. A value of 0 gives empty arrays,
            // and a negative value makes the array creation throw NegativeArraySizeException.
            int maxSize = config.getAttributeAsInteger("maxRungCount");
            double[] bidRungAmountOverrides = new double[maxSize];
            double[] askRungAmountOverrides = new double[maxSize];

            // rung amounts follow an arctangent curve up to maxAmount, rounded down and floored at minAmount
            for (int i = 0; i < maxSize; i++) {
                // Because atan/π lies strictly between -0.5 and 0.5, amount stays between 0 and
                // maxAmount and reaches half of maxAmount at rung i = phi. Example with maxAmount
                // 10,000,000, phi 5, epsilon 2, roundingAmount 1,000,000 and minAmount 1,000,000:
                // rung 5 gives 5,000,000. Rung 0 gives atan(-2.5)/π + 0.5 ≈ 0.121, so about
                // 1,211,000, which rounds down to 1,000,000.
                double amount = interestConfig.getMaxAmount() * (Math.atan((i - interestConfig.getPhi()) / interestConfig.getEpsilon()) / Math.PI + 0.5);
                // Bid and ask use the same formula, so the two override arrays always hold
                // identical values.
                bidRungAmountOverrides[i] = Math.max(Utilities.roundDown((amount) / interestConfig.getRoundingAmount(), 0) * interestConfig.getRoundingAmount(), interestConfig.getMinAmount());
                askRungAmountOverrides[i] = Math.max(Utilities.roundDown((amount) / interestConfig.getRoundingAmount(), 0) * interestConfig.getRoundingAmount(), interestConfig.getMinAmount());
            }

            interestConfig.setBidRungAmountOverrides(bidRungAmountOverrides);
            interestConfig.setAskRungAmountOverrides(askRungAmountOverrides);


            InterestCcyPairKey interestCcyPairKey = new InterestCcyPairKey();
            interestCcyPairKey.setCcyPair(ccyPair);
            interestCcyPairKey.setCategoryName(timeSlot.getCategory());
            interestCcyPairKey.setTimeSlotName(timeSlot.getTimeSlotName());
            CcyPairInterestConfig ccyPairInterestConfig = new CcyPairInterestConfig();
            ccyPairInterestConfig.setCcyPairConfig(interestConfig);
            ccyPairInterestConfig.setKey(interestCcyPairKey);
            ccyPairInterestConfigs[j] = ccyPairInterestConfig;
        }

        return ccyPairInterestConfigs;
    }

    /**
     * Builds a valid position for one currency from the configured amount. The unique id is a
     * random long in [0, Long.MAX_VALUE) and is not checked against other ids.
     */
    private Position getPosition(Ccy _ccy, String _position) {
        Position position = new Position();
        ArmPosition armPosition = new ArmPosition();
        armPosition.setCcy(_ccy.getCode());
        armPosition.setAmount(Double.parseDouble(_position));
        position.setPosition(armPosition);
        position.setValid(true);
        position.setUniqueId(Long.toString((long) (Math.random() * Long.MAX_VALUE)));
        return position;
    }

    /**
     * Bid and ask are read as doubles from the spotPrice element. If either attribute is missing,
     * getAttributeAsDouble throws a ConfigurationException.
     */
    private BaseSpotRate parseSpotPrice(Configuration _config) throws ConfigurationException {
        BaseSpotRate spotRate = new BaseSpotRate();
        ReflexSpotPrice reflexSpotPrice = new ReflexSpotPrice();
        reflexSpotPrice.setBid(_config.getAttributeAsDouble("bid"));
        reflexSpotPrice.setAsk(_config.getAttributeAsDouble("ask"));
        spotRate.setUniqueId(Long.toString((long) (Math.random() * Long.MAX_VALUE)));
        spotRate.setValid(true);
        spotRate.setReflexSpotPrice(reflexSpotPrice);
        spotRate.getReflexSpotPrice().setProcessingEndTime(1);
        return spotRate;
    }

    /**
     * For the Rates source, the shade value is not read and stays at ArmShade's default. The
     * oddPip attribute is read for every source.
     */
    private Shade putShade(CcyPair _ccyPair, String _source, Configuration _shadeConfig) throws ConfigurationException {
        Shade shade = new Shade();
        ArmShade armShade = new ArmShade();
        armShade.setCcyPair(_ccyPair.getCode());
        if (!_source.equals("Rates")) {
            armShade.setShade(_shadeConfig.getAttributeAsFloat("shade"));
        }
        armShade.setOddPip(_shadeConfig.getAttributeAsInteger("oddPip"));
        shade.setUniqueId(Long.toString((long) (Math.random() * Long.MAX_VALUE)));
        shade.setArmShade(armShade);
        shade.setValid(true);
        return shade;
    }

    private PriceConfig parsePriceConfig(CcyPair ccyPair, String _source, Configuration priceConfigConfig) throws ConfigurationException  {
        PriceConfig priceConfig = new PriceConfig();
        {
            // The ticksize attribute is a decimal exponent, not a size: a value of 4 gives 10^-4 =
            // 0.0001. This derived value is reused as the rounding ticks, the spot rounding and
            // the spread unit for ladder rungs.
            double ticksize = Math.pow(10d, -priceConfigConfig.getAttributeAsInteger("ticksize"));
            int displayDecimals = priceConfigConfig.getAttributeAsInteger("displayDecimals");
            int forwardTicksize = priceConfigConfig.getAttributeAsInteger("fwdticksize");
            int forwardDecimals = priceConfigConfig.getAttributeAsInteger("fwdpointdecimals");

            Configuration[] ladders = priceConfigConfig.getChildren("ladderGroup");
            // Stays null, not an empty array, when the price config has no ladderGroup children.
            LadderGroup[] ladderGroups = null;
            if (ladders.length > 0) {
                ladderGroups = new LadderGroup[ladders.length];
                for (int j = 0; j < ladders.length; ++j) {
                    ladderGroups[j] = parseLadderGroup(ladders[j], ticksize);
                }
            }
            CrossConfig crossConfig = null;
            if (_source.equals("Cross")) {
                Configuration crossTag = priceConfigConfig.getChild("cross");
                CcyPair ccyPair1 = CcyPair.createCcyPair(crossTag.getAttribute("ccyPair1"));
                CcyPair ccyPair2 = CcyPair.createCcyPair(crossTag.getAttribute("ccyPair2"));
                double percentage = crossTag.getAttributeAsFloat("percentage");
                double adjustment = crossTag.getAttributeAsFloat("adjustment");
                boolean invertSource1;
                // Two shapes are accepted. In the first, the target's base matches ccyPair1's
                // base, its quote matches ccyPair2's quote, and ccyPair1's quote equals ccyPair2's
                // base; for example EURJPY from EURUSD and USDJPY gives false. In the second, the
                // target's quote matches ccyPair2's base, and the two sources share their quoted
                // currency; for example EURJPY from EURUSD and JPYUSD gives true. Any other
                // combination throws a ConfigurationException.
                if (ccyPair.getBaseCcy().equals(ccyPair1.getBaseCcy())
                        && ccyPair.getQuotedCcy().equals(ccyPair2.getQuotedCcy())
                        && ccyPair1.getQuotedCcy().equals(ccyPair2.getBaseCcy())) {
                    invertSource1 = false;
                } else if (ccyPair.getBaseCcy().equals(ccyPair1.getBaseCcy())
                        && ccyPair.getQuotedCcy().equals(ccyPair2.getBaseCcy())
                        && ccyPair1.getQuotedCcy().equals(ccyPair2.getQuotedCcy())) {
                    invertSource1 = true;
                } else {
                    throw new ConfigurationException("Invalid cross (ccyPair: "
                            + ccyPair + ", ccyPair1: " + ccyPair1 + ", ccyPair2: "
                            + ccyPair2 + ")");
                }
                crossConfig = new CrossConfig(ccyPair.getCode(), "SOURCE1",
                        ccyPair1.getCode(), "SOURCE2",
                        ccyPair2.getCode(), invertSource1, percentage, adjustment);
            }
            // USDCAD and CADUSD settle one business day ahead, and all other pairs two. The count
            // skips weekends only, so a Friday business date gives Tuesday for two days and Monday
            // for one.
            int spotDays = ccyPair.getCode().equals("USDCAD") || ccyPair.getCode().equals("CADUSD") ? 1 : 2;
            FinDate valueDate = SystemDate.getInstance().getBusinessDate().addBusinessDays(spotDays, HolidayCalendar.NO_HOLIDAYS_ONLY_WEEKENDS);
            priceConfig.setUniqueId(Long.toString((long) (Math.random() * Long.MAX_VALUE)));
            priceConfig.setCcyConfig(new CcyConfig(0, ccyPair.getCode(), "MOCK", valueDate.format(), _source,
                    "MOCKUSER", true, 0, ticksize, ticksize, displayDecimals, 0, 0, false, ladderGroups, crossConfig));
            priceConfig.getCcyConfig().setRoundingTicks(ticksize);
            priceConfig.setSpotRounding(ticksize);
            priceConfig.setFwdTicksize(forwardTicksize);
            priceConfig.setFwdDecimals(forwardDecimals);
            priceConfig.setReflexDealer("FT_PWO");
            priceConfig.setValid(true);

            // The isEfp attribute defaults to false when absent, so the exchange, coreCcyPair,
            // shortCode and contractSize attributes are required only when it is true.
            boolean isEfp = priceConfigConfig.getAttributeAsBoolean("isEfp", false);
            if (isEfp) {
                EfpConfig efpConfig = new EfpConfig();
                priceConfig.setEfpConfig(efpConfig);
                efpConfig.setContractCcyPair(ccyPair);
                efpConfig.setExchange(priceConfigConfig.getAttribute("exchange"));
                String coreCcyPairStr = priceConfigConfig.getAttribute("coreCcyPair");
                CcyPair coreCcyPair = CcyPair.createCcyPair(coreCcyPairStr);
                efpConfig.setUnderlyingCcyPair(coreCcyPair);
                String shortCode = priceConfigConfig.getAttribute("shortCode");
                efpConfig.setExchangeContractCode(shortCode);
                // The same shortCode value is used as both the exchange contract code and the
                // future code.
                efpConfig.setFutureCode(shortCode);
                efpConfig.setContractSize(Double.parseDouble(priceConfigConfig.getAttribute("contractSize")));
            }
        }
        return priceConfig;
    }

    /**
     * Wraps all rung children in a single SubLadder named after the group. Example with ticksize
     * 0.0001 and a rung of amountInMio 1.5, minSpread 2 and maxSpread 5: amount 1,500,000, min
     * spread 0.0002 and max spread 0.0005.
     */
    private LadderGroup parseLadderGroup(Configuration _config, double ticksize) throws ConfigurationException {
        String groupName = _config.getAttribute("name");
        Configuration[] ladderRungs = _config.getChildren("rung");
        LadderRung[] rungArray = new LadderRung[ladderRungs.length];
        for (int k = 0; k < ladderRungs.length; ++k) {
            double amount = ladderRungs[k].getAttributeAsFloat("amountInMio") * 1000000d;
            double minSpread = ladderRungs[k].getAttributeAsFloat("minSpread") * ticksize;
            double maxSpread = ladderRungs[k].getAttributeAsFloat("maxSpread") * ticksize;
            boolean core = ladderRungs[k].getAttributeAsBoolean("core");
            rungArray[k] = new LadderRung(amount, minSpread, maxSpread, "BOOK", true, core);
        }
        SubLadder _subLadder = new SubLadder(groupName, "DEFAULT", true, false, null,
                null, null, 0, new LadderAlert[0], rungArray);
        LadderGroup ladderGroup = new LadderGroup(groupName, 0, true, 0, new SubLadder[]{_subLadder});
        return ladderGroup;
    }


    //---------------------------------------------------------
    //    Methods required by the interface
    //----------------------------------------------------------
    public synchronized RateComponents getCurrentRateComponentsWithoutInterestConfigs(CcyPair _ccyPair) {
        // Both single-argument overloads pass false, so their results match the two-argument form
        // called with false.
        return getCurrentRateComponents(_ccyPair, false);
    }

    public synchronized RateComponents getCurrentRateComponents(CcyPair _ccyPair) {
        return getCurrentRateComponents(_ccyPair, false);
    }

    /**
     * Returns the stored instance, not a copy, and sets its parent components from the dependency
     * calculator on every call. A parent link set earlier, for example by putPriceConfig for an
     * EFP pair, is therefore replaced here. It throws a RuntimeException if the pair, or any
     * parent the calculator reports, has no entry in the map.
     */
    public synchronized RateComponents getCurrentRateComponents(CcyPair _ccyPair, boolean withInterestConfigs) {
        RateComponents rateComponents = null;
        rateComponents = (RateComponents) rateComponentsByCcyPair.get(_ccyPair);
        if (rateComponents == null) {
            throw new RuntimeException("Rate components for " + _ccyPair + " not found");
        }
        CcyPair[] parentCcyPairs = getParentCcyPairs(_ccyPair);
        RateComponents[] parentRateComponents = new RateComponents[parentCcyPairs.length];
        for (int i = 0; i < parentRateComponents.length; i++) {
            parentRateComponents[i] = (RateComponents) rateComponentsByCcyPair.get(parentCcyPairs[i]);
            if (parentRateComponents[i] == null) {
                throw new RuntimeException("Rate components for " + parentCcyPairs[i] + " not found");
            }
        }
        rateComponents.setParentRateComponents(parentRateComponents);
        return rateComponents;
    }

    public synchronized CcyPair[] getCcyPairs() {
        // Returns a new array of the map's current keys, in HashMap iteration order.
        return (CcyPair[]) rateComponentsByCcyPair.keySet().toArray(new CcyPair[0]);
    }

    public boolean hasPriceConfig(CcyPair ccyPair) {
        return rateComponentsByCcyPair.containsKey(ccyPair);
    }

    public PriceConfig getPriceConfig(CcyPair _ccyPair) {
        // Throws the same RuntimeException as getCurrentRateComponents when the pair is not
        // configured. Use hasPriceConfig to test for the pair first.
        return getCurrentRateComponents(_ccyPair).getPriceConfig();
    }

    public PriceConfigId[] getPriceConfigIds() {
        return new PriceConfigId[0];
    }

    public CcyPair[] comparePriceConfigIds(PriceConfigId[] ids) {
        return new CcyPair[0];
    }

    /**
     * Replaces the base spot rate only for a pair already in the map, and throws an
     * IllegalArgumentException for any other pair. The damped rate created in configure keeps
     * pointing at the old spot rate.
     */
    public void putBaseSpotRate(BaseSpotRate _baseSpotRate) {
        RateComponents rateComponents = (RateComponents) rateComponentsByCcyPair.get(_baseSpotRate.getCcyPair());
        if (rateComponents == null) {
            throw new IllegalArgumentException("Mock is not configured for " + _baseSpotRate.getCcyPair());
        }
        rateComponents.setBaseSpotRate(_baseSpotRate);
    }

    public void putDampedSpotRate(DampedSpotRate dampedSpotRate) {

    }

    public void putSwapPoints(SwapPoints swapPoints) {

    }

    public void putShade(Shade _shade) {

    }

    public void putPosition(Position position) {
    }


    public void suspendPricing() {

    }

    /**
     * Rebuilds the calculator from the current priceConfigs array. Before configure, that array is
     * null.
     */
    public void resumePricing() {
        dependencyCalculator = DependencyCalculator.create(priceConfigs);
    }

    /**
     * Requires a built calculator, so it throws a NullPointerException if called before configure.
     */
    public CcyPair[] getDependentCcyPairs(CcyPair _ccyPair) {
        return dependencyCalculator.getDependentCcyPairs(_ccyPair);
    }

    public CcyPair[] getParentCcyPairs(CcyPair _ccyPair) {
        return dependencyCalculator.getParentCcyPairs(_ccyPair);
    }

    /**
     * Returns null for every currency. Configured positions can only be reached through the
     * RateComponents returned for a pair.
     */
    public Position getPosition(Ccy _ccy) {
        return null;
    }

    public boolean isPricingSuspended() {
        return false;
    }

    public void rebuildDependencies() {
    }

    /**
     * Registers each new config first, then appends all of them after the existing priceConfigs
     * and rebuilds the calculator. For example, 3 existing configs plus 2 new ones give an array
     * of 5. Configs already present for the same pair are kept in the array. Within one batch, an
     * EFP's underlying pair must appear earlier in the array to be linked as its parent by
     * putPriceConfig.
     */
    public synchronized void putPriceConfigs(PriceConfig[] _priceConfigs) {
        for (int i = 0; i < _priceConfigs.length; ++i) {
            putPriceConfig(_priceConfigs[i]);
        }
        PriceConfig[] newPriceConfig = new PriceConfig[priceConfigs.length + _priceConfigs.length];
        System.arraycopy(priceConfigs, 0, newPriceConfig, 0, priceConfigs.length);
        System.arraycopy(_priceConfigs, 0, newPriceConfig, priceConfigs.length, _priceConfigs.length);
        priceConfigs = newPriceConfig;
        dependencyCalculator = DependencyCalculator.create(priceConfigs);
    }

    public synchronized void clear() {
    }

    public void clearVolatileRateComponets() {

    }

    /**
     * Replaces any existing entry for the pair with components that carry only this price config,
     * with no spot rate, shade or positions. It does not add to priceConfigs or rebuild the
     * calculator, so the pair's dependencies stay as the calculator last saw them.
     */
    public synchronized void putPriceConfig(PriceConfig _priceConfig) {
        RateComponents rateComponents = new RateComponents(_priceConfig.getCcyPair(), false);
        rateComponents.setPriceConfig(_priceConfig);
        if (_priceConfig.isEfp()) {
            // The underlying pair is linked as the sole parent only if it is already in the map at
            // this moment.
            RateComponents undRateComponents = (RateComponents) rateComponentsByCcyPair.get(_priceConfig.getEfpConfig().getUnderlyingCcyPair());
            if (undRateComponents != null) {
                rateComponents.setParentRateComponents(new RateComponents[]{undRateComponents});
            }
        }
        rateComponentsByCcyPair.put(_priceConfig.getCcyPair(), rateComponents);
    }

    public void putInterestCcyLimitsConfig(CcyLimitInterestConfig _ccyLimitInterestConfig) {

    }

    public void putInterestCcyPairConfig(CcyPairInterestConfig _ccyPairInterestConfig) {

    }

    public InterestCcyPairKey[] getInterestCcyPairKeys() {
        return new InterestCcyPairKey[0];
    }

    public InterestCcyKey[] getInterestCcyKeys() {
        return new InterestCcyKey[0];
    }

    public CcyPairInterestConfig getInterestCcyPairConfig(InterestCcyPairKey _interestCcyPairKey) {
        return null;
    }

    public CcyLimitInterestConfig getInterestCcyLimitsConfig(InterestCcyKey _interestCcyKey) {
        return null;
    }

    public DampedSpotRate getDampedSpotRate(CcyPair ccyPair) {
        return null;
    }

    public boolean hasDampedSpotRate(CcyPair ccyPair) {
        return false;
    }

    public void removeDampedSpotRate(CcyPair ccyPair) {

    }

    public void invalidateDependencies() {

    }
}
