/*
 * Computes damped spot rates for major currency pairs and keeps one periodic refresh task per
 * pair, so the damped rungs keep converging towards the live rate. A new base rate enters through
 * recalculateDampedRates. That method reads the pair's price config from the rate components
 * repository and builds rung arrays per ladder with the damping library, continuing from the
 * stored rate when it is valid. It then schedules a refresh task on a shared daemon Timer and
 * stores the result back in the repository. configure must run before start, and start before the
 * methods that check the started flag. The timer and the task map are touched only from
 * synchronized methods.
 */
package com.db.abfx.cash.common.service.dampedspotrate;

import com.db.abfx.cash.client.command.GetDampedSpotRateTickCommand;
import com.db.abfx.cash.common.domain.BaseSpotRate;
import com.db.abfx.cash.common.domain.DampedSpotRate;
import com.db.abfx.cash.common.domain.PriceConfig;
import com.db.abfx.cash.common.domain.Shade;
import com.db.abfx.cash.common.service.quote.RateComponentsRepository;
import com.db.reflex.damping.RungedDampedSpotRate;
import com.db.reflex.damping.SpotPrice;
import com.db.reflex.messages.config.CcyConfig;
import com.db.reflex.messages.config.LadderGroup;
import com.db.reflex.messages.config.SubLadder;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.enum_.ProductType;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.common.services.commandexecutor.CommandExecutor;
import com.db.tradingplus.common.services.systemdate.SystemDate;
import com.db.tradingplus.common.system.Registry;
import com.db.tradingplus.server.services.profiler.Profiler;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.avalon.framework.activity.Startable;
import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;

public class DampedSpotRateCalculatorImpl implements DampedSpotRateCalculator, Startable, Configurable {

    private static final Log log = LogFactory.getLog(DampedSpotRateCalculatorImpl.class);

    /**
     * Created by start and cancelled and nulled by stop; scheduling relies on callers having
     * checked the started flag so this is non-null.
     */
    private Timer refreshDampedSpotRateTimer;
    /**
     * Holds at most one live TimerTask per CcyPair, because scheduling cancels the previous task
     * for the pair before putting the new one.
     */
    private Map refreshDampedSpotRateTaskByCcyPair = new HashMap();
    private RateComponentsRepository rateComponentsRepository;
    private SystemDate systemDate;

    /**
     * A value of -1 means no tick was configured, so start fetches the tick remotely. After start
     * it is always positive, which keeps the tick-count division in getNumberOfTicksForLadder
     * finite.
     */
    private long dampedSpotRateTickInMillis = -1;
    private boolean started = false;
    /**
     * When false, recalculation and scheduling return early without touching stored rates or
     * tasks.
     */
    private boolean enabled = true;
    /**
     * Passed unchanged into every refresh task that is created.
     */
    private boolean notifyInterestPriceCalculator = false;
    /**
     * Cleared by start when the tick is fetched remotely; selects the transactional task variant
     * when true.
     */
    private boolean serverSide = true;

    public synchronized void configure(Configuration configuration) throws ConfigurationException {
        rateComponentsRepository = (RateComponentsRepository) Registry.getInstance().lookup("RateComponentsRepository");
        systemDate = (SystemDate) Registry.getInstance().lookup("SystemDate");
        // Reading the tick here means start skips the remote lookup.
        dampedSpotRateTickInMillis = configuration.getChild("dampedSpotRateTickInMillis").getValueAsLong();
        enabled = configuration.getChild("enabled").getValueAsBoolean();
        // The flag stays false when the child is missing or has no boolean value.
        notifyInterestPriceCalculator = configuration.getChild("notifyInterestPriceCalculator") != null
                && configuration.getChild("notifyInterestPriceCalculator").getValueAsBoolean(false);
    }

	public synchronized void start() throws Exception {
        // A -1 sentinel still here means configure supplied no tick, so the tick is fetched over
        // the CommandExecutor and this instance is treated as client side.
        if (dampedSpotRateTickInMillis == -1) {
            GetDampedSpotRateTickCommand command = new GetDampedSpotRateTickCommand();
            CommandExecutor commandExecutor = (CommandExecutor) Registry.getInstance().lookup("CommandExecutor");
            GetDampedSpotRateTickCommand response = (GetDampedSpotRateTickCommand) commandExecutor.execute(ProductType.FX, command);

            dampedSpotRateTickInMillis = response.getDampedSpotRateTickInMillis();
            serverSide = false;
        }
        // Zero is rejected too, since the tick is used as a divisor and as the Timer period.
        if (dampedSpotRateTickInMillis <= 0) {
            throw new RuntimeException("dampedSpotRateTickInMillis < 0");
        }

        log.info("dampedSpotRateTickInMillis: " + dampedSpotRateTickInMillis);
        // A daemon timer, so pending refresh tasks never keep the JVM alive. A new one is made
        // when no live timer exists, because a cancelled Timer cannot be reused.
        if (refreshDampedSpotRateTimer == null) {
            refreshDampedSpotRateTimer = new Timer(true);
        }
        started = true;
	}

    public synchronized void stop() throws Exception {
        started = false;

        // Cancelling the Timer discards every scheduled refresh task, so the map is cleared below
        // to match. The timer is nulled so a later start builds a fresh one.
        refreshDampedSpotRateTimer.cancel();
        if (log.isDebugEnabled())
        {
            log.debug("refreshDampedSpotRateTimer.cancel()");
        }
        refreshDampedSpotRateTimer = null;
        refreshDampedSpotRateTaskByCcyPair.clear();
    }

    /**
     * Guarded by the started flag because on the client side the tick is only known after start
     * has fetched it.
     */
    public synchronized long getDampedSpotRateTickInMillis() {
        if (!isStarted()) {
            throw new IllegalStateException("Service DampedSpotRateCalculator has not been started");
        }
        return dampedSpotRateTickInMillis;
    }

    private boolean isStarted() {
        return started;
    }

    public synchronized void recalculateDampedRates(BaseSpotRate currentBaseSpotRate, Shade shade) {
        if (currentBaseSpotRate == null) {
            throw new RuntimeException("currentBaseSpotRate is null");
        }
        if (shade == null) {
            throw new RuntimeException("shade is null");
        }
        if (!isStarted()) {
            throw new IllegalStateException("Service DampedSpotRateCalculator has not been started");
        }
        // Profiling starts before the enabled check, so a disabled service returns without
        // recording a timing.
        Date started = Profiler.getInstance().startTimer();
        if (!enabled) {
            return;
        }

        CcyPair ccyPair = currentBaseSpotRate.getCcyPair();

        PriceConfig priceConfig = rateComponentsRepository.getPriceConfig(ccyPair);
        CcyConfig ccyConfig = priceConfig.getCcyConfig();
        // Non-major pairs are left untouched: no stored rate is removed and no task is cancelled.
        if (!priceConfig.isMajor()) {
            return;
        }
        if (!currentBaseSpotRate.isValid()) {
            // An invalid base rate drops the stored damped rate and its refresh task. Unlike the
            // inactive-damping case, processing carries on below.
            cleanupDampedRate(ccyPair);
        }
        // Turning damping off at the currency level removes any existing damped rate and stops its
        // refresh.
        if (!ccyConfig.isDampingActive()) {
            cleanupDampedRate(ccyPair);
            return;
        }

        // Only a valid stored rate is continued from. Otherwise null sends every ladder down the
        // initializeRungs path.
        DampedSpotRate oldDampedSpotRate = null;
        if (rateComponentsRepository.hasDampedSpotRate(ccyPair)) {
            oldDampedSpotRate = rateComponentsRepository.getDampedSpotRate(ccyPair);
            if (!oldDampedSpotRate.isValid()) {
                oldDampedSpotRate = null;
            }
        }
        if (log.isDebugEnabled())
        {
            log.debug("Damping (" + currentBaseSpotRate.getCcyPair() + ") recalculateDampedRates()" +
                    " bid: " + currentBaseSpotRate.getReflexSpotPrice().getBid() + " ask: " + currentBaseSpotRate.getReflexSpotPrice().getAsk());
        }

        HashMap dampedSpotRateByLadderName = calculateDampedSpotRateForLadders(currentBaseSpotRate, ccyConfig, oldDampedSpotRate, getRoundingStyleForCcyPair(shade));
        if (log.isDebugEnabled())
        {
            log.debug("Damping (" + ccyPair + ") Round direction: " + getRoundingStyleForCcyPair(shade)
                    + " oddPip: " + shade.getArmShade().getOddPip() + " move: " + shade.getMarketMove() + " getShade: " + shade.getShade());
        }
        // The new rate is stamped with the system timestamp rather than the spot price's
        // processing time.
        DampedSpotRate dampedSpotRate = new DampedSpotRate(currentBaseSpotRate, dampedSpotRateByLadderName, systemDate.getTimestamp().getTime());
        // The task is scheduled before the rate is stored. Scheduling cancels the pair's previous
        // task, so only the new task can run for this pair.
        scheduleRefreshDampedSpotRateTaskInternal(dampedSpotRate, ccyConfig);

        rateComponentsRepository.putDampedSpotRate(dampedSpotRate);

        Profiler.getInstance().stopTimer("Damped Spot Rate delays", "DampedSpotRateCalculatorImpl.recalculateDampedRates()", started);
    }

    /**
     * Not synchronized and has no started or enabled check. It takes the price config from the
     * caller instead of the repository, ignores the currency-level damping flag and never looks at
     * a previous rate, so every active ladder starts fresh.
     */
    public DampedSpotRate createEmptyDampedSpotRate(BaseSpotRate currentBaseSpotRate, Shade shade, PriceConfig priceConfig) {
        if (currentBaseSpotRate == null) {
            throw new RuntimeException("currentBaseSpotRate is null");
        }
        if (shade == null) {
            throw new RuntimeException("shade is null");
        }
        DampedSpotRate dampedSpotRate = null;

        Date started = Profiler.getInstance().startTimer();

        CcyConfig ccyConfig = priceConfig.getCcyConfig();
        if (priceConfig.isMajor() && currentBaseSpotRate.isValid()) {
            if (log.isDebugEnabled())
            {
                log.debug("Damping(" + currentBaseSpotRate.getCcyPair() + ") createEmptyDampedSpotRate()" +
                        " bid: " + currentBaseSpotRate.getReflexSpotPrice().getBid()
                        + " ask: " + currentBaseSpotRate.getReflexSpotPrice().getAsk());
            }
            // Passing null as the old rate forces initializeRungs for every ladder, so no elapsed
            // time is applied.
            HashMap dampedSpotRateByLadderName = calculateDampedSpotRateForLadders(currentBaseSpotRate, ccyConfig, null, getRoundingStyleForCcyPair(shade));

            Profiler.getInstance().stopTimer("Damped Spot Rate delays", "DampedSpotRateCalculatorImpl.createEmptyDampedSpotRate()", started);
            dampedSpotRate = new DampedSpotRate(currentBaseSpotRate, dampedSpotRateByLadderName, systemDate.getTimestamp().getTime());
        } else {
            // A non-major pair or an invalid base rate yields a damped rate with an empty ladder
            // map. In that case no profiler timing is recorded.
            dampedSpotRate = new DampedSpotRate(currentBaseSpotRate, new HashMap(), systemDate.getTimestamp().getTime());
        }

        return dampedSpotRate;
    }

    /**
     * Produces a map from ladder name to rung array. A ladder whose active sub-ladder has damping
     * off returns null and is left out, so the map can be empty.
     */
    private HashMap calculateDampedSpotRateForLadders(BaseSpotRate spotrate, CcyConfig ccyConfig, DampedSpotRate oldDampedSpotRate, int roundingStyle) {
        HashMap dampedSpotRateByLadderName = new HashMap();

        LadderGroup[] ladderGroups = ccyConfig.getLadders();
        LadderGroup ladderConfig;
        RungedDampedSpotRate[] rungedDampedSpotRate;
        for (int i = 0; i < ladderGroups.length; i++) {
            ladderConfig = ladderGroups[i];
            rungedDampedSpotRate = calculateDampedSpotRateForLadder(ladderConfig, spotrate, oldDampedSpotRate, roundingStyle,
                    ccyConfig.getRoundingTicks());
            if (rungedDampedSpotRate != null) {
                dampedSpotRateByLadderName.put(ladderConfig.getName(), rungedDampedSpotRate);
            }
        }
        return dampedSpotRateByLadderName;
    }

    private RungedDampedSpotRate[] calculateDampedSpotRateForLadder(LadderGroup ladderGroup, BaseSpotRate currentBaseSpotRate,
                                                                    DampedSpotRate lastDampedSpotRate, int roundingStyle, double roundingTicks) {
        String ladderName = ladderGroup.getName();
        SubLadder activeSubLadder = ladderGroup.getActiveSubLadder();
        CcyPair ccyPair = currentBaseSpotRate.getCcyPair();
        // A fresh library calculator is created for each ladder on every call; no state is carried
        // between calls on this object.
        com.db.reflex.damping.DampedSpotRateCalculator dsrCalculator = new com.db.reflex.damping.DampedSpotRateCalculator();
        RungedDampedSpotRate[] rungedDampedSpotRate = null;

        // Every ladder must have an active sub-ladder, even one with damping off; otherwise the
        // whole recalculation fails.
        if (activeSubLadder == null) {
            throw new RuntimeException("Active SubLadder is null, CcyPair: " + ccyPair);
        }
        if (!activeSubLadder.isDampingActive()) {
            return null;
        }

        // The previous rung array for this ladder is continued only if the stored rate has an
        // entry under the same ladder name. A newly added ladder starts fresh even when others
        // continue.
        if (lastDampedSpotRate != null
                && lastDampedSpotRate.getLadderedDampedSpotRate().getDampedSpotRate(ladderName) != null) {

            // The last spot update time lets the library apply damping for the time elapsed since
            // the previous rungs were computed.
            rungedDampedSpotRate = dsrCalculator.recalculateRungs(ladderGroup, currentBaseSpotRate.getReflexSpotPrice(),
                    lastDampedSpotRate.getLadderedDampedSpotRate().getLastSpotUpdateTime(),
                    lastDampedSpotRate.getLadderedDampedSpotRate().getDampedSpotRate(ladderName), roundingStyle, roundingTicks);

            // This check can throw on time or NaN problems, so a bad result never reaches the
            // caller.
            checkAndLogDampedSpotRate(ladderGroup, currentBaseSpotRate, lastDampedSpotRate, rungedDampedSpotRate);
        } else {
            rungedDampedSpotRate = dsrCalculator.initializeRungs(ladderGroup, currentBaseSpotRate.getReflexSpotPrice(), roundingStyle, roundingTicks);
            if (isRungedDampedSpotRateNaN(rungedDampedSpotRate)) {
                throw new RuntimeException("Damped spot rate is NaN, ccyPair: " + ccyPair);
            }
        }

        return rungedDampedSpotRate;
    }

    private void checkAndLogDampedSpotRate(LadderGroup ladderConfig, BaseSpotRate currentBaseSpotRate,
                                           DampedSpotRate lastDampedSpotRate, RungedDampedSpotRate[] rungedDampedSpotRate) {
        CcyPair ccyPair = currentBaseSpotRate.getCcyPair();
        // For example, a processing end time of 1000 and a last update time of 1003 give -3. That
        // is within the 5 ms tolerance and passes; -6 would throw.
        long timeBetweenLastAndCurrentSpotUpdate = currentBaseSpotRate.getReflexSpotPrice().getProcessingEndTime()
                - lastDampedSpotRate.getLadderedDampedSpotRate().getLastSpotUpdateTime();
        if (timeBetweenLastAndCurrentSpotUpdate < -5) {
            throw new RuntimeException("Damped spot rate time difference < 0, ccyPair: " + currentBaseSpotRate.getCcyPair()
                    + " timeDifference: " + timeBetweenLastAndCurrentSpotUpdate
                    + ", spot rate timestamp: " + currentBaseSpotRate.getReflexSpotPrice().getProcessingEndTime()
                    + " damped rate timestamp: " + lastDampedSpotRate.getLadderedDampedSpotRate().getLastSpotUpdateTime());
        }

        if (isRungedDampedSpotRateNaN(rungedDampedSpotRate)) {
            if (log.isDebugEnabled())
            {
                log.debug("Damping (" + currentBaseSpotRate.getCcyPair() + ") CurrentSpotUpdateTime: " + currentBaseSpotRate.getReflexSpotPrice().getProcessingEndTime()
                    + " LastSpotUpdateTime: " + lastDampedSpotRate.getLadderedDampedSpotRate().getLastSpotUpdateTime());
            }
            throw new RuntimeException("Damped spot rate is NaN, ccyPair: " + ccyPair);
        }
        // Everything after this point is diagnostic logging only. Skipping it when debug is off
        // avoids building the rung dump.
        if (!log.isDebugEnabled())
        {
            return;
        }

        // 1000 * 60 * 5 = 300000 ms, that is, five minutes between spot updates.
        long suspiciousTimeDiff = 1000 * 60 * 5;    // in millis
        if (timeBetweenLastAndCurrentSpotUpdate > suspiciousTimeDiff) {
            log.debug("Damping suspicious (" + ccyPair + ")"
                    + " suspiciousTimeDiff: " + suspiciousTimeDiff + " time difference:" + timeBetweenLastAndCurrentSpotUpdate
                    + " spot rate timestamp:" + currentBaseSpotRate.getReflexSpotPrice().getProcessingEndTime()
                    + " damped rate timestamp: " + lastDampedSpotRate.getLadderedDampedSpotRate().getLastSpotUpdateTime());
        }

        if (log.isDebugEnabled())
        {
            SpotPrice dampedRateWithOddPip;
            SpotPrice undampedRateWithOddPip;
            SpotPrice dampedRate;
            SpotPrice undampedRate;
            StringBuffer buffer = new StringBuffer();

            buffer.append("Damping (").append(ccyPair).append(") time: ").append(timeBetweenLastAndCurrentSpotUpdate).append(" ladder[").append(ladderConfig.getName()).append("] rungs[");
            for (int i = 0; i < rungedDampedSpotRate.length; i++) {
                dampedRateWithOddPip = rungedDampedSpotRate[i].getDampedRateWithOddPip();
                undampedRateWithOddPip = rungedDampedSpotRate[i].getUndampedRateWithOddPip();
                dampedRate = rungedDampedSpotRate[i].getDampedRate();
                undampedRate = rungedDampedSpotRate[i].getUndampedRate();

                buffer.append("{").append(i).append("}");
                buffer.append("DampedWithOddPip(").append(dampedRateWithOddPip.getBid()).append(":").append(dampedRateWithOddPip.getAsk()).append(") ");
                buffer.append("UndampedWithOddPip(").append(undampedRateWithOddPip.getBid()).append(":").append(undampedRateWithOddPip.getAsk()).append(")");
                buffer.append("Damped(").append(dampedRate.getBid()).append(":").append(dampedRate.getAsk()).append(") ");
                buffer.append("Undamped(").append(undampedRate.getBid()).append(":").append(undampedRate.getAsk()).append(")");
            }
            buffer.append("]");

            log.debug(buffer.toString());
        }
    }

    /**
     * Returns true if any bid or ask of any of the four prices on any rung is NaN. An empty rung
     * array returns false.
     */
    private boolean isRungedDampedSpotRateNaN(RungedDampedSpotRate[] rungedDampedSpotRate) {
        RungedDampedSpotRate rungedDsr;
        for (int i = 0; i < rungedDampedSpotRate.length; i++) {
            rungedDsr = rungedDampedSpotRate[i];
            if (Double.isNaN(rungedDsr.getDampedRate().getAsk()) || Double.isNaN(rungedDsr.getDampedRate().getAsk())
                    || Double.isNaN(rungedDsr.getDampedRate().getBid()) || Double.isNaN(rungedDsr.getUndampedRate().getAsk())
                    || Double.isNaN(rungedDsr.getUndampedRate().getBid()) || Double.isNaN(rungedDsr.getDampedRateWithOddPip().getAsk())
                    || Double.isNaN(rungedDsr.getDampedRateWithOddPip().getBid()) || Double.isNaN(rungedDsr.getUndampedRateWithOddPip().getAsk())
                    || Double.isNaN(rungedDsr.getUndampedRateWithOddPip().getBid())) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return rounding style code passed to the damping calculator (1, 2 or 5)
     */
    private int getRoundingStyleForCcyPair(Shade shade) {
        // Odd pip takes precedence over market move. Positive odd pip gives 1 and negative gives
        // 2. With zero odd pip, a positive move gives 2 and a negative move gives 1. When both are
        // zero the result is 5.
        if (shade.getOddPip() > 0) {
            return 1;
        }
        if (shade.getOddPip() < 0) {
            return 2;
        }
        if (shade.getMarketMove() > 0) {
            return 2;
        }
        if (shade.getMarketMove() < 0) {
            return 1;
        }
        return 5;
    }

    /**
     * The stored damped rate is removed from the repository even when no task was scheduled for
     * the pair.
     */
    public synchronized void cleanupDampedRate(CcyPair ccyPair) {
        if (ccyPair == null) {
            throw new RuntimeException("ccyPair is null");
        }
        if (!isStarted()) {
            throw new IllegalStateException("Service DampedSpotRateCalculator has not been started");
        }
        // The pair is removed from the map after cancelling, so a later schedule call for the pair
        // starts with no old task to cancel.
        TimerTask timerTask = (TimerTask) refreshDampedSpotRateTaskByCcyPair.get(ccyPair);
        if (timerTask != null) {
            if (log.isDebugEnabled())
            {
                log.debug("Damping (" + ccyPair + ") Cleaning up damped rate");
            }
            timerTask.cancel();
            refreshDampedSpotRateTaskByCcyPair.remove(ccyPair);
        }
        rateComponentsRepository.removeDampedSpotRate(ccyPair);
    }

    /**
     * Cancels every task but leaves the Timer running and stored damped rates in the repository.
     * It has no started check, so it also works before start and after stop.
     */
    public synchronized void cancelAllTimerTasks() {
        log.info("Canceling all timer tasks");
        Map.Entry entry;
        TimerTask timerTask;
        for (Iterator it = refreshDampedSpotRateTaskByCcyPair.entrySet().iterator(); it.hasNext();) {
            entry = (Map.Entry) it.next();
            timerTask = (TimerTask) entry.getValue();
            timerTask.cancel();
            if (log.isDebugEnabled())
            {
                log.debug("Damping (" + entry.getKey() + ") Canceling timer task");
            }
        }
        refreshDampedSpotRateTaskByCcyPair.clear();
    }

    /**
     * Public entry for re-arming refresh for an existing damped rate. It applies the same enabled,
     * major and damping-active checks as recalculateDampedRates but does not check the rate's
     * validity.
     */
    public synchronized void scheduleRefreshDampedSpotRateTask(DampedSpotRate dampedSpotRate) {
        if (dampedSpotRate == null) {
            throw new RuntimeException("dampedSpotRate is null");
        }
        if (!isStarted()) {
            throw new IllegalStateException("Service DampedSpotRateCalculator has not been started");
        }
        if (!enabled) {
            return;
        }

        Date started = Profiler.getInstance().startTimer();

        CcyPair ccyPair = dampedSpotRate.getCcyPair();

        PriceConfig priceConfig = rateComponentsRepository.getPriceConfig(ccyPair);
        CcyConfig ccyConfig = priceConfig.getCcyConfig();
        if (!priceConfig.isMajor()) {
            return;
        }
        if (!ccyConfig.isDampingActive()) {
            cleanupDampedRate(ccyPair);
            return;
        }

        scheduleRefreshDampedSpotRateTaskInternal(dampedSpotRate, ccyConfig);

        Profiler.getInstance().stopTimer("Damped Spot Rate delays", "DampedSpotRateCalculatorImpl.scheduleRefreshDampedSpotRateTask()", started);
    }

    private void scheduleRefreshDampedSpotRateTaskInternal(DampedSpotRate dampedSpotRate, CcyConfig ccyConfig) {
        // The previous task is cancelled first, so two tasks never refresh the same pair at once.
        TimerTask timerTask = (TimerTask) refreshDampedSpotRateTaskByCcyPair.get(dampedSpotRate.getCcyPair());
        if (timerTask != null) {
            if (log.isDebugEnabled())
            {
                log.debug("Damping (" + dampedSpotRate.getCcyPair() + ") Canceling old timer task");
            }
            timerTask.cancel();
        }

        Map rungedDampedSpotRateByLadderName = dampedSpotRate.getLadderedDampedSpotRate().getRungedDampedRateByLadderName();

        String ladderName;
        RungedDampedSpotRate[] rungedDampedSpotRate;
        double convergencePhi;
        double spotRounding;
        int ladderTicks;
        Map numberOfTicksByLadderName = new HashMap();

        Iterator it = rungedDampedSpotRateByLadderName.entrySet().iterator();
        Map.Entry entry;
        while (it.hasNext()) {
            entry = (Map.Entry) it.next();
            ladderName = (String) entry.getKey();
            rungedDampedSpotRate = (RungedDampedSpotRate[]) entry.getValue();

            // Convergence speed comes from the active sub-ladder's phi. The rounding step comes
            // from the currency config, shared by all ladders.
            convergencePhi = ccyConfig.getLadder(ladderName).getActiveSubLadder().getPhi();
            spotRounding = ccyConfig.getRoundingTicks();

            ladderTicks = getNumberOfTicksForLadder(rungedDampedSpotRate, convergencePhi, spotRounding);
            if (log.isDebugEnabled())
            {
                log.debug("Damping (" + ccyConfig.getCcyPair() + ") ladder: " + ladderName
                        + " phi: " + convergencePhi + " spotRounding: " + spotRounding + " ticks: " + ladderTicks);
            }
            // A result of 0 means the ladder has already converged and needs no refresh. A result
            // of -1 (undeterminable) is non-zero, so that ladder is still refreshed.
            if (ladderTicks != 0) {
                numberOfTicksByLadderName.put(ladderName, new Integer(ladderTicks));
            }
        }
        // When every ladder has converged, no task is scheduled. The old task was already
        // cancelled above.
        if (numberOfTicksByLadderName.isEmpty()) {
            if (log.isDebugEnabled())
            {
                log.debug("Damping (" + dampedSpotRate.getCcyPair() + ") numberOfTicksByLadderName is empty, not scheduling timer");
            }
            return;
        } else {
            RefreshDampedSpotRateTask task;
            if (serverSide) {
                task = new TransactionalRefreshDampedSpotRateTask(dampedSpotRate, numberOfTicksByLadderName, notifyInterestPriceCalculator);
            } else {
                task = new RefreshDampedSpotRateTask(dampedSpotRate, numberOfTicksByLadderName, notifyInterestPriceCalculator);
            }
            refreshDampedSpotRateTaskByCcyPair.put(dampedSpotRate.getCcyPair(), task);
            // An offset of -1 on the rate means it carries no phase of its own, so the first run
            // waits one full tick.
            long timerOffset = dampedSpotRate.getTimerOffsetInMillis();
            if (timerOffset == -1) {
                timerOffset = dampedSpotRateTickInMillis;
            }
            // A fixed-rate schedule keeps every run on the tick grid measured from the first run,
            // rather than drifting by execution time.
            refreshDampedSpotRateTimer.scheduleAtFixedRate(task, timerOffset, dampedSpotRateTickInMillis);
            if (log.isDebugEnabled())
            {
                log.debug("Damping (" + dampedSpotRate.getCcyPair() + ") Refresh damped spot rate task has been scheduled"
                    + ", TimerOffset: " + timerOffset);
            }
        }
    }

    /**
     * @return time to be converged as an integer: number of dampedSpotRate ticks,
     *         0 if already converged, -1 if it cannot be determined
     */
    private int getNumberOfTicksForLadder(RungedDampedSpotRate[] rungedDampedSpotRate, double phi, double roundingTicks) {
        // Starting from zero clamps the result, so rungs whose damped price lies inside the
        // undamped price add no delta.
        double maxDelta = 0.0000d;
        for (int i = 0; i < rungedDampedSpotRate.length; i++) {
            maxDelta = Math.max(maxDelta, getDeltaForRung(rungedDampedSpotRate[i]));
            if (log.isDebugEnabled())
            {
                log.debug("Damping (Unknown) delta: " + getDeltaForRung(rungedDampedSpotRate[i])
                    + " rungId: " + i);
            }
        }

        double timeToReachBaseSpotRateInSeconds = getTimeToReachBaseSpotRateInSeconds(phi, roundingTicks, maxDelta);
        if (log.isDebugEnabled())
        {
            log.debug("Damping (Unknown) maxDelta: " + maxDelta + " timeInSeconds: " + timeToReachBaseSpotRateInSeconds
                    + " rungs: " + rungedDampedSpotRate.length);
        }
        // A phi of 1 makes log(phi) zero, which gives an infinite or NaN time; that case is
        // reported as -1.
        if (Double.isInfinite(timeToReachBaseSpotRateInSeconds) || Double.isNaN(timeToReachBaseSpotRateInSeconds)) {
            return -1;
        } else {
            // A negative time here can only be the -1 "already within half a tick" marker, or a
            // phi above 1, and is reported as converged.
            if (timeToReachBaseSpotRateInSeconds < 0) {
                return 0;
            } else {
                return (int) (long) Math.ceil(timeToReachBaseSpotRateInSeconds * 1000 / dampedSpotRateTickInMillis);
            }
        }
    }

    /**
     * Measures how far the damped quote still lies outside the undamped one on either side, for
     * both the plain and the odd-pip prices. For example, undamped 1.2000/1.2002 and damped
     * 1.1995/1.2006 give max(0.0005, 0.0004) = 0.0005.
     */
    private double getDeltaForRung(RungedDampedSpotRate rungedDampedSpotRate) {
        SpotPrice undampedSpotRate = rungedDampedSpotRate.getUndampedRate();
        SpotPrice dampedSpotRate = rungedDampedSpotRate.getDampedRate();
        double delta = Math.max((undampedSpotRate.getBid() - dampedSpotRate.getBid()), (dampedSpotRate.getAsk() - undampedSpotRate.getAsk()));

        SpotPrice undampedSpotRateWithOddPip = rungedDampedSpotRate.getUndampedRateWithOddPip();
        SpotPrice dampedSpotRateWithOddPip = rungedDampedSpotRate.getDampedRateWithOddPip();
        double delta2 = Math.max((undampedSpotRateWithOddPip.getBid() - dampedSpotRateWithOddPip.getBid()), (dampedSpotRateWithOddPip.getAsk() - undampedSpotRateWithOddPip.getAsk()));
        delta = Math.max(delta, delta2);

        return delta;
    }

    /**
     * @return time to be converged in seconds, -1 if the delta is already below half a rounding tick
     */
    private double getTimeToReachBaseSpotRateInSeconds(double phi, double roundingTicks, double maxDelta) {
        if (maxDelta < roundingTicks / 2) {
            return -1;
        }
        return (Math.log(roundingTicks / (2 * maxDelta)) / Math.log(phi));
    }
}
