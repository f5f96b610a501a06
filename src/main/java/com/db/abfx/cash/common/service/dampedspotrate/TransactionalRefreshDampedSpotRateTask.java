/*
 * Runs each damping refresh inside a transaction: it begins one named after the class, commits
 * after the parent's run, and closes it in a finally block, so the transaction is ended even if
 * commit throws.
 */
package com.db.abfx.cash.common.service.dampedspotrate;

import com.db.abfx.cash.common.domain.DampedSpotRate;
import com.db.tradingplus.server.services.transaction.CurrentTransaction;

import java.util.Map;

class TransactionalRefreshDampedSpotRateTask extends RefreshDampedSpotRateTask {

	public TransactionalRefreshDampedSpotRateTask(DampedSpotRate dampedSpotRate,
			Map numberOfTicksByLadderName,
			boolean notifyInterestPriceCalculator) {
		
		super(dampedSpotRate, numberOfTicksByLadderName, notifyInterestPriceCalculator);
	}
	
	public void run() {
		CurrentTransaction.getInstance().begin("TransactionalRefreshDampedSpotRateTask");
		try {
			super.run();
			CurrentTransaction.getInstance().commit();
		}
		finally {
			CurrentTransaction.getInstance().close();
		}
	}
}
