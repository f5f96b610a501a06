/*
 * Tracks how much spot liquidity each client has used per currency pair, keeping one Usage per
 * ClientPKAndCcyPair key. Trades and prices are turned into a LiquidityUse (a market side and an
 * amount) by the calculateUse overloads. useLiquidity and unuseLiquidity then apply that to the
 * Usage under the Usage's own monitor, and a trade register stops the same trade from being
 * counted twice. A Clock timer, started in start, calls regenerate so used amounts recover
 * according to per-client category settings. After a change, the client's distributor is notified,
 * and the per-client and per-user sets hold every Usage that is still non-zero for the admin
 * views.
 */
package com.db.abfx.cash.common.service.liquidity;

import com.db.abfx.cash.common.domain.ClientPKAndCcyPair;
import com.db.abfx.cash.common.domain.Price;
import com.db.abfx.cash.common.domain.PriceLeg;
import com.db.abfx.cash.common.domain.Product;
import com.db.abfx.cash.common.domain.liquidity.SpotCcyPairLiquidity;
import com.db.abfx.cash.common.domain.liquidity.SpotLiquidity;
import com.db.abfx.cash.common.domain.spread.ClientProfile;
import com.db.abfx.cash.common.domain.trade.Trade;
import com.db.abfx.cash.common.service.client.ClientProfileRepository;
import com.db.abfx.cash.common.service.liquiditydistributor.LiquidityUpdateDistributor;
import com.db.abfx.cash.common.service.pricedistributor.PriceUpdateDistributor;
import com.db.abfx.cash.common.service.quote.RateComponentsRepository;
import com.db.tradingplus.common.domain.Ccy;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.FinDate;
import com.db.tradingplus.common.domain.MarketSide;
import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.domain.pk.SpotLiquidityCategoryPK;
import com.db.tradingplus.common.domain.pk.UserPK;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.common.services.clock.Clock;
import com.db.tradingplus.common.system.Registry;
import com.db.tradingplus.common.util.Utilities;
import com.db.tradingplus.common.util.timer.Timer;
import com.db.tradingplus.server.administration.Administrable;
import com.db.tradingplus.server.services.profiler.Profiler;

import edu.emory.mathcs.backport.java.util.concurrent.ConcurrentHashMap;
import edu.emory.mathcs.backport.java.util.concurrent.ConcurrentMap;

import java.text.DecimalFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.avalon.framework.activity.Startable;
import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;

import ratesapi.fx.common.services.discountfactorrepository.DiscountFactorRepository;

/**
 * Spot Liquidity Usage implementation class to keep track of liquidity usage.
 */
public class SpotLiquidityUsageImpl implements SpotLiquidityUsage, Startable, Administrable, Configurable {
    /**
     * Passed to the TradesRegister constructor: 5 * 60 * 1000 = 300,000 ms.
     */
    private static final long CACHE_LIFE = 5 * 60 * 1000L; // 5 mins
    private static final Log log = LogFactory.getLog(SpotLiquidityUsageImpl.class);
    /**
     * With pattern "0", amounts print with no decimals in LiquidityUse.toString. For example,
     * 1500000.4 prints as 1500000.
     */
    private static final DecimalFormat FORMAT = new DecimalFormat("0");
    /**
     * A relative tolerance of 0.5%. A trade of 1,000,000 gets a tolerance of 5,000 in the
     * availability checks.
     */
    private static final double TOLERANCE_FACTOR = 0.5 / 100.0;

    /**
     * One Usage per ClientPKAndCcyPair, created lazily by getUsage. Entries are removed only by
     * clear, so a Usage stays here even after it returns to zero.
     */
    private ConcurrentMap usageByClientAndCcyPair = new ConcurrentHashMap();
    /**
     * Cached SpotCcyPairLiquidity per key, filled by getSettings. regenerate drops an entry once
     * its Usage has nothing used, so the next lookup reads the current category from the
     * repositories.
     */
    private ConcurrentMap settingsByClientAndCcyPair = new ConcurrentHashMap();
    /**
     * Maps ClientPK to a synchronized Set of the Usages with a non-zero side. It is keyed by the
     * caller's client PK, not the liquidity client PK used for usageByClientAndCcyPair.
     */
    private ConcurrentMap usagesSetByClient = new ConcurrentHashMap();
    /**
     * Maps UserPK to a synchronized Set of Usages, kept by the same rule as usagesSetByClient.
     */
    private ConcurrentMap usagesSetByUser = new ConcurrentHashMap();
    private Timer timer;
    /**
     * Trades already applied. Every read or write is done while holding this object's monitor.
     */
    private final TradesRegister register = new TradesRegister(CACHE_LIFE);
    /**
     * Stays false unless the configuration child sets it. When true, start wraps the regenerator
     * in a TransactionalRunnable.
     */
    private boolean regenerateWithTransactions = false;

    /**
     * The value must be configured before start, because start reads it only once, when it builds
     * the timer's Runnable.
     */
    public void configure(Configuration config) {
        try {
            regenerateWithTransactions = config.getChild("regenerateWithTransactions").getValueAsBoolean();
        } catch (ConfigurationException e) {
        }

        log.info("regenerateWithTransactions: " + regenerateWithTransactions);
    }

    /**
     * The Clock comes from the Registry. The Runnable calls the no-argument regenerate over every
     * Usage each time the timer fires.
     */
    public void start() throws Exception {
        final Clock clock = (Clock) Registry.getInstance().lookup("Clock");
        Runnable regenerator = new Runnable() {
            public void run() {
                regenerate();
            }
        };
        if (regenerateWithTransactions) {
            regenerator = new TransactionalRunnable(regenerator, "SpotLiquidityUsageImpl.regenerator");
        }
        timer = clock.create(1000L, 1000L, true, regenerator);
        timer.start();
    }

    /**
     * Stops the timer first, so no regeneration can run while clear empties the maps. A later
     * start creates a new timer.
     */
    public void stop() throws Exception {
        if (timer != null) {
            timer.stop();
            timer = null;
        }
        clear();
    }

    /**
     * Empties all four maps but not the trade register. Cached settings are then reloaded on
     * demand.
     */
    public void clear() {
        usageByClientAndCcyPair.clear();
        settingsByClientAndCcyPair.clear();
        usagesSetByClient.clear();
        usagesSetByUser.clear();
    }

    /**
     * findOrCreateClientSet adds an empty set for an unknown client, so the result is an empty
     * array, never null. The array is a snapshot; later changes to the set do not affect it.
     */
    public Usage[] getUsagesByClientPk(ClientPK clientPk) {
        Date entrySectionTime = Profiler.getInstance().startTimer();
        try {
            Profiler.getInstance().stopTimer("Get liquidity usages by client PK", "blocked in monitor", entrySectionTime);
            Set usages = findOrCreateClientSet(clientPk);
            return (Usage[]) usages.toArray(new Usage[usages.size()]);
        } finally {
            Profiler.getInstance().stopTimer("Get liquidity usages by client PK", "total execution time", entrySectionTime);
        }
    }


    /**
     * Same as getUsagesByClientPk but uses the per-user set. Those sets are filled from the dealer
     * user of each trade.
     */
    public Usage[] getUsagesByUserPk(UserPK userPk) {
        Date entrySectionTime = Profiler.getInstance().startTimer();
        try {
            Profiler.getInstance().stopTimer("Get liquidity usages by user PK", "blocked in monitor", entrySectionTime);
            Set usages = findOrCreateUserSet(userPk);
            return (Usage[]) usages.toArray(new Usage[usages.size()]);
        } finally {
            Profiler.getInstance().stopTimer("Get liquidity usages by user PK", "total execution time", entrySectionTime);
        }
    }


    /**
     * Register a usage of liquidity for a particular client and ccy pair.
     *
     * @param clientPk    used to determine the right spot liquidity settings.
     * @param userPk      the user to link the usage to.
     * @param ccyPair the currency pair used for the settings lookup.
     * @param tradeSide   the side of the trade that will be used.
     * @param amountUsed  the amount of liquidity used.
     * @param usageTime   the time (usually trade time) when the usage occurred.
     * @param isTrade     whether the liquidity is used for a trade.
     * @param bNotify     true if notification should be made.
     * @return true if liquidity used changed false otherwise.
     */
    public boolean useLiquidity(final ClientPK clientPk, UserPK userPk, CcyPair ccyPair, MarketSide tradeSide,
                                double amountUsed, Date usageTime, boolean isTrade, boolean bNotify) {
        // The maximum for the traded side is read before taking the Usage lock. It is passed to
        // Usage.use together with the amount and time.
        double maxLiquidity = ((SpotLiquidityCalculator) Registry.getInstance().
                lookup("SpotLiquidityCalculator")).getLiquidity(clientPk, ccyPair).getMaxLiquidity(tradeSide);
        // getUsage maps the client to its liquidity client PK, so this Usage may be shared by any
        // caller whose PK maps to the same key.
        Usage usage = getUsage(clientPk, ccyPair);
        boolean usageChanged = false;
        // The lock makes the read of the old values, the use, the regeneration and the comparison
        // a single step for this Usage. A concurrent regenerate or unuse cannot land in between
        // and hide or fake a change.
        synchronized (usage) {
            double oldBid = usage.get(MarketSide.BID);
            double oldAsk = usage.get(MarketSide.ASK);
            usage.use(tradeSide, amountUsed, maxLiquidity, usageTime, isTrade);
            // Regenerating right after the use means the change is measured against values that
            // are already up to date. Otherwise, recovery due since the last timer tick would
            // count as part of this change.
            regenerate(usage);
            usageChanged = !Utilities.equals(oldBid, usage.get(MarketSide.BID)) ||
                                    !Utilities.equals(oldAsk, usage.get(MarketSide.ASK));
            // This runs under the lock. A usage back at zero on both sides leaves the
            // per-client and per-user sets.
            updateUserClientCaches(clientPk, userPk, usage);
        }

        if (usageChanged && bNotify) {
            // Notification happens outside the Usage lock, using the key's liquidity client PK
            // rather than the caller's PK.
            notifyUpdateDistributor(usage.getKey().getClientPk(), ccyPair);
        }

        return usageChanged;
    }

    /**
     * Always notifies the distributors when the usage changes.
     */
    public void useLiquidity(ClientPK clientPk, Trade trade, boolean isTrade) {
        useLiquidity(clientPk, trade, isTrade, true);
    }

    public void useLiquidity(ClientPK clientPk, Trade trade, boolean isTrade, boolean bNotify) {
        Profiler profiler = Profiler.getInstance();
        Date entrySectionTime = profiler.startTimer();

        // the register is used to avoid any double accounting.
        synchronized (register) {
            profiler.stopTimer("Spot Liquidity Usage calculation", "blocked in monitor", entrySectionTime);

            // Checking and recording inside one synchronized block means that, if two threads pass
            // the same trade, only the first one goes on to apply it.
            if (register.contains(trade)) {
                return;
            }

            // record anyway in case.
            register.record(trade);
        }
        // calculateUse runs after leaving the register lock, so liquidity calculations never hold
        // up other trades waiting on the register.
        LiquidityUse use = calculateUse(trade);
        if (use.hasImpact() && log.isDebugEnabled()) {
            log.debug(use + " from trade: " + trade);
        }

        // usage is registered even when the trade has no impact.
        useLiquidity(clientPk, UserPK.valueOf(trade.getDealerUserId(), clientPk.getNodeId()), trade.getCcyPair(), use.side, use.amount,
                     trade.getTradeInputTime(), isTrade, bNotify);

        profiler.stopTimer("Spot Liquidity Usage calculation", "total execution time", entrySectionTime);
    }

    /**
     * Must be called while holding the Usage's monitor, so the zero test and the add or remove see
     * the same values. A Set holds each Usage once, so repeated adds do nothing.
     */
    private void updateUserClientCaches(ClientPK clientPk, UserPK userPk, Usage usage) {
        Set clientUsages = findOrCreateClientSet(clientPk);
        Set userUsages = findOrCreateUserSet(userPk);
        // Exact zero on both sides is the only case that removes the Usage. Any remainder, however
        // small, keeps it listed.
        if (usage.get(MarketSide.BID) == 0 && usage.get(MarketSide.ASK) == 0) {
            clientUsages.remove(usage);
            userUsages.remove(usage);
        } else {
            clientUsages.add(usage);
            userUsages.add(usage);
        }
    }

    /**
     * The client profile picks the target: clients with interest pricing go to the
     * LiquidityUpdateDistributor, and all others go to the PriceUpdateDistributor.
     */
    private void notifyUpdateDistributor(final ClientPK clientPk, final CcyPair ccyPair) {
        if(isInterestClient(clientPk)) {
            ((LiquidityUpdateDistributor) Registry.getInstance().lookup("LiquidityUpdateDistributor"))
                                        .spotLiquidityUsageUpdated(clientPk, ccyPair);
        } else {
            ((PriceUpdateDistributor) Registry.getInstance().lookup("PriceUpdateDistributor"))
                        .spotLiquidityUsageUpdated(clientPk, ccyPair);
        }
    }

    /**
     * Looks up the profile for each notification, so a change to the profile's interest pricing
     * flag takes effect on the next update.
     */
    private boolean isInterestClient(final ClientPK clientPk) {
        ClientProfileRepository clientProfileRepository =
                (ClientProfileRepository) Registry.getInstance().
                                                 lookup("ClientProfileRepository");
        ClientProfile clientProfile =
                clientProfileRepository.findClientProfileByClientPK(clientPk);
        return clientProfile.isInterestPricing();
    }

    /**
     * Releases the liquidity used by the given trade.
     */
    public void unuseLiquidity(ClientPK clientPk, Trade trade) {
        // Stays false when the trade has no impact, so such a trade is only recorded and never
        // notified.
        boolean usageChanged = false;
        LiquidityUse use = calculateUse(trade);

        if (use.hasImpact()) {
            if (log.isDebugEnabled()) {
                log.debug(use + " from trade: " + trade);
            }

            double maxLiquidity =
                    ((SpotLiquidityCalculator) Registry.getInstance().lookup("SpotLiquidityCalculator")).
                            getLiquidity(clientPk, trade.getCcyPair()).getMaxLiquidity(use.side);

            Usage usage = getUsage(clientPk, trade.getCcyPair());
            synchronized (usage) {
                double oldBid = usage.get(MarketSide.BID);
                double oldAsk = usage.get(MarketSide.ASK);
                SpotCcyPairLiquidity regen = getSettings(usage.getKey());

                // Unlike use, unuse also receives the category's regeneration time and amount,
                // read from the cached settings for the Usage's key.
                usage.unuse(use.side, use.amount, maxLiquidity, regen.getRegenTimeInSeconds(), regen.getRegenAmount(), trade.getTradeInputTime());
                regenerate(usage);
                usageChanged = !Utilities.equals(oldBid, usage.get(MarketSide.BID)) ||
                                        !Utilities.equals(oldAsk, usage.get(MarketSide.ASK));
                // The dealer user is rebuilt from the trade with the client's node id, the same
                // way useLiquidity builds it, so the per-user set entry found here is the same
                // one.
                updateUserClientCaches(clientPk, UserPK.valueOf(trade.getDealerUserId(), clientPk.getNodeId()), usage);
            }
        }
        // also re-record in case.
        synchronized (register) {
            // Recording after the release means a later useLiquidity call for the same trade finds
            // it in the register and returns without using liquidity again.
            register.record(trade);
        }

        if (usageChanged) {
            // The caller's client PK is mapped to the liquidity client PK before notifying,
            // matching the key under which the Usage is stored.
            notifyUpdateDistributor(LiquidityUtilities.getLiquidityClientPk(clientPk), trade.getCcyPair());
        }
    }

    /**
     * Whether a trade can be made based on liquidity available.
     *
     * @param clientPk which client makes the deal.
     * @param trade    the trade being made.
     * @return true if the trade can be made false otherwise.
     */
    public boolean canUseLiquidity(ClientPK clientPk, Trade trade) {
        // The trade's own liquidity usage client PK is passed along with the dealing client, for
        // the calculator's three-argument lookup.
        CcyPair ccyPair = trade.getCcyPair();
        LiquidityUse use = calculateUse(trade);

        return canUseLiquidity(clientPk, trade.getLiquidityUsageClientPk(), ccyPair, use);
    }

    /**
     * Quote-time check. The side is the one the client would trade, and the amount comes from the
     * price legs.
     */
    public boolean canUseLiquidity(Price price, MarketSide tradeSide) {
        ClientPK clientPk = price.getClientPK();
        CcyPair ccyPair = price.getCcyPair();
        LiquidityUse use = calculateUse(price, tradeSide);

        return canUseLiquidity(clientPk, price.getLiquidityUsageClientPK(), ccyPair, use);
    }

    private boolean canUseLiquidity(ClientPK clientPk, ClientPK usageClientPk, CcyPair ccyPair, final LiquidityUse use) {
        // A use with no side or a zero amount, such as a swap with equal legs, is always allowed
        // without consulting the calculator.
        if (!use.hasImpact()) {
            return true;
        }

        SpotLiquidity liquidity = ((SpotLiquidityCalculator) Registry.getInstance().
                lookup("SpotLiquidityCalculator")).getLiquidity(clientPk, usageClientPk, ccyPair);
        final double liquidityAvailable = liquidity.getLiquidityAvailable(use.side);

        // For example, an amount of 1,000,000 gives a tolerance of 5,000, which is passed to
        // Utilities.compare with the available amount. A result of zero or less allows the trade.
        final double tolerance = Utilities.roundUp(use.amount * TOLERANCE_FACTOR, 0);
        int compare = Utilities.compare(use.amount, liquidityAvailable, tolerance);
        return compare <= 0;
    }

    /**
     * Works from the bank's left (base) amounts for side and size. The client amounts in the trade
     * currency are used only to decide which swap leg is larger.
     */
    private LiquidityUse calculateUse(Trade trade) {
        boolean tradeCcyIsBase = trade.getTradeCcy().equals(trade.getCcyPair().getBaseCcy());
        double nearAmount = Math.abs(tradeCcyIsBase ? trade.getClientNearLeftAmount() : trade.getClientNearRightAmount());
        double farAmount = Math.abs(tradeCcyIsBase ? trade.getClientFarLeftAmount() : trade.getClientFarRightAmount());

        final LiquidityUse use = new LiquidityUse();
        if (trade.getProduct() == Product.SPOT || trade.getProduct() == Product.OUTRIGHT) {
                // A positive bank near left amount gives BID, anything else gives ASK. The sign
                // flip below keeps the amount positive. A zero amount gives -0.0, which hasImpact
                // treats as no impact.
                use.side = sideFromBankLeftAmount(trade.getBankNearLeftAmount());
                use.amount = use.side == MarketSide.BID ? trade.getBankNearLeftAmount() : -trade.getBankNearLeftAmount();
        } else if (trade.getProduct() == Product.SWAP) {
            int cmp = compareSwapAmounts(nearAmount, farAmount, trade.getNearValueDate(), trade.getFarValueDate(), trade.getTradeCcy().getCode(),
                     trade.getCurrencyDecimals(trade.getTradeCcy()));
            // Bank near and far left amounts have opposite signs in a swap, so their sum is the
            // net spot risk. For example, -1,000,000 + 1,200,000 gives 200,000.
            double swapRisk = Math.abs(trade.getBankFarLeftAmount() + trade.getBankNearLeftAmount());
            // Near smaller than far takes the far leg's side. Near larger takes its inverse. When
            // compareSwapAmounts returns 0, side stays null and the swap has no impact.
            if (cmp == -1) {
                use.side = sideFromBankLeftAmount(trade.getBankFarLeftAmount());
                use.amount = swapRisk;
            } else if (cmp == 1) {
                use.side = sideFromBankLeftAmount(trade.getBankFarLeftAmount()).invert();
                use.amount = swapRisk;
            }
        }

        // Trades with a parent book the opposite side, and this applies only when there is an
        // impact, so a null side is never inverted.
        if (use.hasImpact() && trade.isTradeWithParent()) {
            use.side = use.side.invert();
        }
        return use;
    }

    /**
     * Spot Risk for Swap products.
     * @param ccyPairCode the ccy pair of the swap
     * @param date1 the near value date
     * @param date2 the far value date
     * @param ccyCode the Ccy of swap
     * @param nearAmount the near leg amount of the swap
     * @param farAmount the far leg amount of the swap
     * @return absolute near-far amount difference, signed by the comparison of the swap amounts.
     */
    public double calculateSpotRiskForSwap(String ccyPairCode, FinDate date1, FinDate date2, String ccyCode, double nearAmount,
                                           double farAmount) {
        // Decimals come from the pair's price configuration in the RateComponentsRepository, while
        // the trade path uses the trade's own currency decimals.
        CcyPair ccyPair = CcyPair.createCcyPair(ccyPairCode);
        RateComponentsRepository rateRepo = ((RateComponentsRepository) Registry.getInstance().lookup("RateComponentsRepository"));
        int amountDecimals = rateRepo.getPriceConfig(ccyPair).getAmountDecimals(Ccy.createCcy(ccyCode));
        int cmp = compareSwapAmounts(nearAmount, farAmount, date1, date2, ccyCode, amountDecimals);
        // The sign follows compareSwapAmounts. For near 1,000,000 and far 1,200,000 with cmp -1,
        // the result is -200,000. If the discount check treats the legs as equal, the result is 0.
        return Math.abs(farAmount - nearAmount) * cmp;
    }

    /**
     * Same quote-time calculation as canUseLiquidity, but the liquidity figures also pass through
     * the batch-locked liquidity for the batch id.
     */
    public boolean canUseLiquidityForBatch(Price price, MarketSide tradeSide, String batchId) {
        ClientPK clientPk = price.getClientPK();
        CcyPair ccyPair = price.getCcyPair();
        LiquidityUse use = calculateUse(price, tradeSide);

        return canUseLiquidityForBatch(clientPk, ccyPair, use, batchId);
    }

    private boolean canUseLiquidityForBatch(ClientPK clientPk, CcyPair ccyPair, final LiquidityUse use, String batchId) {
        if (!use.hasImpact()) {
            return true;
        }

        final BatchSpotLockedLiquidity batchLiquidity =
                (BatchSpotLockedLiquidity) Registry.getInstance().lookup("BatchSpotLockedLiquidity");
        SpotLiquidityCalculator spotCalculator = (SpotLiquidityCalculator) Registry.getInstance().lookup("SpotLiquidityCalculator");
        // Uses the two-argument calculator lookup, without a separate usage client PK, unlike the
        // non-batch check.
        final SpotLiquidity spotLiquidity = spotCalculator.getLiquidity(clientPk, ccyPair);
        // The batch update runs before the available amount is read, so the check sees the
        // SpotLiquidity as left by BatchSpotLockedLiquidity for this batch.
        batchLiquidity.update(spotLiquidity, batchId);

        final double liquidityAvailable = spotLiquidity.getLiquidityAvailable(use.side);
        final double tolerance = Utilities.roundUp(use.amount * TOLERANCE_FACTOR, 0);
        int compare = Utilities.compare(use.amount, liquidityAvailable, tolerance);
        return compare <= 0;
    }

    /**
     * Returns -1, 0 or 1 as in Utilities.compare, except that unequal legs are reported as 0 when
     * the near amount is within 2% of the zero-NPV near amount.
     */
    private int compareSwapAmounts(double nearAmount, double farAmount, FinDate venueNearDate, FinDate venueFarDate,
                                   String ccyCode, int amountDecimals) {
        // Compare with rounding factor for dealable swap
        double tolerance = 0.02;
        // The decimal count passed is one less than the currency's amount decimals. For example, 2
        // decimals gives 1.
        final int cmp = Utilities.compare(nearAmount, farAmount, amountDecimals-1);
        if (cmp != 0) {
            try {
                String dateNearStr = venueNearDate.format();
                String dateFarStr = venueFarDate.format();
                DiscountFactorRepository discountFactorRepository
                        = (DiscountFactorRepository)Registry.getInstance().lookup("DiscountFactorRepository");
                // Derives the near amount whose present value balances the far amount, using the
                // currency's discount factors and the formatted value dates.
                double zeroNpvNearAmount = discountFactorRepository.getDiscountFactors(ccyCode)
                        .getZeroNpvNearAmountFromFar(farAmount, dateNearStr, null, dateFarStr, null);
                // For example, a zero-NPV near of 1,000,000 gives a band of 20,000. A near of
                // 990,000 differs by 10,000 and counts as equal, so the swap uses no liquidity.
                if (Math.abs(nearAmount - zeroNpvNearAmount) < zeroNpvNearAmount * tolerance) {
                    return 0;
                }
            } catch (Exception e) {
                // ignore
            }
        }
        return cmp;
    }

    /**
     * Spot and outright prices use the requested side unchanged. Any other product, or a round or
     * zero-NPV swap, leaves the use empty and so allowed.
     */
    private LiquidityUse calculateUse(final Price price, final MarketSide tradeSide) {
        final LiquidityUse use = new LiquidityUse();
        if (price.getProduct() == Product.SPOT) {
            use.side = tradeSide;
            use.amount = getLegAmountInBase(price, price.getSpotLeg());
        } else if (price.getProduct() == Product.OUTRIGHT) {
            use.side = tradeSide;
            use.amount = getLegAmountInBase(price, price.getOutrightLeg());
        } else if (price.getProduct() == Product.SWAP) {
            if ((!price.isRoundSwap()) && (!price.isZeroNpvSwap())) {
                double nearAmount = price.getNearSwapLeg().getAmount();
                double nearAmountInBase = getLegAmountInBase(price, price.getNearSwapLeg());
                double farAmount = price.getFarSwapLeg().getAmount();
                double farAmountInBase = getLegAmountInBase(price, price.getFarSwapLeg());

                // Legs are compared on their quoted amounts, while the risk is measured on their
                // base amounts.
                final int cmp = Utilities.compare(nearAmount, farAmount);
                double swapRisk = Math.abs(farAmountInBase - nearAmountInBase);
                if (cmp == -1) {
                    // near leg is side of trade.
                    use.side = tradeSide;
                    use.amount = swapRisk;
                } else if (cmp == 1) {
                    use.side = tradeSide.invert();
                    use.amount = swapRisk;
                }
            }
        }
        return use;
    }

    // Converts an amount in quoted ccy to base ccy using the mid spot.
    private double getLegAmountInBase(final Price price, PriceLeg leg) {
        double amount = leg.getAmount();
        if (price.isAmountInQuotedCcy()) {
            // For example, 1,000,000 in the quoted currency at a mid spot of 1.25 becomes 800,000
            // in base.
            amount = amount / price.getSpotLeg().getMidSpot();
        }
        return amount;
    }

    private MarketSide sideFromBankLeftAmount(double bankSpotLeftAmount) {
        // Zero counts as ASK. Callers rely on the amount, not the side, to detect a zero trade.
        return bankSpotLeftAmount > 0 ? MarketSide.BID : MarketSide.ASK;
    }

    /**
     * Return the current usage of spot liquidity.
     *
     * @param clientPk    the client.
     * @param ccyPair     the ccy pair.
     * @param marketSide  the market side.
     *
     * @return usage of liquidity that is available for spot.
     */
    public double getLiquidityUsed(ClientPK clientPk, CcyPair ccyPair, MarketSide marketSide) {
        // Creates and stores an empty Usage if none exists, so a query alone leaves an entry in
        // usageByClientAndCcyPair.
        Usage usage = getUsage(clientPk, ccyPair);
        return usage.get(marketSide);
    }

    private void regenerate() {
        // copy the array to ensure thread safety while iterating.
        Usage[] usages = getUsages();

        for (int i = 0; i < usages.length; i++) {
            Usage usage = usages[i];
            // Only Usages with something used are regenerated and, if they changed, notified. Idle
            // ones just drop their cached settings and stay in the map.
            if (usage.hasUsed()) {
                if (regenerate(usage)) {
                    notifyUpdateDistributor(usage.getKey().getClientPk(), usage.getKey().getCcyPair());
                }
            } else {
                clearSettings(usage.getKey());
            }
        }
    }

    /**
     * Called with the Usage's monitor held from useLiquidity and unuseLiquidity, but without it
     * from the timer loop. Returns whatever Usage.regenerate reports, which the timer uses to
     * decide whether to notify.
     */
    private boolean regenerate(Usage usage) {
        SpotCcyPairLiquidity maxAmounts = getSettings(usage.getKey());
        return usage.regenerate(maxAmounts.getRegenAmount(), maxAmounts.getRegenTimeInSeconds());
    }

    /**
     * A plain get followed by putIfAbsent: two threads may both load the settings, but both end up
     * returning the instance that was stored first.
     */
    private SpotCcyPairLiquidity getSettings(ClientPKAndCcyPair key) {
        SpotCcyPairLiquidity regens = (SpotCcyPairLiquidity) settingsByClientAndCcyPair.get(key);
        if (regens == null) {
            CcyPair ccyPair = key.getCcyPair();
            ClientProfileRepository clientProfileRepo =
                    (ClientProfileRepository) Registry.getInstance().lookup("ClientProfileRepository");
            ClientProfile clientProfile = clientProfileRepo.findClientProfileByClientPK(key.getClientPk());
            // If the client is a WLC client, get liquidity category from the WLC profile
            if (clientProfile.isWlcSpreadApplied()) {
                // White-label clients take their liquidity category from the linked profile, not
                // their own.
                clientProfile = clientProfile.getWlcClientProfile();
            }
            SpotLiquidityCategoryPK spotLCPK = clientProfile.getSpotLiquidityCategoryPK();

            SpotLiquidityCategoryRepository repo =
                    (SpotLiquidityCategoryRepository) Registry.getInstance().lookup("SpotLiquidityCategoryRepository");
            regens = repo.findSpotLiquidityCategoryByPK(spotLCPK).getCcyPairLiquidity(ccyPair);

            SpotCcyPairLiquidity temp = (SpotCcyPairLiquidity) settingsByClientAndCcyPair.putIfAbsent(key, regens);
            if (temp != null) {
                regens = temp;
            }
        }
        return regens;
    }

    private void clearSettings(ClientPKAndCcyPair key) {
        settingsByClientAndCcyPair.remove(key);
    }

    /**
     * A lost putIfAbsent race discards the new Usage and returns the stored one, so each key has a
     * single Usage object that all callers lock on.
     */
    private Usage getUsage(final ClientPK clientPk, CcyPair ccyPair) {
        final ClientPK clientPkforLiq = LiquidityUtilities.getLiquidityClientPk(clientPk);
        ClientPKAndCcyPair key = new ClientPKAndCcyPair(clientPkforLiq, ccyPair);
        Usage usage = (Usage) usageByClientAndCcyPair.get(key);

        if (usage == null) {
            Usage newUsage = new Usage(key, new StringBuffer("Spot(").append(key).append(")").toString(), true);
            usage = (Usage) usageByClientAndCcyPair.putIfAbsent(key, newUsage);
            if (usage == null) {
                usage = newUsage;
            }
        }
        return usage;
    }

    /**
     * The snapshot array lets the timer and admin views iterate while other threads add entries to
     * the map.
     */
    private Usage[] getUsages() {
        Collection allUsages = usageByClientAndCcyPair.values();
        Usage usages[] = (Usage[]) allUsages.toArray(new Usage[allUsages.size()]);
        return usages;
    }

    /**
     * Uses the same race-free create pattern as getUsage. The synchronized set wrapper requires
     * iteration to hold the set's own lock, which the admin views do.
     */
    private Set findOrCreateClientSet(ClientPK clientPk) {
        Set usages = (Set) usagesSetByClient.get(clientPk);
        if (usages == null) {
            usages = Collections.synchronizedSet(new HashSet());
            Set existing = (Set) usagesSetByClient.putIfAbsent(clientPk, usages);
            if (existing != null) {
                usages = existing;
            }
        }
        return usages;
    }

    private Set findOrCreateUserSet(UserPK userPk) {
        Set usages = (Set) usagesSetByUser.get(userPk);
        if (usages == null) {
            usages = Collections.synchronizedSet(new HashSet());
            Set existing = (Set) usagesSetByUser.putIfAbsent(userPk, usages);
            if (existing != null) {
                usages = existing;
            }
        }
        return usages;
    }

    /**
     * Each call returns a new Admin view over the same live maps.
     */
    public Object getAdmin() {
        return new Admin();
    }

    public interface AdminMBean {
        String showUsageForCcyPair(String ccyPairName);

        String showAllUsage();

        int getAllUsagesCount();

        int getRegistryCount();

        String showAllUsageByClients();

        String showAllUsageByUsers();
    }

    private class Admin implements AdminMBean {
        public String showUsageForCcyPair(String ccyPairName) {
            return usagesToHtml(CcyPair.createCcyPair(ccyPairName));
        }

        public String showAllUsage() {
            return usagesToHtml(null);
        }

        public int getAllUsagesCount() {
            return usageByClientAndCcyPair.size();
        }

        /**
         * A null ccyPair disables the filter, which is how showAllUsage lists every Usage.
         */
        private String usagesToHtml(CcyPair ccyPair) {
            Usage[] usages = getUsages();
            StringBuffer html = new StringBuffer("<pre>");
            for (int i = 0; i < usages.length; i++) {
                if ((ccyPair == null) || usages[i].getKey().getCcyPair().equals(ccyPair)) {
                    usages[i].format(html);
                    html.append("\n");
                }
            }
            html.append("</pre>\n");
            return html.toString();
        }

        public String showAllUsageByClients() {
            StringBuffer html = new StringBuffer();
            for (Iterator iter = usagesSetByClient.entrySet().iterator(); iter.hasNext();) {
                Map.Entry entry = (Map.Entry) iter.next();
                html.append("<h1>").append(entry.getKey()).append("</h1>");
                Set usages = (Set)entry.getValue();
                html.append("<pre>\n");
                // Holding the set's monitor is required while iterating a
                // Collections.synchronizedSet, because updateUserClientCaches may add or remove
                // entries at the same time.
                synchronized (usages) {
                    for (Iterator iterUsages = usages.iterator(); iterUsages.hasNext();) {
                        Usage usage = (Usage)iterUsages.next();
                        usage.format(html);
                        html.append("\n");
                    }
                }
                html.append("</pre>\n");
            }

            return html.toString();
        }

        public String showAllUsageByUsers() {
            StringBuffer html = new StringBuffer();
            for (Iterator iter = usagesSetByUser.entrySet().iterator(); iter.hasNext();) {
                Map.Entry entry = (Map.Entry) iter.next();
                html.append("<h1>").append(entry.getKey()).append("</h1>");
                Set usages = (Set)entry.getValue();
                html.append("<pre>\n");
                synchronized (usages) {
                    for (Iterator iterUsages = usages.iterator(); iterUsages.hasNext();) {
                        Usage usage = (Usage)iterUsages.next();
                        usage.format(html);
                        html.append("\n");
                    }
                }
                html.append("</pre>\n");
            }

            return html.toString();
        }

        public int getRegistryCount() {
            // Reads the count under the same monitor that guards every other use of the register.
            synchronized (register) {
                return register.getTradesCount();
            }
        }
    }

    /**
     * Defaults to no side and zero, which is the no-impact result whenever a product or swap case
     * sets nothing.
     */
    private static class LiquidityUse {
        MarketSide side = null;
        double amount = 0.0;

        public boolean hasImpact() {
            // Both conditions are needed: a swap with equal legs leaves the side null, and a zero
            // spot trade leaves the amount at zero.
            return side != null && amount != 0.0;
        }

        public String toString() {
            return hasImpact() ? new StringBuffer(FORMAT.format(amount)).append(" on ").append(side).toString()
                    : "no impact";
        }
    }
}
