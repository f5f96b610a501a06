/*
 * Keeps a forward-liquidity usage percentage per liquidity client and currency pair, for each
 * market side, so forward trades and prices can be checked against and charged to a limit. Trades
 * and prices are turned into a near and a far LiquidityUse by dividing leg amounts by the maximum
 * liquidity from FwdLiquidityCalculator for that side and value date. Usage changes happen inside
 * this object's monitor, and each change that moves a bid or ask figure notifies
 * PriceUpdateDistributor. A timer started in start() calls regenerate() each tick to let used
 * liquidity come back, with step and interval worked out from the client's regeneration time and
 * cached per key. Client and user sets of non-zero usages serve the lookup methods and the admin
 * pages.
 */
package com.db.abfx.cash.common.service.liquidity;

import com.db.abfx.cash.common.domain.ClientPKAndCcyPair;
import com.db.abfx.cash.common.domain.Price;
import com.db.abfx.cash.common.domain.PriceLeg;
import com.db.abfx.cash.common.domain.Product;
import com.db.abfx.cash.common.domain.liquidity.FwdLiquidity;
import com.db.abfx.cash.common.domain.spread.FwdSalesSpreadCcyPairDetails;
import com.db.abfx.cash.common.domain.trade.Trade;
import com.db.abfx.cash.common.service.pricedistributor.PriceUpdateDistributor;
import com.db.abfx.cash.common.service.spotpricer.SpotPricer;
import com.db.abfx.cash.common.service.spread.FwdSalesSpreadRepository;
import com.db.abfx.cash.common.service.tenorcalculator.TenorCalculator;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.FinDate;
import com.db.tradingplus.common.domain.MarketSide;
import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.domain.pk.UserPK;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.common.services.clock.Clock;
import com.db.tradingplus.common.system.Registry;
import com.db.tradingplus.common.util.Utilities;
import com.db.tradingplus.common.util.timer.Timer;
import com.db.tradingplus.server.administration.Administrable;
import com.db.tradingplus.server.domain.AuditEventType;
import com.db.tradingplus.server.services.audittrail.AuditTrail;
import com.db.tradingplus.server.services.profiler.Profiler;

import edu.emory.mathcs.backport.java.util.concurrent.ConcurrentHashMap;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.avalon.framework.activity.Startable;
import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;

public class FwdLiquidityUsageImpl implements FwdLiquidityUsage,Startable, Administrable, Configurable {
    /**
     * Passed to the trades register, which useLiquidity(ClientPK, Trade, boolean) checks so that a
     * recorded trade is not charged twice.
     */
    private static final long CACHE_LIFE = 900000L;
    private static final Log LOG = LogFactory.getLog(FwdLiquidityUsageImpl.class);
    /**
     * Checks use <=, so a side may reach exactly 100.5 percent and still pass; anything above is
     * refused.
     */
    private static final double ACCEPTABLE_USAGE_PERCENT = 100.5D;
    /**
     * Keys always hold the liquidity client PK from getUsage, not the client PK the caller passed.
     */
    private Map<ClientPKAndCcyPair, Usage> usageByClientAndCcyPair = new ConcurrentHashMap();
    /**
     * Filled lazily by getSettings and emptied per key by regenerate() once that usage has nothing
     * used.
     */
    private Map<ClientPKAndCcyPair, RegenerationSettings> settingsByClientAndCcyPair = new ConcurrentHashMap();
    /**
     * Maps each client PK, as passed by callers and not mapped to its liquidity PK, to a HashSet
     * of usages that have a non-zero side.
     */
    private Map usagesSetByClient = new HashMap();
    /**
     * Maps each dealer UserPK to the same kind of set; both maps are read and changed under this
     * object's monitor in the public methods and admin views.
     */
    private Map usagesSetByUser = new HashMap();
    private Timer timer;
    private TradesRegister register = new TradesRegister(CACHE_LIFE);
    /**
     * Stays false unless configure reads a true value.
     */
    private boolean regenerateWithTransactions = false;

    public void configure(Configuration c) throws ConfigurationException {
        try {
            // A missing or unreadable value throws ConfigurationException, which the empty catch
            // swallows, so the default false is kept.
            this.regenerateWithTransactions = c.getChild("regenerateWithTransactions").getValueAsBoolean();
        } catch (ConfigurationException e) {
            ;
        }

        LOG.info("regenerateWithTransactions: " + this.regenerateWithTransactions);
    }

    public void start() throws Exception {
        // The runnable is typed Object so it can be swapped for the TransactionalRunnable wrapper
        // below without a second variable.
        Clock clock = (Clock)Registry.getInstance().lookup("Clock");
        Object runnable = new Runnable() {
            public void run() {
                FwdLiquidityUsageImpl.this.regenerate();
            }
        };
        if(this.regenerateWithTransactions) {
            runnable = new TransactionalRunnable((Runnable)runnable, "FwdLiquidityUsageImpl.regenerator");
        }

        long delay = 1000L;
        // Both of the first two timer arguments are 1000; the timer's only job is to call
        // regenerate().
        this.timer = clock.create(delay, delay, true, (Runnable)runnable);
        this.timer.start();
    }

    public void stop() throws Exception {
        // Nulling the timer makes a second stop() skip straight to clear().
        if(this.timer != null) {
            this.timer.stop();
            this.timer = null;
        }

        // Clearing also drops the cached regeneration settings, so after a restart they are read
        // again from FwdSalesSpreadRepository.
        this.clear();
    }

    public void clear() {
        this.usageByClientAndCcyPair.clear();
        this.settingsByClientAndCcyPair.clear();
        this.usagesSetByClient.clear();
        this.usagesSetByUser.clear();
    }

    public Usage[] getUsagesByClientPk(ClientPK pk) {
        // The first stopTimer inside the monitor records time spent waiting for the lock; the one
        // in finally records total time.
        Date profileTimestamp = Profiler.getInstance().startTimer();

        Usage[] result;
        try {
            synchronized(this) {
                Profiler.getInstance().stopTimer("Get liquidity usages by client PK", "blocked in monitor", profileTimestamp);
                // Asking for an unknown client creates and keeps an empty set, so the admin client
                // view will later show that client with no usages.
                Set usages = this.findOrCreateClientSet(pk);
                // Returns a copied array, so callers can iterate after the lock is released.
                result = (Usage[])usages.toArray(new Usage[usages.size()]);
            }
        } finally {
            Profiler.getInstance().stopTimer("Get liquidity usages by client PK", "total execution time", profileTimestamp);
        }

        return result;
    }

    public Usage[] getUsagesByUserPk(UserPK pk) {
        Date profileTimestamp = Profiler.getInstance().startTimer();

        Usage[] result;
        try {
            synchronized(this) {
                Profiler.getInstance().stopTimer("Get liquidity usages by user PK", "blocked in monitor", profileTimestamp);
                Set usages = this.findOrCreateUserSet(pk);
                result = (Usage[])usages.toArray(new Usage[usages.size()]);
            }
        } finally {
            Profiler.getInstance().stopTimer("Get liquidity usages by user PK", "total execution time", profileTimestamp);
        }

        return result;
    }

    public boolean useLiquidity(ClientPK clientPk, UserPK userPk, CcyPair ccyPair, MarketSide side, double percentage, Date timestamp, boolean existingMutationBThread) {
        boolean changed;
        synchronized(this) {
            // getUsage creates a zero usage if none exists, so the first trade for a key starts
            // from empty.
            Usage usage = this.getUsage(clientPk, ccyPair);
            double oldBid = usage.get(MarketSide.BID);
            double oldAsk = usage.get(MarketSide.ASK);
            usage.use(side, percentage, 100.0D, timestamp, existingMutationBThread);
            // Regeneration is applied at once so the figures compared below already include any
            // liquidity due back since the last tick.
            this.regenerate(usage);
            // The change test compares both sides before and after, so a use that regeneration
            // fully offsets gives false and sends no notification.
            changed = !Utilities.equals(oldBid, usage.get(MarketSide.BID)) || !Utilities.equals(oldAsk, usage.get(MarketSide.ASK));
            this.updateUserClientCaches(clientPk, userPk, usage);
            if(changed) {
                // The usage key holds the liquidity client PK, so the price update goes to the PK
                // that owns the shared usage.
                this.notifyUpdateDistributor(usage.getKey().getClientPk(), ccyPair);
            }
        }

        return changed;
    }

    private void notifyUpdateDistributor(ClientPK clientPk, CcyPair ccyPair) {
        PriceUpdateDistributor distributor = (PriceUpdateDistributor)Registry.getInstance().lookup("PriceUpdateDistributor");
        distributor.fwdLiquidityUsageUpdated(clientPk, ccyPair);
    }

    public void useLiquidity(ClientPK clientPk, Trade trade, boolean existingMutationBThread) {
        // Spot trades never touch forward liquidity and are not even recorded in the register.
        if(!trade.getProduct().equals(Product.SPOT)) {
            synchronized(this) {
                // A trade already charged or released returns here, so replaying the same trade
                // does not charge it again.
                if(this.register.contains(trade)) {
                    return;
                }

                LiquidityUse use = this.calculateUse(clientPk, trade);
                if(use.hasImpact()) {
                    LOG.debug(use + " from trade: " + trade);
                    UserPK userPk = UserPK.valueOf(trade.getDealerUserId(), clientPk.getNodeId());
                    if(use.hasNearImpact()) {
                        // Near and far legs are charged as two separate calls; the nested
                        // synchronized is reentrant, and each call may notify on its own.
                        this.useLiquidity(clientPk, userPk, trade.getCcyPair(), use.nearSide, use.nearPercent, trade.getTradeInputTime(), existingMutationBThread);
                    }

                    if(use.hasFarImpact()) {
                        this.useLiquidity(clientPk, userPk, trade.getCcyPair(), use.farSide, use.farPercent, trade.getTradeInputTime(), existingMutationBThread);
                    }
                }

                // Recorded even when the trade had no impact, so a later replay is skipped
                // cheaply.
                this.register.record(trade);
            }
        }
    }

    private void updateUserClientCaches(ClientPK clientPk, UserPK userPk, Usage oldUsage) {
        Set userClientUsage = this.findOrCreateClientSet(clientPk);
        Set userUsage = this.findOrCreateUserSet(userPk);
        // A usage with both sides at exactly zero leaves both sets, and any other value adds it,
        // so the sets list only keys with something in use.
        if(oldUsage.get(MarketSide.BID) == 0.0D && oldUsage.get(MarketSide.ASK) == 0.0D) {
            userClientUsage.remove(oldUsage);
            userUsage.remove(oldUsage);
        } else {
            userClientUsage.add(oldUsage);
            userUsage.add(oldUsage);
        }

    }

    public void unuseLiquidity(ClientPK clientPk, Trade trade) {
        boolean changed = false;
        synchronized(this) {
            // Unlike the charging path, no register check is done here; the trade is recorded at
            // the end, so a later useLiquidity for it is skipped.
            LiquidityUse use = this.calculateUse(clientPk, trade);
            if(use.hasImpact()) {
                LOG.debug(use + " from trade: " + trade);
                Usage usage = this.getUsage(clientPk, trade.getCcyPair());
                double oldBid = usage.get(MarketSide.BID);
                double oldAsk = usage.get(MarketSide.ASK);
                // Settings are fetched before releasing so unuse can take the regeneration step
                // and interval into account.
                RegenerationSettings settings = this.getSettings(usage.getKey());
                if(use.hasNearImpact()) {
                    usage.unuse(use.nearSide, use.nearPercent, 100.0D, settings.regenTimeInSeconds, settings.regenPercent, trade.getTradeInputTime());
                }

                if(use.hasFarImpact()) {
                    usage.unuse(use.farSide, use.farPercent, 100.0D, settings.regenTimeInSeconds, settings.regenPercent, trade.getTradeInputTime());
                }

                changed = !Utilities.equals(oldBid, usage.get(MarketSide.BID)) || !Utilities.equals(oldAsk, usage.get(MarketSide.ASK));
                UserPK userPk = UserPK.valueOf(trade.getDealerUserId(), clientPk.getNodeId());
                this.updateUserClientCaches(clientPk, userPk, usage);
            }

            this.register.record(trade);
        }

        if(changed) {
            // The notification is sent after the monitor is released, and with the same liquidity
            // PK that getUsage used for the key.
            this.notifyUpdateDistributor(LiquidityUtilities.getLiquidityClientPk(clientPk), trade.getCcyPair());
        }

    }

    public boolean canUseLiquidity(ClientPK clientPK, Trade trade) {
        // Only reads current usage; nothing is charged until useLiquidity is called.
        return this.canUseLiquidity(clientPK, trade.getCcyPair(), this.calculateUse(clientPK, trade));
    }

    public boolean canUseLiquidity(Price price, MarketSide nearSide) {
        return this.canUseLiquidity(price.getClientPK(), price.getCcyPair(), this.calculateUse(price, nearSide));
    }

    public void useLiquidityBySsp(ClientPK clientPK, Trade tradeToCheck, Trade[] tradesInSsp) {
        FwdLiquidityCalculator aggregatedRisk = (FwdLiquidityCalculator)Registry.getInstance().lookup("FwdLiquidityCalculator");
        FwdLiquidity liquidity = aggregatedRisk.getLiquidity(clientPK, tradeToCheck.getCcyPair());
        double totalLongSums = 0.0D;
        double totalShortSums = 0.0D;

        for(int i = 0; i < tradesInSsp.length; ++i) {
            // Only outright trades not flagged by isFwdPI count toward the batch check and are
            // charged afterwards.
            if(tradesInSsp[i].getProduct().equals(Product.OUTRIGHT) && !tradesInSsp[i].isFwdPI()) {
                if(tradesInSsp[i].getBankNearLeftAmount() > 0.0D) {
                    double maxLiquidity = liquidity.getMaxLiquidity(MarketSide.BID, tradesInSsp[i].getNearValueDate());
                    // A positive bank near amount is a long trade measured against BID liquidity;
                    // zero maximum liquidity gives infinity, which forces rejection.
                    totalLongSums += maxLiquidity == 0.0D?Double.POSITIVE_INFINITY:tradesInSsp[i].getBankNearLeftAmount() * 100.0D / maxLiquidity;
                } else {
                    double maxLiquidity = liquidity.getMaxLiquidity(MarketSide.ASK, tradesInSsp[i].getNearValueDate());
                    // Short trades are negated so both totals are positive percentages; e.g. two
                    // shorts of -30 and -80 against an ASK maximum of 100 total 110 and are
                    // rejected.
                    totalShortSums += maxLiquidity == 0.0D?Double.POSITIVE_INFINITY:-tradesInSsp[i].getBankNearLeftAmount() * 100.0D / maxLiquidity;
                }
            }
        }

        // The totals use only maximum liquidity and ignore what is already used, and they are
        // summed across different value dates.
        if(totalLongSums > ACCEPTABLE_USAGE_PERCENT || totalShortSums > ACCEPTABLE_USAGE_PERCENT) {
            String message = tradeToCheck.getRequestRef() + " rejected: Insufficient amount of available liquidity";
            AuditTrail.getInstance().audit(AuditEventType.TRADE_ACCEPTOR_TRADE_REJECTED, message, tradeToCheck.getRequestRef(), tradeToCheck.getDealerUserId(), "DBAG");
            // Audit is written before throwing, so a rejected batch leaves an audit entry and
            // charges none of its trades.
            throw new RuntimeException(message);
        }

        for(int i = 0; i < tradesInSsp.length; ++i) {
            if(tradesInSsp[i].getProduct().equals(Product.OUTRIGHT) && !tradesInSsp[i].isFwdPI()) {
                // Each trade goes through the register check, so trades already recorded are not
                // charged a second time.
                this.useLiquidity(clientPK, tradesInSsp[i], false);
            }
        }

    }

    private boolean canUseLiquidity(ClientPK clientPK, CcyPair ccyPair, LiquidityUse use) {
        if(!use.hasImpact()) {
            return true;
        } else {
            Usage usage = this.getUsage(clientPK, ccyPair);
            // The new percentage is added to what that side has already used; e.g. 40 used plus a
            // 60.5 use gives 100.5, which still passes.
            boolean isValidNearImpact = use.nearPercent + usage.get(use.nearSide) <= ACCEPTABLE_USAGE_PERCENT;
            boolean isValidFarImpact = use.farPercent + usage.get(use.farSide) <= ACCEPTABLE_USAGE_PERCENT;
            return isValidNearImpact && isValidFarImpact;
        }
    }

    public boolean canUseLiquidityForBatch(Price price, MarketSide nearSide, String batchId) {
        return this.canUseLiquidityForBatch(price.getClientPK(), price.getCcyPair(), this.calculateUse(price, nearSide), batchId);
    }

    private boolean canUseLiquidityForBatch(ClientPK clientPK, CcyPair ccyPair, LiquidityUse use, String batchId) {
        if(!use.hasImpact()) {
            return true;
        } else {
            Usage usage = this.getUsage(clientPK, ccyPair);
            BatchFwdLockedLiquidity batchFwdLockedLiquidity = (BatchFwdLockedLiquidity)Registry.getInstance().lookup("BatchFwdLockedLiquidity");
            FwdLockedLiquidity lockedLiquidityUsed = batchFwdLockedLiquidity.getLockedLiquidityUsed(batchId);
            boolean isValidNearImpact = true;
            if(use.nearSide != null) {
                // Liquidity already locked for this batch is added too, so several prices in one
                // batch cannot each claim the same headroom.
                isValidNearImpact = use.nearPercent + usage.get(use.nearSide) + lockedLiquidityUsed.getPercentage(use.nearSide) <= ACCEPTABLE_USAGE_PERCENT;
            }

            boolean isValidFarImpact = true;
            if(use.farSide != null) {
                isValidFarImpact = use.farPercent + usage.get(use.farSide) + lockedLiquidityUsed.getPercentage(use.farSide) <= ACCEPTABLE_USAGE_PERCENT;
            }

            return isValidNearImpact && isValidFarImpact;
        }
    }

    private LiquidityUse calculateUse(ClientPK clientPk, Trade trade) {
        LiquidityUse use = new LiquidityUse();
        // Products other than SPOT, OUTRIGHT and SWAP also fall through with no side set, so they
        // have no impact either.
        if(trade.getProduct() == Product.SPOT) {
            return use;
        } else {
            CcyPair ccyPair = trade.getCcyPair();
            FwdLiquidityCalculator liquidityCalculator = (FwdLiquidityCalculator)Registry.getInstance().lookup("FwdLiquidityCalculator");
            FwdLiquidity liquidity = liquidityCalculator.getLiquidity(clientPk, ccyPair);
            if(trade.getProduct() == Product.OUTRIGHT) {
                use.nearSide = sideFromBankLeftAmount(trade.getBankNearLeftAmount());
                // The signed amount is made positive for either side: a bank near amount of
                // -5,000,000 gives ASK and 5,000,000, which against an ASK maximum of 20,000,000
                // is 25 percent.
                double signedAmount = use.nearSide == MarketSide.BID?trade.getBankNearLeftAmount():-trade.getBankNearLeftAmount();
                use.nearPercent = this.getPercentage(liquidity, use.nearSide, trade.getNearValueDate(), signedAmount);
            } else if(trade.getProduct() == Product.SWAP) {
                TenorCalculator tenorCalculator = (TenorCalculator)Registry.getInstance().lookup("TenorCalculator");
                // Every swap date is compared with the pair's resolved spot date to decide which
                // legs count.
                FinDate spotDate = tenorCalculator.resolveTenor(ccyPair, "SPOT");
                boolean isFarDateSpot = trade.getFarValueDate().equals(spotDate);
                MarketSide nearSide = sideFromBankLeftAmount(trade.getBankNearLeftAmount());
                double nearSignedAmount = nearSide == MarketSide.BID?trade.getBankNearLeftAmount():-trade.getBankNearLeftAmount();
                // A pre-spot near leg whose far leg is spot is charged on the inverted side; a
                // near leg on the spot date, or a pre-spot one with a non-spot far date, has no
                // near impact here.
                if(trade.getNearValueDate().before(spotDate) && isFarDateSpot) {
                    use.nearSide = nearSide.invert();
                    use.nearPercent = this.getPercentage(liquidity, use.nearSide, trade.getNearValueDate(), nearSignedAmount);
                } else if(trade.getNearValueDate().after(spotDate)) {
                    use.nearSide = nearSide;
                    use.nearPercent = this.getPercentage(liquidity, use.nearSide, trade.getNearValueDate(), nearSignedAmount);
                }

                MarketSide farSide = sideFromBankLeftAmount(trade.getBankFarLeftAmount());
                double farSignedAmount = farSide == MarketSide.BID?trade.getBankFarLeftAmount():-trade.getBankFarLeftAmount();
                // When both legs are before spot, the far impact takes whichever of the far and
                // near percentages is larger in size, with the near one computed on the
                // un-inverted near side.
                if(trade.getNearValueDate().before(spotDate) && trade.getFarValueDate().before(spotDate)) {
                    use.farSide = farSide;
                    use.farPercent = this.absMax(this.getPercentage(liquidity, use.farSide, trade.getFarValueDate(), farSignedAmount), this.getPercentage(liquidity, nearSide, trade.getNearValueDate(), nearSignedAmount));
                } else if(!isFarDateSpot) {
                    use.farSide = farSide;
                    use.farPercent = this.getPercentage(liquidity, use.farSide, trade.getFarValueDate(), farSignedAmount);
                }
            }

            // Trades with the parent flip each leg that has an impact onto the other side.
            if(trade.isTradeWithParent()) {
                if(use.hasNearImpact()) {
                    use.nearSide = use.nearSide.invert();
                }

                if(use.hasFarImpact()) {
                    use.farSide = use.farSide.invert();
                }
            }

            return use;
        }
    }

    private double absMax(double a, double b) {
        // On equal magnitudes the second argument is returned.
        return Math.abs(a) > Math.abs(b)?a:b;
    }

    private LiquidityUse calculateUse(Price price, MarketSide nearSide) {
        LiquidityUse use = new LiquidityUse();
        if(price.getProduct() == Product.SPOT) {
            return use;
        } else {
            CcyPair ccyPair = price.getCcyPair();
            ClientPK clientPK = price.getClientPK();
            FwdLiquidityCalculator liquidityCalculator = (FwdLiquidityCalculator)Registry.getInstance().lookup("FwdLiquidityCalculator");
            FwdLiquidity liquidity = liquidityCalculator.getLiquidity(clientPK, ccyPair);
            if(price.getProduct() == Product.OUTRIGHT) {
                // For prices the caller supplies the near side, and the leg amount keeps its own
                // sign.
                use.nearSide = nearSide;
                double signedLegAmount = this.getLegAmountInBase(price, price.getOutrightLeg());
                FinDate legValueDate = price.getOutrightLeg().getValueDate();
                use.nearPercent = this.getPercentage(liquidity, use.nearSide, legValueDate, signedLegAmount);
            } else if(price.getProduct() == Product.SWAP) {
                FinDate spotDate = price.getSpotLeg().getValueDate();
                FinDate nearDate = price.getNearSwapLeg().getValueDate();
                FinDate farDate = price.getFarSwapLeg().getValueDate();
                boolean isFarDateSpot = farDate.equals(spotDate);
                double signedNearLegAmount = this.getLegAmountInBase(price, price.getNearSwapLeg());
                // Price swaps mirror the trade rules with the sides swapped: a pre-spot near leg
                // with spot far keeps the given side, while a near leg after spot takes the
                // inverted one.
                if(nearDate.before(spotDate) && isFarDateSpot) {
                    use.nearSide = nearSide;
                    use.nearPercent = this.getPercentage(liquidity, use.nearSide, nearDate, signedNearLegAmount);
                } else if(nearDate.after(spotDate)) {
                    use.nearSide = nearSide.invert();
                    use.nearPercent = this.getPercentage(liquidity, use.nearSide, nearDate, signedNearLegAmount);
                }

                double signedFarLegAmount = this.getLegAmountInBase(price, price.getFarSwapLeg());
                if(nearDate.before(spotDate) && farDate.before(spotDate)) {
                    // The far leg of a priced swap always uses the caller's near side, not a side
                    // from its amount.
                    use.farSide = nearSide;
                    use.farPercent = this.absMax(this.getPercentage(liquidity, use.farSide, farDate, signedFarLegAmount), this.getPercentage(liquidity, use.nearSide, nearDate, signedNearLegAmount));
                } else if(!isFarDateSpot) {
                    use.farSide = nearSide;
                    use.farPercent = this.getPercentage(liquidity, use.farSide, farDate, signedFarLegAmount);
                }
            }

            return use;
        }
    }

    private double getLegAmountInBase(Price price, PriceLeg leg) {
        double amount = leg.getAmount();
        if(price.isAmountInQuotedCcy()) {
            SpotPricer spotPricer = (SpotPricer)Registry.getInstance().lookup("SpotPricer");
            double midSpotForCorePrice = spotPricer.getMidSpotForCorePrice(price);
            // Quoted-currency amounts become base amounts by dividing by the mid spot: 1,300,000
            // at a mid of 1.3 gives 1,000,000.
            amount /= midSpotForCorePrice;
        }

        return amount;
    }

    private MarketSide sideFromBankLeftAmount(double amount) {
        // Zero counts as ASK.
        return amount > 0.0D?MarketSide.BID:MarketSide.ASK;
    }

    private double getPercentage(FwdLiquidity liquidity, MarketSide side, FinDate valueDate, double amount) {
        double maxLiquidity = liquidity.getMaxLiquidity(side, valueDate);
        // E.g. 2,000,000 against a maximum of 10,000,000 gives 20; a zero maximum returns positive
        // infinity, which any check against 100.5 fails.
        return maxLiquidity == 0.0D?Double.POSITIVE_INFINITY:amount / maxLiquidity * 100.0D;
    }

    public double getPercentageUsed(ClientPK clientPK, CcyPair ccyPair, MarketSide side) {
        // Called outside the monitor, and creates a zero usage for a key that has none.
        Usage usage = this.getUsage(clientPK, ccyPair);
        return usage.get(side);
    }

    private void regenerate() {
        // Iterates a copied array, so usages added meanwhile are picked up on the next tick.
        Usage[] usages = this.getUsages();

        for(int i = 0; i < usages.length; ++i) {
            Usage usage = usages[i];
            if(usage.hasUsed()) {
                if(this.regenerate(usage)) {
                    this.notifyUpdateDistributor(usage.getKey().getClientPk(), usage.getKey().getCcyPair());
                }
            } else {
                // Settings for idle keys are dropped so the next use reads the regeneration time
                // again; the usage itself stays in the map.
                this.clearSettings(usage.getKey());
            }
        }

    }

    private boolean regenerate(Usage usage) {
        RegenerationSettings settings = this.getSettings(usage.getKey());
        // Returns whatever Usage.regenerate reports, which the timer path uses to decide on a
        // notification.
        return usage.regenerate(settings.regenPercent, settings.regenTimeInSeconds);
    }

    private RegenerationSettings getSettings(ClientPKAndCcyPair pair) {
        RegenerationSettings settings = (RegenerationSettings)this.settingsByClientAndCcyPair.get(pair);
        if(settings == null) {
            FwdSalesSpreadRepository fwdSalesSpreadRepository = (FwdSalesSpreadRepository)Registry.getInstance().lookup("FwdSalesSpreadRepository");
            // Regeneration time is looked up by the liquidity client PK held in the key.
            FwdSalesSpreadCcyPairDetails fwdSalesSpreadCcyPairDetails = fwdSalesSpreadRepository.findFwdSalesSpreadByClientPK(pair.getClientPk()).getFwdSalesSpreadCcyPairDetails(pair.getCcyPair());
            settings = new RegenerationSettings();
            long liquidityRegenTimeInSeconds = fwdSalesSpreadCcyPairDetails.getLiquidityRegenTimeInSeconds();
            int bestPct = 1;
            // Starts above any real time, so the first computed time always replaces it.
            int bestTimeSec = 2147483647;

            // Search for the percentage step whose regeneration interval is acceptable, refining the step when none is found.
            for(int discountPct = 10; !this.acceptable(bestTimeSec) && discountPct >= 1; discountPct /= 2) {
                for(int pct = 100; pct > 0; pct -= discountPct) {
                    int timeSec = this.secondsforPercentage(liquidityRegenTimeInSeconds, pct);
                    // Times drop as pct drops, so this keeps the smallest time, moving even to a
                    // non-acceptable time while nothing acceptable has been found yet.
                    if(timeSec < bestTimeSec && (this.acceptable(timeSec) || !this.acceptable(bestTimeSec))) {
                        bestTimeSec = timeSec;
                        bestPct = pct;
                    }
                }
            }

            // If even 1 percent needs more than 18 seconds, e.g. 10,000 seconds gives 100, that
            // non-acceptable 1 percent and 100 seconds are kept anyway.
            settings.regenPercent = (double)bestPct;
            settings.regenTimeInSeconds = bestTimeSec;
            this.settingsByClientAndCcyPair.put(pair, settings);
        }

        return settings;
    }

    private boolean acceptable(int seconds) {
        // Acceptable intervals are 1 to 18 seconds inclusive.
        return seconds > 0 && seconds < 19;
    }

    private int secondsforPercentage(long regenTimeSeconds, int regenPercent) {
        // Integer division makes the steps approximate: 30 percent gives a divisor of 3, so 60
        // seconds becomes 20.
        int div = 100 / regenPercent;
        if(div == 0) {
            throw new RuntimeException("100 / " + regenPercent + " = 0");
        } else {
            // The floor of one second keeps a zero regeneration time from giving a zero interval;
            // 0 seconds gives 100 percent every second.
            return Math.max(1, (int)Math.round((double)regenTimeSeconds / div));
        }
    }

    private void clearSettings(ClientPKAndCcyPair pair) {
        this.settingsByClientAndCcyPair.remove(pair);
    }

    private Usage getUsage(ClientPK clientPk, CcyPair ccyPair) {
        // Mapping to the liquidity PK first makes every key agree with the PK used in
        // notifications and settings lookups.
        clientPk = LiquidityUtilities.getLiquidityClientPk(clientPk);
        ClientPKAndCcyPair key = new ClientPKAndCcyPair(clientPk, ccyPair);
        Usage usage = (Usage)this.usageByClientAndCcyPair.get(key);
        if(usage == null) {
            usage = new Usage(key, "Fwd(" + key + ")", false);
            this.usageByClientAndCcyPair.put(key, usage);
        }

        return usage;
    }

    private Usage[] getUsages() {
        Collection usages = this.usageByClientAndCcyPair.values();
        return (Usage[])usages.toArray(new Usage[usages.size()]);
    }

    private Set findOrCreateClientSet(ClientPK clientPK) {
        Set clientSet = (Set)this.usagesSetByClient.get(clientPK);
        if(clientSet == null) {
            clientSet = new HashSet();
            this.usagesSetByClient.put(clientPK, clientSet);
        }

        return clientSet;
    }

    private Set findOrCreateUserSet(UserPK userPK) {
        Set userSet = (Set)this.usagesSetByUser.get(userPK);
        if(userSet == null) {
            userSet = new HashSet();
            this.usagesSetByUser.put(userPK, userSet);
        }

        return userSet;
    }

    public Object getAdmin() {
        return new Admin();
    }

    private class Admin implements AdminMBean {
        public String showUsageForCcyPair(String ccyPair) {
            // The admin text is parsed into a CcyPair and used as a filter on usage keys.
            return this.usagesToHtml(CcyPair.createCcyPair(ccyPair));
        }

        public String showAllUsage() {
            return this.usagesToHtml(null);
        }

        private String usagesToHtml(CcyPair ccyPair) {
            Usage[] usages = FwdLiquidityUsageImpl.this.getUsages();
            StringBuffer buffer = new StringBuffer("<pre>\n");

            for(int i = 0; i < usages.length; ++i) {
                // A null filter lists every usage.
                if(ccyPair == null || usages[i].getKey().getCcyPair().equals(ccyPair)) {
                    usages[i].format(buffer);
                    buffer.append("\n");
                }
            }

            return buffer.append("</pre>\n").toString();
        }

        public int getRegistryCount() {
            // Read under the same monitor that guards register changes.
            synchronized(FwdLiquidityUsageImpl.this) {
                return FwdLiquidityUsageImpl.this.register.getTradesCount();
            }
        }

        public String showAllUsageByClients() {
            StringBuffer buffer = new StringBuffer();
            synchronized(FwdLiquidityUsageImpl.this) {
                for(Map.Entry entry : (Set<Map.Entry>)FwdLiquidityUsageImpl.this.usagesSetByClient.entrySet()) {
                    // Each client gets an HTML heading, then its usages in a pre block; clients
                    // with empty sets still print a heading.
                    buffer.append("<h1>").append(entry.getKey()).append("</h1>");
                    Set usages = (Set)entry.getValue();
                    buffer.append("<pre>\n");
                    for(Usage usage : (Set<Usage>)usages) {
                        usage.format(buffer).append("\n");
                    }
                    buffer.append("</pre>\n");
                }
            }

            return buffer.toString();
        }

        public String showAllUsageByUsers() {
            StringBuffer buffer = new StringBuffer();
            synchronized(FwdLiquidityUsageImpl.this) {
                for(Map.Entry entry : (Set<Map.Entry>)FwdLiquidityUsageImpl.this.usagesSetByUser.entrySet()) {
                    buffer.append("<h1>").append(entry.getKey()).append("</h1>");
                    Set usages = (Set)entry.getValue();
                    buffer.append("<pre>\n");
                    for(Usage usage : (Set<Usage>)usages) {
                        usage.format(buffer).append("\n");
                    }
                    buffer.append("</pre>\n");
                }
            }

            return buffer.toString();
        }
    }

    public interface AdminMBean {
        String showUsageForCcyPair(String ccyPair);

        String showAllUsage();

        int getRegistryCount();

        String showAllUsageByClients();

        String showAllUsageByUsers();
    }

    private static class LiquidityUse {
        /**
         * A side left null, or a percentage of exactly zero, means that leg has no impact; an
         * infinite percentage still counts as impact.
         */
        MarketSide nearSide = null;
        MarketSide farSide = null;
        double nearPercent = 0.0D;
        double farPercent = 0.0D;

        public boolean hasNearImpact() {
            return this.nearSide != null && this.nearPercent != 0.0D;
        }

        public boolean hasFarImpact() {
            return this.farSide != null && this.farPercent != 0.0D;
        }

        public boolean hasImpact() {
            return this.hasNearImpact() || this.hasFarImpact();
        }

        public String toString() {
            return this.hasImpact()?this.nearPercent + "%/" + this.farPercent + "% on " + this.nearSide + "/" + this.farSide:"no impact";
        }
    }

    private static class RegenerationSettings {
        /**
         * The number of seconds between regeneration steps, chosen by getSettings to go with
         * regenPercent.
         */
        int regenTimeInSeconds;
        /**
         * The percentage step passed to Usage.regenerate and unuse; whole numbers from 1 to 100.
         */
        double regenPercent;
    }

}
