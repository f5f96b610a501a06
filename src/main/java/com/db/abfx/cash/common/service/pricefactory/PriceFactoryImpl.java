/*
 * Builds Price objects for spot, outright and swap products and carries them through to priced
 * trade quotes. Each create method makes a Price, fills it through snapshotRatesData with rate
 * components, spot and forward liquidity, a quote set and the client's extra decimals, and then
 * attaches legs holding the requested amounts. validatePrice fills value dates and the swap spot
 * amount, and the setXxxUntradable methods then clear tradability on liquidity, zero-amount or
 * holiday grounds. getLatestPriceForTrade rebuilds a price for an existing trade, either through
 * the spot and forward pricers and spreaders or from an interest rung stack. Extra decimals are
 * cached per currency pair for one client at a time, under clientLock.
 */
package com.db.abfx.cash.common.service.pricefactory;

import com.db.abfx.cash.common.domain.Price;
import com.db.abfx.cash.common.domain.PriceConfig;
import com.db.abfx.cash.common.domain.PriceLeg;
import com.db.abfx.cash.common.domain.Product;
import com.db.abfx.cash.common.domain.RateComponents;
import com.db.abfx.cash.common.domain.interestapi.CcyPairInterestConfig;
import com.db.abfx.cash.common.domain.interestapi.ClientInterestConfig;
import com.db.abfx.cash.common.domain.interestapi.InterestApiRung;
import com.db.abfx.cash.common.domain.interestapi.InterestStack;
import com.db.abfx.cash.common.domain.liquidity.FwdLiquidity;
import com.db.abfx.cash.common.domain.liquidity.SpotLiquidity;
import com.db.abfx.cash.common.domain.spread.ClientProfile;
import com.db.abfx.cash.common.domain.spread.SpotCcyPairSalesSpread;
import com.db.abfx.cash.common.domain.spread.SpotSalesSpread;
import com.db.abfx.cash.common.domain.spread.SpotSalesSpreadGroup;
import com.db.abfx.cash.common.domain.trade.Trade;
import com.db.abfx.cash.common.domain.trade.TradeSource;
import com.db.abfx.cash.common.service.client.ClientProfileRepository;
import com.db.abfx.cash.common.service.efp.EfpCharger;
import com.db.abfx.cash.common.service.fwdcomponentsrepository.FwdComponentsRepository;
import com.db.abfx.cash.common.service.fwdpricer.FwdPricer;
import com.db.abfx.cash.common.service.interestapi.ClientInterestConfigRepository;
import com.db.abfx.cash.common.service.liquidity.FwdLiquidityCalculator;
import com.db.abfx.cash.common.service.liquidity.FwdLiquidityUsage;
import com.db.abfx.cash.common.service.liquidity.SpotLiquidityCalculator;
import com.db.abfx.cash.common.service.liquidity.SpotLiquidityUsage;
import com.db.abfx.cash.common.service.quote.InterestConfigRepository;
import com.db.abfx.cash.common.service.quote.RateComponentsRepository;
import com.db.abfx.cash.common.service.spotpricer.DecimalPricingSwitcher;
import com.db.abfx.cash.common.service.spotpricer.SpotPricer;
import com.db.abfx.cash.common.service.spread.FwdSalesSpreader;
import com.db.abfx.cash.common.service.spread.SpotSalesSpreadGroupRepository;
import com.db.abfx.cash.common.service.spread.SpotSalesSpreadRepository;
import com.db.abfx.cash.common.service.spread.SpotSalesSpreader;
import com.db.fxit.fxplusimpl.pricing.DefaultMaturityDate;
import com.db.fxplus.entity.manager.StaticDataRepository;
import com.db.fxplus.pricing.MaturityDate;
import com.db.fxplus.pricing.Tenors;
import com.db.fxplus.pricing.quote.CcyData;
import com.db.fxplus.pricing.quote.FwdQuote;
import com.db.fxplus.pricing.quote.QuoteLeg;
import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.reflex.damping.DampedSpotRateCalculator;
import com.db.reflex.interestapi.InterestRung;
import com.db.reflex.interestapi.pricing.InterestPricer;
import com.db.tradingplus.common.domain.Ccy;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.FinDate;
import com.db.tradingplus.common.domain.MarketSide;
import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.common.system.Registry;
import com.db.tradingplus.common.util.Utilities;
import com.db.tradingplus.server.services.profiler.Profiler;

import edu.emory.mathcs.backport.java.util.concurrent.ConcurrentHashMap;
import edu.emory.mathcs.backport.java.util.concurrent.locks.ReentrantLock;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import ratesapi.fx.common.services.discountfactorrepository.DiscountFactorRepository;
import ratesapi.fx.common.services.discountfactorrepository.DiscountFactors;
import ratesapi.fx.common.services.price.PriceRepository;
import com.db.abfx.cash.common.service.spotpricer.RateComponentsWrapper;

/**
 * This class is intended to be a factory class for creating Prices.
 */
public class PriceFactoryImpl implements PriceFactory {
    /**
     * <p>Logger.</p>
     */
    private static final Log log = LogFactory.getLog(PriceFactoryImpl.class);


    /**
     * Looked up once in the constructor and used by isHoliday to read price configs;
     * snapshotRatesData and createInterestApiPrice look the same registry name up again at call
     * time.
     */
    private RateComponentsRepository rateComponentsRepository;
    /**
     * Used by getMidSpot to price a mid for legs that have none yet;
     * getLatestAdvertizedPriceForTrade uses its own local lookup instead of this field.
     */
    private SpotPricer spotPricer;

    // caching of extra decimals from spot sales spread, reset when the client changes
    private ReentrantLock clientLock = new ReentrantLock();
    /**
     * Client whose spread data and per-pair extra decimals are currently cached; null until the
     * first getExtraDecimals call, so that first call always loads.
     */
    private ClientPK clientPK = null;
    /**
     * Tier 1 spread groups of clientPK, passed together with spotSalesSpread to each per-pair
     * spread lookup.
     */
    private SpotSalesSpreadGroup[] spreadGroups = null;
    private SpotSalesSpread spotSalesSpread = null;
    /**
     * Maps a ccy pair code to an Integer count of extra decimals for clientPK; emptied whenever
     * getExtraDecimals sees a different client.
     */
    private Map extraDecimalsByCcyPair = new ConcurrentHashMap();

    /**
     * Both services are resolved here, so they must already be registered in the Registry when
     * this factory is built.
     */
    public PriceFactoryImpl() {
        rateComponentsRepository = (RateComponentsRepository) Registry.getInstance().lookup("RateComponentsRepository");
        spotPricer = (SpotPricer) Registry.getInstance().lookup("SpotPricer");
    }

    /**
     * Core prices use the base currency as amount currency and the same client for pricing and
     * liquidity usage; the spot leg amount is zero.
     */
    public Price createCoreSpotPrice(CcyPair ccyPair, ClientPK clientPK) {
        Price price = createCorePrice(ccyPair, clientPK, Product.SPOT);
        price.setSpotLeg(createPriceLeg(0));
        return price;
    }

    /**
     * Both legs start at amount zero; the caller sets the outright leg's tenor or value date
     * before validatePrice resolves it.
     */
    public Price createCoreOutrightPrice(CcyPair ccyPair, ClientPK clientPK) {
        Price price = createCorePrice(ccyPair, clientPK, Product.OUTRIGHT);
        price.setSpotLeg(createPriceLeg(0));
        price.setOutrightLeg(createPriceLeg(0));
        return price;
    }

    /**
     * The spot leg amount set here is replaced by adjustSpotLegForSwap when validatePrice runs on
     * the swap.
     */
    public Price createCoreSwapPrice(CcyPair ccyPair, ClientPK clientPK) {
        Price price = createCorePrice(ccyPair, clientPK, Product.SWAP);
        price.setSpotLeg(createPriceLeg(0));
        price.setNearSwapLeg(createPriceLeg(0));
        price.setFarSwapLeg(createPriceLeg(0));
        return price;
    }

    /**
     * Uses the supplied rate components instead of a fresh repository snapshot, takes the pair
     * from them, prices in the base currency with a zero spot amount, and the same client serves
     * pricing and liquidity usage. The timer is stopped in finally, so a failed build is still
     * timed.
     */
    public Price createLadderedSpotPrice(RateComponents rateComponents, ClientPK clientPK) {
        Date startTime = Profiler.getInstance().startTimer();
        try {
            Price price = createLadderedPrice(rateComponents.getCcyPair(), clientPK, clientPK, rateComponents.getCcyPair().getBaseCcy(), Product.SPOT, rateComponents);
            price.setSpotLeg(createPriceLeg(0));
            return price;
        } finally {
            Profiler.getInstance().stopTimer("Pricing", "Create spot price for orders", startTime);
        }
    }

    /**
     * The amount is in amountCcy, which createLadderedPrice requires to be the pair's base or
     * quoted currency, otherwise it throws before any snapshot is taken.
     */
    public Price createLadderedSpotPrice(CcyPair ccyPair, ClientPK clientPK, Ccy amountCcy, double amount) {
        Date startTime = Profiler.getInstance().startTimer();
        try {
            Price price = createLadderedPrice(ccyPair, clientPK, amountCcy, Product.SPOT);
            price.setSpotLeg(createPriceLeg(amount));
            return price;
        } finally {
            Profiler.getInstance().stopTimer("Pricing", "Create spot price", startTime);
        }
    }

    /**
     * The spot and outright legs get the same amount, so the spot leg stands for the spot risk of
     * the outright.
     */
    public Price createLadderedOutrightPrice(CcyPair ccyPair, ClientPK clientPK, Ccy amountCcy, double amount) {
        Date startTime = Profiler.getInstance().startTimer();
        try {
            Price price = createLadderedPrice(ccyPair, clientPK, amountCcy, Product.OUTRIGHT);
            price.setSpotLeg(createPriceLeg(amount));
            price.setOutrightLeg(createPriceLeg(amount));
            return price;
        } finally {
            Profiler.getInstance().stopTimer("Pricing", "Create outright price", startTime);
        }
    }

    /**
     * Separates the client the price is built for from the client stored as liquidity usage
     * client; the product is OUTRIGHT with equal spot and outright amounts.
     */
    public Price createLadderedPriceForOptions(CcyPair ccyPair, ClientPK clientPK, ClientPK liquidityUsageClientPK, Ccy amountCcy, double amount) {
        Date startTime = Profiler.getInstance().startTimer();
        try {
            Price price = createLadderedPrice(ccyPair, clientPK, liquidityUsageClientPK, amountCcy, Product.OUTRIGHT, null);
            price.setSpotLeg(createPriceLeg(amount));
            price.setOutrightLeg(createPriceLeg(amount));
            return price;
        } finally {
            Profiler.getInstance().stopTimer("Pricing", "Create outright price for Options", startTime);
        }
    }

    /**
     * The spot leg starts with the near amount; validatePrice later replaces it through
     * adjustSpotLegForSwap.
     */
    public Price createLadderedSwapPrice(CcyPair ccyPair, ClientPK clientPK, Ccy amountCcy, double nearAmount, double farAmount) {
        Date startTime = Profiler.getInstance().startTimer();
        try {
            Price price = createLadderedPrice(ccyPair, clientPK, amountCcy, Product.SWAP);
            price.setSpotLeg(createPriceLeg(nearAmount));
            price.setNearSwapLeg(createPriceLeg(nearAmount));
            price.setFarSwapLeg(createPriceLeg(farAmount));
            return price;
        } finally {
            Profiler.getInstance().stopTimer("Pricing", "Create swap price", startTime);
        }
    }

    /**
     * Invalid prices are left untouched. Spot and outright compare the leg amount with the
     * available liquidity converted into the amount currency and stay tradeable when
     * Utilities.compare returns zero or less; every other product asks the forward and spot
     * liquidity usage services. A breach clears both sides, not only the side that was checked.
     */
    public void setLiquidityBreachUntradable(Price price, MarketSide marketSide) {
        if (!price.isValid()) return;

        Product product = price.getProduct();

        boolean tradeable = false;
        if (product == Product.SPOT || product == Product.OUTRIGHT) {
            // An outright is measured by its outright leg amount, a spot by its spot leg amount.
            double amount = product == Product.SPOT ? price.getSpotLeg().getAmount() : price.getOutrightLeg().getAmount();
            double availableLiquidity = getAvailableLiquidity(price, marketSide);
            if (Utilities.compare(amount, availableLiquidity) <= 0)
                tradeable = true;
        } else {
            SpotLiquidityUsage spotLiquidityUsage = (SpotLiquidityUsage) Registry.getInstance().lookup("SpotLiquidityUsage");
            FwdLiquidityUsage fwdLiquidityUsage = (FwdLiquidityUsage) Registry.getInstance().lookup("FwdLiquidityUsage");
            // With &&, the spot usage service is not consulted once the forward check fails; both
            // must agree for the price to stay tradeable.
            if (fwdLiquidityUsage.canUseLiquidity(price, marketSide) && spotLiquidityUsage.canUseLiquidity(price, marketSide))
                tradeable = true;
        }

        if (!tradeable) {
            price.setTradable(false, MarketSide.BID);
            price.setTradable(false, MarketSide.ASK);
        }
    }

    /**
     * Liquidity figures come from the snapshots in base currency. For an outright the smaller of
     * spot and forward liquidity on the outright value date applies, e.g. spot 5,000,000 and
     * forward 3,000,000 give 3,000,000.
     */
    private double getAvailableLiquidity(Price price, MarketSide marketSide) {
        // get available liquidity in base ccy
        double liquidityAvailable;
        if (price.getProduct() == Product.SPOT) {
            liquidityAvailable = price.getSpotLiquidity().getLiquidityAvailable(marketSide);
        } else if (price.getProduct() == Product.OUTRIGHT) {
            liquidityAvailable = Math.min(
                    price.getSpotLiquidity().getLiquidityAvailable(marketSide),
                    price.getFwdLiquidity().getLiquidityAvailable(marketSide, price.getOutrightLeg().getValueDate())
            );
        } else if (price.getProduct() == Product.SWAP) {
            liquidityAvailable = price.getFwdLiquidity().getLiquidityAvailable(marketSide, price.getOutrightLeg().getValueDate());
        } else {
            // Only SPOT, OUTRIGHT and SWAP are handled; any other product throws.
            throw new RuntimeException("Unknown product: " + price.getProduct());
        }

        // convert liquidity to amount ccy
        return convertLiquidityToAmountCurrency(liquidityAvailable, price);
    }

    /**
     * A base-currency amount is returned unchanged. Otherwise it is multiplied by the mid spot and
     * passed to Utilities.roundDown with the amount currency's decimals from the price config;
     * e.g. 1,000,000 base at mid 1.25 gives 1,250,000 in the quoted currency.
     */
    private double convertLiquidityToAmountCurrency(double availableLiquidity, Price price) {
        if (!price.getCcyPair().getBaseCcy().equals(price.getAmountCcy())) {
            availableLiquidity = availableLiquidity * getMidSpot(price);
            availableLiquidity = Utilities.roundDown(
                    availableLiquidity,
                    price.getRateComponents().getPriceConfig().getAmountDecimals(price.getAmountCcy())
            );
        }
        return availableLiquidity;
    }

    /**
     * A NaN mid on the spot leg means the leg has not been priced yet, so the spot pricer derives
     * a mid for the core price instead.
     */
    private double getMidSpot(Price price) {
        double midSpot;
        if (Double.isNaN(price.getSpotLeg().getMidSpot())) {
            midSpot = spotPricer.getMidSpotForCorePrice(price);
        } else {
            midSpot = price.getSpotLeg().getMidSpot();
        }
        return midSpot;
    }

    /**
     * Invalid prices are skipped. A swap is judged by the smaller of its near and far amounts, and
     * any other product keeps amount 0 and is therefore marked untradable. Unlike the liquidity
     * check, only the given side is cleared.
     */
    public void setZeroAmountUntradable(Price price, MarketSide marketSide) {
        if (!price.isValid()) return;

        double amount = 0;
        if (price.getProduct() == Product.SPOT) {
            amount = price.getSpotLeg().getAmount();
        } else if (price.getProduct() == Product.OUTRIGHT) {
            amount = price.getOutrightLeg().getAmount();
        } else if (price.getProduct() == Product.SWAP){
            amount = Math.min(price.getNearSwapLeg().getAmount(), price.getFarSwapLeg().getAmount());
        }
        // the amount itself is left as it is, only a rounded copy is checked
        BigDecimal bigDecimal = new BigDecimal(amount).setScale(
                price.getAmountDecimals(price.getAmountCcy()), BigDecimal.ROUND_FLOOR);

        // set amount of zero to untradable
        if (bigDecimal.signum() == 0) {
            price.setTradable(false, marketSide);
        }
    }

    /**
     * Does not check validity first. Spot is always left tradeable; an outright is checked on its
     * outright value date, a swap on its near then its far value date. The leg value dates must
     * already be resolved, so this belongs after validatePrice.
     */
    public void setHolidaysUntradable(Price price) {
        Product product = price.getProduct();

        boolean tradeable = true;
        if (product == Product.OUTRIGHT) {
            if (isHoliday(price.getCcyPair(), price.getOutrightLeg().getValueDate()))
                tradeable = false;
        } else if (product == Product.SWAP) {
            if (isHoliday(price.getCcyPair(), price.getNearSwapLeg().getValueDate()))
                tradeable = false;
            else if (isHoliday(price.getCcyPair(), price.getFarSwapLeg().getValueDate()))
                tradeable = false;
        } else if (product != Product.SPOT) {
            // Products other than SPOT, OUTRIGHT and SWAP throw.
            throw new RuntimeException("Unknown product: " + product);
        }

        if (!tradeable) {
            price.setTradable(false, MarketSide.BID);
            price.setTradable(false, MarketSide.ASK);
        }

    }

    /**
     * A date is a holiday when it is a holiday for either currency of the pair. Missing currency
     * data throws rather than treating the date as a business day.
     */
    private boolean isHoliday(CcyPair ccyPair, FinDate date) {
        // ccyData does not have EFP configs, we have to get the underlying ccy pair
        PriceConfig priceConfig = rateComponentsRepository.getPriceConfig(ccyPair);
        // An EFP pair is swapped for its underlying pair before the currency data lookup.
        if (priceConfig.isEfp()) ccyPair = priceConfig.getEfpConfig().getUnderlyingCcyPair();

        StaticDataRepository staticDataRepository = (StaticDataRepository) Registry.getInstance().lookup("StaticDataManager");

        CcyData baseData = staticDataRepository.getCcyData(ccyPair.getBaseCcy().getCode());
        if (baseData == null)
            throw new RuntimeException("There is no config for currency: " + ccyPair.getBaseCcy().getCode());

        CcyData quoteData = staticDataRepository.getCcyData(ccyPair.getQuotedCcy().getCode());
        if (quoteData == null)
            throw new RuntimeException("There is no config for currency: " + ccyPair.getQuotedCcy().getCode());

        return baseData.isHoliday(date) || quoteData.isHoliday(date);
    }

    /**
     Validates a Price object and if required, populate missing fields. For example:
     - spot leg valueDate is set
     - for outright and swap, tenor is resolved into valueDate
     - for swaps the spot leg amount and the spot side used by the legs are set

     @param price The price that needs validation

     @return true if valid, false otherwise.
     */
    public boolean validatePrice(Price price) {
        // A price that is already invalid returns false before any date is set. Every exit,
        // including the early returns, stops the profiler timer in finally.
        Date startTime = Profiler.getInstance().startTimer();
        try {
        if (!price.isValid()) {
            return false;
        }

        // Must come before resolveTenor, because a leg with tenor "SPOT" copies this date.
        price.getSpotLeg().setValueDate(price.getRateComponents().getPriceConfig().getSpotDate());

        if (price.getProduct() == Product.OUTRIGHT) {
            // resolve based on tenor
            resolveTenor(price, price.getOutrightLeg());
        } else if (price.getProduct() == Product.SWAP) {
            // resolve near far tenor
            resolveTenor(price, price.getNearSwapLeg());
            // Both legs are resolved even if the near one fails; a failure on either leg makes the
            // check below return false.
            resolveTenor(price, price.getFarSwapLeg());

            // Stops before adjustSpotLegForSwap, which needs resolved value dates and queries
            // discount factors.
            if (!price.isValid())
                return false;

            // Also sets the round-swap flag that is read just below.
            adjustSpotLegForSwap(price);

            // if the pips are not from same spot side, change the target spot amount to reflect this
            boolean sameSide;
            // A round swap uses the same spot side only for yen trades. Other swaps use it when
            // near is smaller than far, e.g. near 1,000,000 and far 3,000,000 keep the side, while
            // near 3,000,000 and far 1,000,000 flag all three legs as using the opposite spot
            // side.
            if (price.isRoundSwap())
                sameSide = price.isYenTrade();
            else {
                sameSide = price.getNearSwapLeg().getAmount() < price.getFarSwapLeg().getAmount();
            }

            price.getSpotLeg().setUsingOppositeSpotSide(!sameSide);
            price.getNearSwapLeg().setUsingOppositeSpotSide(!sameSide);
            price.getFarSwapLeg().setUsingOppositeSpotSide(!sameSide);
        }
        // The result reflects any setInvalid from tenor resolution, including the EFP IMM rule.
        return price.isValid();
        } finally {
            Profiler.getInstance().stopTimer("Pricing", "Validate price", startTime);
        }
    }

    /**
     * Legs given by value date instead of tenor are left as they are. Other tenors map through the
     * quote set's maturity date, converted into a GMT FinDate. validatePrice only gets here for
     * valid prices, and snapshotRatesData marks a non-spot price invalid whenever it stores no
     * quote set.
     */
    private void resolveTenor(Price price, PriceLeg leg) {
        if (!leg.isTenorSpecified()) return;

        if (leg.getTenor().equals("SPOT")) {
            leg.setValueDate(price.getSpotLeg().getValueDate());
        } else {
            MaturityDate maturityDate = price.getQuoteSet().getMaturityDateFromTenorId(leg.getTenor());
            if (maturityDate == null) {
                // The leg keeps its previous value date; the invalid flag is what stops later
                // steps.
                price.setInvalid("cannot resolve tenor");
            } else {
                leg.setValueDate(FinDate.forGmtDate(new Date(maturityDate.getTime())));
            }
        }

        // only allow IMMs for EFPs
        boolean efp = price.getRateComponents().getPriceConfig().isEfp();
        // For EFPs every specified tenor must be listed in Tenors.IMM_DATES, so a "SPOT" tenor is
        // rejected too unless that list holds it, and the check runs even when the tenor was just
        // resolved.
        if (efp) {
            if (!Arrays.asList(Tenors.IMM_DATES).contains(leg.getTenor())) {
                String message = "Non-IMM tenor is not valid for EFPs";
                price.setInvalid(message);
            }
        }
    }

    /**
     * Adjusts the spot leg amount for swap pricing. Round and zero NPV swaps use half of the
     * ask side max spot liquidity, other swaps use the larger of the leg amount difference and that value.
     * @param price
     */
    private void adjustSpotLegForSwap(Price price) {
        PriceLeg nearLeg = price.getNearSwapLeg();
        PriceLeg farLeg = price.getFarSwapLeg();
        final double PERCENT_TOLERANCE = .02;
        final double HALF = .5D;

        // Threshold 10^-(amount decimals + 1): with 2 amount decimals it is 0.001, so legs closer
        // than that count as a round swap.
        double inverseTenToPower = Math.pow(10, -(price.getRateComponents().getPriceConfig().getAmountDecimals(price.getAmountCcy()) + 1));
        price.setRoundSwap(Math.abs(farLeg.getAmount() - nearLeg.getAmount()) < inverseTenToPower);
        if (!price.isRoundSwap()) {
            // Unequal EFP legs throw instead of marking the price invalid.
            if (price.getRateComponents().getPriceConfig().isEfp()) {
                throw new RuntimeException("An EFP Roll must have equal amounts on both legs");
            }
            try {
                DiscountFactorRepository discountFactorRepository = (DiscountFactorRepository)
                        Registry.getInstance().lookup("DiscountFactorRepository");

                DiscountFactors discountFactors = discountFactorRepository.getDiscountFactors(price.getAmountCcy().getCode());
                String nearTenor = nearLeg.isTenorSpecified() ? nearLeg.getTenor() : null;
                String farTenor = farLeg.isTenorSpecified() ? farLeg.getTenor() : null;

                // The near amount that would make the swap's NPV zero given the far amount, from
                // discount factors of the amount currency; tenors are passed only for legs that
                // specify one.
                double zeroNPV = discountFactors.getZeroNpvNearAmountFromFar
                        (farLeg.getAmount(), nearLeg.getValueDate().format(), nearTenor, farLeg.getValueDate().format(), farTenor);

                // Within 2% of that amount the swap counts as zero NPV, e.g. zeroNPV 1,000,000
                // allows near amounts within 20,000. A negative zeroNPV gives a negative
                // tolerance, so the flag is then false.
                price.setZeroNpvSwap(Math.abs(nearLeg.getAmount() - zeroNPV) <
                        (zeroNPV * PERCENT_TOLERANCE));

            } catch (Exception caught) {
                // Any failure in the lookup or the NPV calculation is wrapped with the amount
                // currency named; the EFP check above throws outside this try.
                throw new RuntimeException("Failed to get discount factors for " + price.getAmountCcy(), caught);
            }
        }

        // With max ask spot liquidity 10,000,000 the half is 5,000,000. A round or zero-NPV swap
        // gets 5,000,000; near 1,000,000 and far 8,000,000 give max(7,000,000, 5,000,000) =
        // 7,000,000.
        price.getSpotLeg().setAmount(
                (price.isRoundSwap() || price.isZeroNpvSwap()) ?
                        price.getSpotLiquidity().getMaxLiquidity(MarketSide.ASK) * HALF :
                        Math.max(Math.abs(farLeg.getAmount() - nearLeg.getAmount()), price.getSpotLiquidity().getMaxLiquidity(MarketSide.ASK) * HALF)
        );
    }

    /**
     * Passing null makes snapshotRatesData pull current components from the repository. Both sides
     * start tradable, and the later checks can only clear them.
     */
    private Price createCorePrice(CcyPair ccyPair, ClientPK clientPK, Product product) {
        // fail fast checking
        if (ccyPair == null) throw new RuntimeException("ccyPair is null");
        if (clientPK == null) throw new RuntimeException("clientPK is null");

        Price price = new Price();
        price.setCcyPair(ccyPair);
        price.setClientPK(clientPK);
        price.setLiquidityUsageClientPK(clientPK);
        price.setAmountCcy(price.getCcyPair().getBaseCcy());
        price.setTradable(true, MarketSide.BID);
        price.setTradable(true, MarketSide.ASK);
        price.setCorePrice(true);
        price.setProduct(product);
        snapshotRatesData(price, null);
        return price;
    }

    private Price createLadderedPrice(CcyPair ccyPair, ClientPK clientPK, Ccy amountCcy, Product product) {
        return createLadderedPrice(ccyPair, clientPK, clientPK, amountCcy, product, null);
    }

    /**
     * rateComponents may be null, in which case the repository snapshot is used; the caller's
     * components are used unchanged otherwise.
     */
    private Price createLadderedPrice(CcyPair ccyPair, ClientPK clientPK, ClientPK liquidityUsageClientPK, Ccy amountCcy, Product product, RateComponents rateComponents) {
        // fail fast checking
        if (ccyPair == null) throw new RuntimeException("ccyPair is null");
        if (clientPK == null) throw new RuntimeException("clientPK is null");
        if (amountCcy == null) throw new RuntimeException("amountCcy is null");

        // The amount currency must be one side of the pair, e.g. EUR or USD for EURUSD.
        if (!amountCcy.equals(ccyPair.getBaseCcy()) && !amountCcy.equals(ccyPair.getQuotedCcy())) {
            throw new RuntimeException("Amount ccy " + amountCcy + " is not in " + ccyPair);
        }

        Price price = new Price();
        price.setCcyPair(ccyPair);
        price.setAmountCcy(amountCcy);
        price.setClientPK(clientPK);
        price.setLiquidityUsageClientPK(liquidityUsageClientPK);
        price.setTradable(true, MarketSide.BID);
        price.setTradable(true, MarketSide.ASK);
        price.setCorePrice(false);
        price.setProduct(product);
        snapshotRatesData(price, rateComponents);
        return price;
    }

    /**
     * Only the amount is set; the value date and tenor are filled in later by the caller or by
     * validatePrice.
     */
    private PriceLeg createPriceLeg(double amount) {
        PriceLeg priceLeg = new PriceLeg();
        priceLeg.setAmount(amount);
        return priceLeg;
    }

    /**
     * The order matters: rate components and decimals first, then validity, spot liquidity (which
     * receives the whole price), forward liquidity and quote set for non-spot products, and last
     * the client's extra decimals. Later steps only add invalidity reasons; none restore validity.
     */
    private void snapshotRatesData(Price price, RateComponents inRateComponents) {
        // get the snapshot from the rate components repository
        RateComponents rateComponents = inRateComponents;
        if (rateComponents == null) {
            RateComponentsRepository rateComponentsRepository =
                    (RateComponentsRepository) Registry.getInstance().lookup("RateComponentsRepository");
            rateComponents = rateComponentsRepository.getCurrentRateComponentsWithoutInterestConfigs(price.getCcyPair());
        }

        DecimalPricingSwitcher decimalPricingSwitcher = (DecimalPricingSwitcher)
                Registry.getInstance().lookup("DecimalPricingSwitcher");

        // copy snapshot into the price object
        price.setRateComponents(rateComponents);
        // Trader spot decimals come from config only when decimal pricing is off or this runs
        // server side. In every other case the price keeps its existing value and is priced from
        // the client's latest price stack.
        if (!decimalPricingSwitcher.isDecimalPricingEnabled() || decimalPricingSwitcher.isServerSide()) {
            price.setTraderSpotDecimals(rateComponents.getPriceConfig().getSpotDecimals());
        } else {
            price.setPriceStack(((PriceRepository) Registry.getInstance().lookup("PriceRepository"))
                    .findLatestPriceStack(price.getCcyPair(), price.getClientPK().getClientId()));
        }
        price.setSpotTicksize(rateComponents.getPriceConfig().getSpotTicksize());
        price.setReflexSpotRounding(rateComponents.getPriceConfig().getSpotRounding());
        price.setFwdTickSize(rateComponents.getPriceConfig().getFwdTicksize());
        price.setFwdPointsDecimals(rateComponents.getPriceConfig().getFwdDecimals());

        // Validity starts from the rate components; quote set and forward-date checks below can
        // only mark the price invalid.
        price.setValid(rateComponents.isValid());
        if (!price.isValid())
            price.setInvalidityReason("Rate components repository has invalid price");

        // snapshot liquidity
        SpotLiquidityCalculator spotLiquidityCalculator =
                (SpotLiquidityCalculator) Registry.getInstance().lookup("SpotLiquidityCalculator");
        price.setSpotLiquidity(spotLiquidityCalculator.getLiquidity(price));

        // get quote set
        FwdComponentsRepository fwdComponentsRepository =
                (FwdComponentsRepository) Registry.getInstance().lookup("FwdComponentsRepository");

        // Spot prices get neither forward liquidity nor a quote set.
        if (!price.isSpot()) {
            // snapshot fwd liquidity
            FwdLiquidityCalculator fwdLiquidityCalculator =
                    (FwdLiquidityCalculator) Registry.getInstance().lookup("FwdLiquidityCalculator");
            price.setFwdLiquidity(fwdLiquidityCalculator.getLiquidity(price.getClientPK(), price.getCcyPair()));

            CcyPair lookupCcyPair = price.getCcyPair();
            // EFP prices take forward quotes from the underlying pair, matching isHoliday.
            if (rateComponents.getPriceConfig().isEfp()) {
                lookupCcyPair = rateComponents.getPriceConfig().getEfpConfig().getUnderlyingCcyPair();
            }

            if (fwdComponentsRepository.hasQuoteSet(lookupCcyPair)) {
                QuoteSet quoteSet = fwdComponentsRepository.getQuoteSet(lookupCcyPair);

                // Cancellation, termination and missing forwards are checked in that order, and
                // the quote set is stored only when it passes all three.
                if (quoteSet.isCancellation()) {
                    price.setInvalid("FwdComponentsRepository contains cancellation quote set");
                } else if (quoteSet.isTermination()) {
                    price.setInvalid("FwdComponentsRepository contains termination quote set");
                } else if (quoteSet.hasFwds() == false) {
                    price.setInvalid("FwdComponentsRepository contains quote set without forward date");
                } else {
                    price.setQuoteSet(quoteSet);
                }
            } else {
                price.setInvalid("FwdComponentsRepository has no price");
            }

            // Returns at once when the quote set step already made the price invalid.
            validateFwdDatesConsistentWithSpot(price);
        }

        // snapshot extra decimals
        ClientProfileRepository clientProfileRepository =
                (ClientProfileRepository) Registry.getInstance().lookup("ClientProfileRepository");

        // The profile is the pricing client's; getExtraDecimals may reload cached spread data if a
        // different client was seen last.
        ClientProfile clientProfile = clientProfileRepository.findClientProfileByClientPK(price.getClientPK());

        price.setWlcSpreadApplied(clientProfile.isWlcSpreadApplied());
        price.setSalesExtraDecimals(getExtraDecimals(clientProfile, price.getCcyPair()));
        // A WLC profile is a different client, so this second call clears and reloads the per-pair
        // cache inside getExtraDecimals.
        if (clientProfile.isWlcSpreadApplied()) {
            price.setWlcExtraDecimals(getExtraDecimals(clientProfile.getWlcClientProfile(), price.getCcyPair()));
        }
    }

    /**
     * Only valid non-spot prices are checked: the T and O maturities must come before the spot
     * date and SN after it. Tenors absent from the quote set are skipped, and the first failure
     * sets its reason and returns.
     */
    private void validateFwdDatesConsistentWithSpot(Price price) {
        if (!price.isValid() || price.isSpot()) return;
        QuoteSet quoteSet = price.getQuoteSet();
        FinDate spotDate = price.getRateComponents().getPriceConfig().getSpotDate();
        DefaultMaturityDate defaultSpotDate = new DefaultMaturityDate(spotDate.getDate());

        QuoteLeg tLeg = getQuoteByTenor(quoteSet, "T");
        if (tLeg != null) {
            if (tLeg.getMaturityDate().before(defaultSpotDate) == false) {
                price.setInvalid("Value date on tenor T is not before Spot date");
                return;
            }
        }

        QuoteLeg oLeg = getQuoteByTenor(quoteSet, "O");
        if (oLeg != null) {
            if (oLeg.getMaturityDate().before(defaultSpotDate) == false) {
                price.setInvalid("Value date on tenor O is not before Spot date");
                return;
            }
        }

        QuoteLeg snLeg = getQuoteByTenor(quoteSet, "SN");
        if (snLeg != null) {
            if (snLeg.getMaturityDate().after(defaultSpotDate) == false) {
                price.setInvalid("Value date on tenor SN is not after Spot date");
                return;
            }
        }
    }

    /**
     * Searches the forward quotes by tenor first, then the near forwards, and returns the points
     * leg of the first match or null when neither has the tenor.
     */
    private QuoteLeg getQuoteByTenor(QuoteSet set, String tenor) {
        QuoteLeg result = null;
        FwdQuote fwdQuote = set.getFwdByTenor(tenor);
        if (fwdQuote != null) {
            result = fwdQuote.getPointsLeg();
        } else {
            fwdQuote = set.getNearFwdByTenor(tenor);
            if (fwdQuote != null) {
                result = fwdQuote.getPointsLeg();
            }
        }
        return result;
    }

    /**
     * The cached state covers one client at a time. A call for a different client than the last
     * one clears the per-pair cache and reloads that client's sales spread and its tier 1 spread
     * groups. The whole call runs under clientLock, so a pair's value is cached for the client it
     * was computed for.
     */
    public int getExtraDecimals(ClientProfile clientProfile, CcyPair ccyPair) {
        // Everything after lock() runs before the finally unlock, including repository reloads, so
        // concurrent callers wait for each other here.
        try {
            // store in cache by ccy pair
            clientLock.lock();

            ClientPK pk = clientProfile.getClientPK();

            // On the first call clientPK is null, so equals returns false and the data is loaded.
            if (!pk.equals(clientPK)) {
                clientPK = pk;
                // clear cache
                extraDecimalsByCcyPair.clear();

                // reacquire the spotSalesSpread, and spreadGroups
                SpotSalesSpreadRepository spotSalesSpreadRepository =
                        (SpotSalesSpreadRepository) Registry.getInstance().lookup("SpotSalesSpreadRepository");
                // The spread found here supplies the tier 1 group keys read immediately below.
                spotSalesSpread = spotSalesSpreadRepository.findSpotSalesSpreadByClient(clientProfile.getClientPK());
                SpotSalesSpreadGroupRepository spotSalesSpreadGroupRepository =
                        (SpotSalesSpreadGroupRepository) Registry.getInstance().lookup("SpotSalesSpreadGroupRepository");
                spreadGroups = spotSalesSpreadGroupRepository.
                        findSpotSalesSpreadGroupsByIds(spotSalesSpread.getTier1SpreadGroupPKs());
            }

            // A pair's value is computed once per cached client and reused until the client
            // changes.
            Integer extraDecimals = (Integer) extraDecimalsByCcyPair.get(ccyPair.getCode());
            if (extraDecimals == null) {
                SpotCcyPairSalesSpread spotCcyPairSalesSpread = spotSalesSpread.findCcyPairSalesSpreadOrNull(spreadGroups, ccyPair);
                // A pair without a sales spread caches 0 extra decimals.
                if (spotCcyPairSalesSpread == null) {
                    extraDecimals = new Integer(0);
                } else {
                    // The smaller of the pair's and the client's extra decimals wins, e.g. pair 2
                    // and client 1 give 1.
                    int extraDecs = Math.min(spotCcyPairSalesSpread.getAdditionalSpotDecimals(), clientProfile.getAdditionalSpotDecimals());
                    extraDecimals = new Integer(extraDecs);
                }
                extraDecimalsByCcyPair.put(ccyPair.getCode(), extraDecimals);
            }
            return extraDecimals.intValue();
        } finally {
            clientLock.unlock();
        }
    }


    ////
    // spot and forward pricing method
    ////

    public Price getLatestPriceForTrade(Trade trade, boolean liquidityAlreadyUsed) {
        // Interest-priced trades are rebuilt from the interest rung stack; all others go through
        // the advertised spot and forward pricing pipeline.
        Price price;
        if (trade.isInterestPricing())
            price = createInterestApiPrice(trade, liquidityAlreadyUsed);
        else
            price = getLatestAdvertizedPriceForTrade(trade, liquidityAlreadyUsed);

        return price;
    }

    /**
     * Builds a laddered price for the trade's product, then runs validatePrice, spot pricing,
     * forward pricing, spot and forward sales spreads and EFP charges in that order, and finally
     * an optional markup override. The validatePrice result is not checked, so an invalid price
     * still goes through the pricers.
     */
    private Price getLatestAdvertizedPriceForTrade(Trade trade, boolean liquidityAlreadyUsed) {
        SpotPricer spotPricer = (SpotPricer) Registry.getInstance().lookup("SpotPricer");
        SpotSalesSpreader spotSalesSpreader = (SpotSalesSpreader) Registry.getInstance().lookup("SpotSalesSpreader");
        FwdPricer fwdPricer = (FwdPricer) Registry.getInstance().lookup("FwdPricer");
        FwdSalesSpreader fwdSalesSpreader = (FwdSalesSpreader) Registry.getInstance().lookup("FwdSalesSpreader");
        EfpCharger efpCharger = (EfpCharger) Registry.getInstance().lookup("EfpCharger");

        Price price = null;

        // snapshot some current values from trade
        Product product = trade.getProduct();
        CcyPair ccyPair = trade.getCcyPair();
        Ccy amountCcy = trade.getTradeCcy();

        // When the trade carries a liquidity usage client, that client becomes the pricing client
        // of the laddered price.
        ClientPK pricingClientPK = trade.getClientPk();
        if (trade.hasLiquidityUsageClientPk()) {
            pricingClientPK = trade.getLiquidityUsageClientPk();
        }

        // Only magnitudes are used; the direction comes from the trade's market side.
        double nearAmount = Math.abs(trade.getBankNearDealtAmount());
        double farAmount = Math.abs(trade.getBankFarDealtAmount());

        if (product == Product.SPOT) {
            // Hedge trades keep the trade's pricing client on the price and store the liquidity
            // usage client separately.
            if (trade.getSource() == TradeSource.HEDGE) {
                price = createLadderedPrice(ccyPair, trade.getPricingClientPk(), pricingClientPK, amountCcy, Product.SPOT, null);
                price.setSpotLeg(createPriceLeg(nearAmount));
            } else {
                price = createLadderedSpotPrice(ccyPair, pricingClientPK, amountCcy, nearAmount);
            }

            // take the trade amount back out of the used liquidity
            if (!liquidityAlreadyUsed) {
                // With liquidityAlreadyUsed false the near amount is subtracted from the used spot
                // liquidity, floored at zero: used 4,000,000 and trade 1,000,000 give 3,000,000;
                // used 500,000 gives 0.
                SpotLiquidity spotLiquidity = price.getSpotLiquidity();
                spotLiquidity.setLiquidityUsed(
                        trade.getMarketSide(),
                        Math.max(0d, spotLiquidity.getLiquidityUsed(trade.getMarketSide()) - nearAmount));
            }
        } else if (product == Product.OUTRIGHT) {
            price = createLadderedOutrightPrice(ccyPair, pricingClientPK, amountCcy, nearAmount);

            // The trade's tenor wins over its value date, so validatePrice resolves the date from
            // the quote set.
            if (trade.isNearTenorSpecified()) {
                price.getOutrightLeg().setTenor(trade.getNearTenor());
            } else {
                price.getOutrightLeg().setValueDate(trade.getNearValueDate());
            }

            // take the trade amount back out of the used liquidity
            if (!liquidityAlreadyUsed) {
                SpotLiquidity spotLiquidity = price.getSpotLiquidity();
                spotLiquidity.setLiquidityUsed(
                        trade.getMarketSide(),
                        Math.max(0d, spotLiquidity.getLiquidityUsed(trade.getMarketSide()) - nearAmount));

                FwdLiquidity fwdLiquidity = price.getFwdLiquidity();
                if (trade.isNearTenorSpecified()) {
                    // Forward usage is rewritten as a percentage of the maximum on the trade's
                    // tenor, or its value date otherwise: used 6,000,000 less near 1,000,000 over
                    // max 10,000,000 gives 50, floored at 0.
                    fwdLiquidity.setPercentUsed(
                            trade.getMarketSide(),
                            Math.max(0d, (100d * (fwdLiquidity.getLiquidityUsed(
                                    trade.getMarketSide(), trade.getNearTenor()) - nearAmount)) / fwdLiquidity.getMaxLiquidity(
                                    trade.getMarketSide(), trade.getNearTenor())));
                } else {
                    fwdLiquidity.setPercentUsed(
                            trade.getMarketSide(),
                            Math.max(0d, (100d * (fwdLiquidity.getLiquidityUsed(
                                    trade.getMarketSide(), trade.getNearValueDate()) - nearAmount)) / fwdLiquidity.getMaxLiquidity(
                                    trade.getMarketSide(), trade.getNearValueDate())));
                }
            }
        } else if (product == Product.SWAP) {
            // Swaps get no liquidity adjustment here; their spot amount comes from
            // adjustSpotLegForSwap during validatePrice.
            price = createLadderedSwapPrice(ccyPair, pricingClientPK, amountCcy, nearAmount, farAmount);

            if (trade.isNearTenorSpecified()) {
                price.getNearSwapLeg().setTenor(trade.getNearTenor());
            } else {
                price.getNearSwapLeg().setValueDate(trade.getNearValueDate());
            }

            if (trade.isFarTenorSpecified()) {
                price.getFarSwapLeg().setTenor(trade.getFarTenor());
            } else {
                price.getFarSwapLeg().setValueDate(trade.getFarValueDate());
            }
        } else {
            // Products other than SPOT, OUTRIGHT and SWAP throw.
            throw new RuntimeException("getLatestPriceForRequest not implemented for " + product);
        }

        // validate price
        validatePrice(price);

        // get the latest spot price
        spotPricer.price(price);

        // get the latest fwd price
        fwdPricer.price(price);

        // add appropriate sales spot markup
        spotSalesSpreader.applySpotSalesSpread(price);

        // add appropriate sales fwd markup
        fwdSalesSpreader.applyFwdSalesSpread(price);

        // apply EFP charges
        efpCharger.applyEfpCharges(price);

        //calculate markup for rms allocations
        price.setMarkupOverridden(trade.isMarkupOverridden());
        // Runs after the spreaders, so trade-derived markups replace the ones they applied.
        if (trade.isMarkupOverridden()) {
            overrideLatestPriceMarkup(price, trade);
        }

        return price;
    }

    /**
     * The spot markup comes from the trade's trader and client spot rates on the side actually
     * used, flipped when the spot leg uses the opposite spot side, and the other side is set to
     * zero. Outright and swap legs copy that spot markup, and forward-point markups come from each
     * leg rate minus the spot rate. SPOT stops after the spot leg; unknown products throw.
     */
    public void overrideLatestPriceMarkup(Price price, Trade trade) {
        // calculate spot markup
        MarketSide spotBuySide = trade.getMarketSide();
        MarketSide spotSide;
        if (price.getSpotLeg().isUsingOppositeSpotSide()) {
            spotSide = spotBuySide.invert();
        } else {
            spotSide = spotBuySide;
        }

        price.getSpotLeg().setSalesSpotMarkup(getMarkup(trade.getSpotTraderRate(), trade.getSpotClientRate(), spotSide), spotSide);
        price.getSpotLeg().setSalesSpotMarkup(0d, spotSide.invert());

        if (trade.getProduct() == Product.OUTRIGHT) {
            price.getOutrightLeg().setSalesSpotMarkup(price.getSpotLeg().getSalesSpotMarkup(spotSide), spotSide);
            price.getOutrightLeg().setSalesSpotMarkup(0d, spotSide.invert());

            // calculate forward markup
            double nearTraderPips = trade.getNearTraderRate() - trade.getSpotTraderRate();
            double nearClientPips = trade.getNearClientRate() - trade.getSpotClientRate();
            // Outright points markup stays on the trade's own side, e.g. trader 1.2050 − 1.2000 =
            // 0.0050 points against client 1.2060 − 1.2000 = 0.0060.
            price.getOutrightLeg().setSalesSwapPointsMarkup(getMarkup(nearTraderPips, nearClientPips, spotBuySide), spotBuySide);
            price.getOutrightLeg().setSalesSwapPointsMarkup(0d, spotBuySide.invert());
        } else if (trade.getProduct() == Product.SWAP) {
            price.getNearSwapLeg().setSalesSpotMarkup(price.getSpotLeg().getSalesSpotMarkup(spotSide), spotSide);
            price.getNearSwapLeg().setSalesSpotMarkup(0d, spotSide.invert());
            price.getFarSwapLeg().setSalesSpotMarkup(price.getSpotLeg().getSalesSpotMarkup(spotSide), spotSide);
            price.getFarSwapLeg().setSalesSpotMarkup(0d, spotSide.invert());

            double nearTraderPips = trade.getNearTraderRate() - trade.getSpotTraderRate();
            double nearClientPips = trade.getNearClientRate() - trade.getSpotClientRate();
            // The near swap leg takes the side opposite the trade's side.
            MarketSide nearMarkupSide = spotBuySide.invert();
            price.getNearSwapLeg().setSalesSwapPointsMarkup(getMarkup(nearTraderPips, nearClientPips, nearMarkupSide), nearMarkupSide);
            price.getNearSwapLeg().setSalesSwapPointsMarkup(0f, nearMarkupSide.invert());

            double farTraderPips = trade.getFarTraderRate() - trade.getSpotTraderRate();
            double farClientPips = trade.getFarClientRate() - trade.getSpotClientRate();
            MarketSide farMarkupSide;
            // A far leg dated before spot takes the inverted side like the near leg; otherwise it
            // uses the trade's side.
            if (price.getFarSwapLeg().getValueDate().before(price.getSpotLeg().getValueDate()))
                farMarkupSide = spotBuySide.invert();
            else
                farMarkupSide = spotBuySide;

            price.getFarSwapLeg().setSalesSwapPointsMarkup(getMarkup(farTraderPips, farClientPips, farMarkupSide), farMarkupSide);
            price.getFarSwapLeg().setSalesSwapPointsMarkup(0f, farMarkupSide.invert());
        } else if (trade.getProduct() != Product.SPOT) {
            throw new RuntimeException("Unknown product: " + trade.getProduct());
        }
    }

    /**
     * Markup is positive when the client rate is worse for the client: BID trader 1.2000 and
     * client 1.1995 give 0.0005, ASK trader 1.2010 and client 1.2015 also give 0.0005. Any other
     * side throws.
     */
    private double getMarkup(double traderRate, double clientRate, MarketSide marketSide) {
        double result;
        if (marketSide == MarketSide.BID) {
            result = traderRate - clientRate;
        } else if (marketSide == MarketSide.ASK) {
            result = clientRate - traderRate;
        } else {
            throw new RuntimeException("Unknown MarketSide: " + marketSide);
        }
        return result;
    }

    /**
     * Prices the trade from an interest rung stack instead of the advertised pipeline. The
     * client's ccy pair category is passed for all three category arguments, and the trade's rung
     * number picks the rung and the liquidity limit: negative means interpolated by amount, in
     * range means that rung, beyond the end means a zero untradable rung. The result carries only
     * a spot leg and spot liquidity.
     */
    private Price createInterestApiPrice(Trade trade, boolean liquidityAlreadyUsed) {
        RateComponentsRepository ratesRepo = (RateComponentsRepository) Registry.getInstance().lookup("RateComponentsRepository");
        ClientInterestConfigRepository clientConfigRepo = (ClientInterestConfigRepository) Registry.getInstance().lookup("ClientInterestConfigRepository");
        CcyPair pair = trade.getCcyPair();
        ClientPK clientPK = trade.getPricingClientPk();
        MarketSide side = trade.getMarketSide();
        RateComponents comps = ratesRepo.getCurrentRateComponents(pair);
        RateComponentsWrapper rcWrapper = new RateComponentsWrapper(comps);
        // The same wrapper over the current rate components fills all five source arguments.
        InterestPricer pricer = new InterestPricer(rcWrapper, rcWrapper, rcWrapper, rcWrapper, rcWrapper, new DampedSpotRateCalculator(), new HashMap<>());
        ClientInterestConfig config = clientConfigRepo.findClientInterestConfig(clientPK);
        String categoryName = config.getCcyPairCategory(pair);
        InterestRung[] rungs = pricer.priceInterestRungs(pair.getCode(), categoryName, categoryName, categoryName);
        // Each priced rung is wrapped as a non-interpolated API rung, in the same order, so rung
        // numbers index both arrays alike.
        InterestApiRung[] apiRungs = new InterestApiRung[rungs.length];
        for (int i = 0; i < apiRungs.length; i++) {
            apiRungs[i] = new InterestApiRung();
            apiRungs[i].setInterestRung(rungs[i]);
            apiRungs[i].setInterpolated(false);
        }
        if (log.isInfoEnabled()) {
            log.info("Trade[" + trade.getTradeId() + "] Calculating price for rung #" + trade.getInterestRungNumber());
            for (int i = 0; i < apiRungs.length; i++) {
                InterestApiRung rung = apiRungs[i];
                log.info("Trade[" + trade.getTradeId() + "] Rung " + i + ": " + rung);
            }
        }
        InterestStack stack = new InterestStack();
        stack.setInterestApiRungs(apiRungs);
        stack.snapshotRateComponentsData(comps);
        stack.setCalculatedTimestamp(System.currentTimeMillis());

        int rungNo = trade.getInterestRungNumber();

        // Liquidity is fetched for the pricing client and pair, not taken from a price snapshot.
        SpotLiquidity liquidity = ((SpotLiquidityCalculator) Registry.getInstance().lookup("SpotLiquidityCalculator")).getLiquidity(clientPK, pair);
        // As in the advertised path, when liquidityAlreadyUsed is false the dealt amount is
        // subtracted from the used figure, floored at zero.
        if (!liquidityAlreadyUsed) {
            // we add liquidity to the default state and then attempt to use liquidity
            double deal_amount = Math.abs(trade.getBankNearDealtAmount());

            liquidity.setLiquidityUsed(
                    trade.getMarketSide(),
                    Math.max(0d, liquidity.getLiquidityUsed(trade.getMarketSide()) - deal_amount));
        }

        double liquidityLimit;
        // The limit follows the same three-way rung rule as the rung choice below; a rung number
        // past the end gives a limit of 0.
        if (rungNo < 0) {
            liquidityLimit = stack.getLiquidityLimit(side);
        } else if (rungNo < rungs.length) {
            liquidityLimit = stack.getLiquidityLimit(rungNo, side);
        } else {
            liquidityLimit = 0d;
        }

        // The limit has already been read at this point, so it is taken before the stack is given
        // the liquidity.
        stack.useLiqudity(liquidity);

        Price price = new Price();
        price.setCcyPair(trade.getCcyPair());
        price.setAmountCcy(trade.getTradeCcy());
        price.setClientPK(clientPK);
        price.setProduct(trade.getProduct());
        price.setCorePrice(false);
        // Validity comes from the stack alone; no quote set or forward checks are made here.
        price.setValid(stack.isValid());

        InterestApiRung rung;
        if (rungNo < 0) {
            rung = stack.getInterpolatedRung(Math.abs(trade.getBankNearDealtAmount()), trade.getTradeCcy());
        } else if (rungNo < rungs.length) {
            rung = apiRungs[rungNo];
        } else {
            // A rung number past the end builds a zero rung with both sides untradable, so the
            // price cannot trade.
            InterestRung interestRung = new InterestRung();
            interestRung.setBidRate(0d);
            interestRung.setAskRate(0d);
            interestRung.setBidLimit(0d);
            interestRung.setAskLimit(0d);
            interestRung.setBidTradable(false);
            interestRung.setAskTradable(false);
            rung = new InterestApiRung();
            rung.setInterestRung(interestRung);
            rung.setInterpolated(false);
        }

        price.setTradable(rung.isBidTradable(), MarketSide.BID);
        price.setTradable(rung.isAskTradable(), MarketSide.ASK);

        price.setSpotTicksize(stack.getSpotTickSize());
        price.setReflexSpotRounding(stack.getSpotPriceRounding());
        price.setTraderSpotDecimals(stack.getSpotPriceDecimals());

        price.setSalesExtraDecimals(0);
        price.setWlcSpreadApplied(false);
        price.setWlcExtraDecimals(0);

        price.setSpotRateId(stack.getSpotRateId());
        price.setShadeId(stack.getShadeId());

        // Spot leg
        PriceLeg spotLeg = new PriceLeg();
        spotLeg.setTenor("SPOT");
        // Only the first config of the client's category is used, so the category must have at
        // least one.
        CcyPairInterestConfig ccyPairInterestConfigs[] = ((InterestConfigRepository) Registry.getInstance().lookup("InterestConfigRepository"))
                .getCcyPairConfigsForCategory(pair, config.getCcyPairCategory(pair));
        CcyPairInterestConfig ccyPairConfig = ccyPairInterestConfigs[0];
        spotLeg.setReflexDealer(ccyPairConfig.getReflexDealer());
        spotLeg.setArea("RMS");
        spotLeg.setPortfolio(ccyPairConfig.getCcyPairConfig().getBookName());
        // The mid is the simple average, e.g. bid 1.1000 and ask 1.1002 give 1.1001.
        spotLeg.setMidSpot((rung.getBidRate() + rung.getAskRate()) / 2.0);
        spotLeg.setTraderSpot(rung.getBidRate(), MarketSide.BID);
        spotLeg.setTraderSpot(rung.getAskRate(), MarketSide.ASK);
        spotLeg.setValueDate(stack.getValueDate());
        spotLeg.setSalesSpotMarkup(0D, MarketSide.BID);
        spotLeg.setSalesSpotMarkup(0d, MarketSide.ASK);
        price.setSpotLeg(spotLeg);

        // The liquidity on the price is rebuilt from the chosen rung limit, carrying over the used
        // amount on the trade's side.
        SpotLiquidity postSpotLimitLiquidity = new SpotLiquidity(clientPK, pair, liquidityLimit);
        postSpotLimitLiquidity.setLiquidityUsed(trade.getMarketSide(), liquidity.getLiquidityUsed(trade.getMarketSide()));
        price.setSpotLiquidity(postSpotLimitLiquidity);

        price.setClientPriceReceivedTimestamp(stack.getCalculatedTimestamp());
        price.setClientTradeRequestedTimestamp(System.currentTimeMillis());

        // add one or two extra trader spot decimals and round to them
        int tenToThePower = price.isShowingHalfPip() ? price.getTraderSpotDecimals() + 1 : price.getTraderSpotDecimals() + 2;
        double spotRounding = Math.pow(10, -tenToThePower);
        price.setTraderSpotDecimals(tenToThePower);
        price.setReflexSpotRounding(spotRounding);

        // Set last and directly, without snapshotRatesData, so this price has no quote set, no
        // forward liquidity and zero extra decimals.
        price.setRateComponents(comps);

        return price;
    }
}
