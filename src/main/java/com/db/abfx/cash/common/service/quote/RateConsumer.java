/*
 * Defines the callbacks through which rate data changes reach a consumer. Price configs and spot
 * rates arrive as whole objects, and shades and positions arrive as arrays. Pricing suspension and
 * resumption are signalled by two methods. Interest configuration, tradeability and category
 * activation changes carry only a pair key or a currency key, so the consumer must look up the new
 * values itself.
 */
package com.db.abfx.cash.common.service.quote;

import com.db.abfx.cash.common.domain.BaseSpotRate;
import com.db.abfx.cash.common.domain.Position;
import com.db.abfx.cash.common.domain.PriceConfig;
import com.db.abfx.cash.common.domain.Shade;
import com.db.abfx.cash.common.domain.interestapi.InterestCcyKey;
import com.db.abfx.cash.common.domain.interestapi.InterestCcyPairKey;
import com.db.tradingplus.common.domain.CcyPair;

public interface RateConsumer {
	public void ccyConfigUpdated (PriceConfig _ccyConfig);
	public void spotRateUpdated (BaseSpotRate _spotRate);
    public void shadesUpdated (Shade[] _shades);
    public void positionsUpdated (Position[] _positions);
	/**
	 * Receives only the pair, not the swap points themselves.
	 */
	public void swapPointsUpdated (CcyPair _ccyPair);
    public void suspendPricing();
    public void resumePricing();

    public void interestCcyPairConfigUpdated(InterestCcyPairKey interestCcyPairKey);
    public void interestCcyLimitsConfigUpdated(InterestCcyKey interestCcyKey);

    public void interestCcyPairTradeabilityUpdated(InterestCcyPairKey interestCcyPairKey);
    public void interestCcyTradeabilityUpdated(InterestCcyKey interestCcyKey);

    public void interestCcyPairCategoryActivated(InterestCcyPairKey interestCcyPairKey);
    public void interestCcyLimitsCategoryActivated(InterestCcyKey interestCcyKey);

    public void interestCcyPairCommonConfigUpdated(CcyPair ccyPair);


    }
