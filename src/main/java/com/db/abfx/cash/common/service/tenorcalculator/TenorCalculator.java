package com.db.abfx.cash.common.service.tenorcalculator;

import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.FinDate;

/**
 * Resolves a given tenor as a FinDate
 */
public interface TenorCalculator {
	/**
	 * Value date of the tenor for the given pair.
	 */
	FinDate resolveTenor(CcyPair ccyPair, final String tenor);

	/**
	 * Whether this tenor string is accepted.
	 */
	boolean canResolve(CcyPair ccyPair, final String tenor);
}
