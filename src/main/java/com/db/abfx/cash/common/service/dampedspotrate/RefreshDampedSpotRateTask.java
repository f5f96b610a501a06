/*
 * Performs one damping step per timer run for a single currency pair: it advances the damped spot
 * rate, stores it in the rate components repository and sends it to the price distributor for each
 * ladder still listed. Each ladder name maps to the number of ticks that ladder should receive. A
 * ladder is dropped once the shared tick counter reaches its number, and the task cancels itself
 * when no ladders remain. Its collaborators are looked up in the registry in the constructor, so
 * they must be registered before the task is built.
 */
package com.db.abfx.cash.common.service.dampedspotrate;

import com.db.abfx.cash.common.domain.DampedSpotRate;
import com.db.abfx.cash.common.service.interestapi.InterestPriceCalculator;
import com.db.abfx.cash.common.service.pricedistributor.PriceUpdateDistributor;
import com.db.abfx.cash.common.service.quote.RateComponentsRepository;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.common.services.systemdate.SystemDate;
import com.db.tradingplus.common.system.Registry;
import com.db.tradingplus.server.domain.Alert;
import com.db.tradingplus.server.domain.AuditEventType;
import com.db.tradingplus.server.services.alert.AlertService;

import java.util.Iterator;
import java.util.Map;
import java.util.TimerTask;

public class RefreshDampedSpotRateTask extends TimerTask{

	private final static Log log = LogFactory.getLog(TimerTask.class);
	/**
	 * Maps a ladder name to an Integer tick total. The map given to the constructor is changed in
	 * place as ladders finish.
	 */
	private Map numberOfTicksByLadderName;
	/**
	 * Starts at zero and goes up only after a distribution succeeds, so a run that fails leaves
	 * the same tick number for the next run.
	 */
	private int numberOfTicks;
	private DampedSpotRate dampedSpotRate;
	private SystemDate systemDate;
	private RateComponentsRepository rateComponentsRepository;
	private PriceUpdateDistributor priceUpdateDistributor;
	// Task can be already scheduled for execution when cancel() is called
	// thus canceled is used as flag to skip invalid execution
	private boolean canceled = false;
	private boolean notifyInterestPriceCalculator;
	
	public RefreshDampedSpotRateTask(DampedSpotRate dampedSpotRate, Map numberOfTicksByLadderName,
			boolean notifyInterestPriceCalculator) {
		super();
		this.dampedSpotRate = dampedSpotRate;
		this.numberOfTicksByLadderName = numberOfTicksByLadderName;
		this.notifyInterestPriceCalculator = notifyInterestPriceCalculator;
		systemDate = (SystemDate)Registry.getInstance().lookup("SystemDate");
		rateComponentsRepository = (RateComponentsRepository)Registry.getInstance().lookup("RateComponentsRepository");
		priceUpdateDistributor = (PriceUpdateDistributor) Registry.getInstance().lookup("PriceUpdateDistributor");
	}

	public void run() {
		try {
			// Example with totals A=2 and B=3: the runs at counter 0 and 1 send to both ladders,
			// the run at 2 removes A and sends to B only, and the run at 3 removes B, empties the
			// map and cancels. Each ladder so gets exactly its total; a total of 0 is removed
			// before any tick.
			for (Iterator it = numberOfTicksByLadderName.entrySet().iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				int totalTicks = ((Integer)entry.getValue()).intValue();
				if (totalTicks == numberOfTicks) {
					it.remove();
					if (log.isDebugEnabled())
					{
						log.debug("Damping tick (" + dampedSpotRate.getCcyPair() + ") removing damped spot rate notification, Ladder: " + entry.getKey());
					}
				}
				if (log.isDebugEnabled())
				{
					log.debug("Damping tick (" + dampedSpotRate.getCcyPair() + ") ladder: " + entry.getKey() + " totalTicks: " + entry.getValue() + " currentTick: " + numberOfTicks);
				}
			}
	
			if (numberOfTicksByLadderName.isEmpty()) {
				if (log.isDebugEnabled())
				{
					log.debug("Damping tick (" + dampedSpotRate.getCcyPair() + ") numberOfTicksByLadderName is empty, canceling timer");
				}
				cancel();
				return;
			}
	
			// Checked under the lock so that a cancel() from another thread stops this tick.
			synchronized (this) {
				if (canceled) {
					return;
				}
			}
	
			// Each run builds on the rate from the previous run, stamped with the system date's
			// current time.
			dampedSpotRate = dampedSpotRate.dampedSpotRateTick(systemDate.getTimestamp().getTime());
			rateComponentsRepository.putDampedSpotRate(dampedSpotRate);
	
			if (notifyInterestPriceCalculator) {
				InterestPriceCalculator interestPriceCalculator = (InterestPriceCalculator)Registry.getInstance().lookup("InterestPriceCalculator");
				interestPriceCalculator.dampedRateUpdated(dampedSpotRate.getCcyPair());
			}
			priceUpdateDistributor.dampedSpotRateUpdated(dampedSpotRate, numberOfTicksByLadderName.keySet());
			numberOfTicks++;
		} catch (Throwable t) {
			Alert alert = new Alert();
			alert.setEventType(AuditEventType.SYSTEM_ERROR);
			alert.setMessage("Unable to refresh damped spot rate for ccy: " + dampedSpotRate.getCcyPair());
			alert.setThrowable(t);
			AlertService.getInstance().reportError(alert);
		}
	}
	
	/**
	 * @see java.util.TimerTask#cancel()
	 */
	public synchronized boolean cancel() {
		canceled = true;
		return super.cancel();
	}
}
