/*
 * Declares the store of interest configs, split into per-pair configs and per-currency limit
 * configs. Each kind can be looked up by pair or currency, by category, by key, as the active set,
 * or as everything. Writes come as update and put for each config kind, plus targeted activation,
 * tradeability and common-setting changes that carry a user or change id. A flag says whether
 * updating is enabled.
 */
package com.db.abfx.cash.common.service.quote;

import com.db.abfx.cash.common.domain.interestapi.CcyLimitInterestConfig;
import com.db.abfx.cash.common.domain.interestapi.CcyPairInterestConfig;
import com.db.abfx.cash.common.domain.interestapi.InterestCcyKey;
import com.db.abfx.cash.common.domain.interestapi.InterestCcyPairKey;
import com.db.tradingplus.common.domain.Ccy;
import com.db.tradingplus.common.domain.CcyPair;

public interface InterestConfigRepository {

    public CcyPairInterestConfig[] getActiveConfigs( CcyPair ccyPair );

    public CcyPairInterestConfig getActiveConfig( CcyPair ccyPair, String category );

    /**
     * Same name as the pair lookup above, but keyed by a single currency and returning limit
     * configs instead of pair configs.
     */
    public CcyLimitInterestConfig[] getActiveConfigs( Ccy ccy  );

    public CcyPairInterestConfig getCcyPairInterestConfig( InterestCcyPairKey key  );

    public CcyLimitInterestConfig getCcyLimitInterestConfig( InterestCcyKey key  );

    public void updateInterestCcyPairConfig( CcyPairInterestConfig config );

    public void updateInterestCcyLimitsConfig( CcyLimitInterestConfig config );

    public void putInterestCcyPairConfig( CcyPairInterestConfig config );

    public void putInterestCcyLimitsConfig( CcyLimitInterestConfig config );

    public CcyPairInterestConfig[] getAllCcyPairConfigs();

    public CcyLimitInterestConfig[] getAllCcyConfigs();

    public CcyPairInterestConfig[] getCcyPairConfigsForCategory( CcyPair ccyPair, String category  );

    public CcyLimitInterestConfig[] getCcyLimitConfigsForCategory( Ccy ccy, String category );

    public CcyPairInterestConfig[] getCcyPairConfigs( CcyPair ccyPair  );

    public long getLatestChangeId();

    /**
     * Each targeted write from here to updateCcyPairCommonConfig takes a long changeId, the same
     * type that getLatestChangeId returns.
     */
    public void activateCcy( Ccy ccy, String category, String user, long changeId );

    public void activateCcyPair( CcyPair ccyPair, String category, String user, long changeId );

    public void updateCcyTradeability( Ccy ccy, boolean tradeability, String category, long changeId );

    public void updateCcyPairTradeability( CcyPair ccyPair, boolean tradeability, String category, long changeId  );

    public void updateCcyPairCommonConfig( CcyPair ccyPair, String category, double precision, boolean weekendMode, boolean firmMarketView, long changeId  );

    boolean isUpdatingEnabled();

    void setUpdatingEnabled( boolean flag );

    public void clear();

}
