/*
 * Declares put methods that take spot rates, damped spot rates, swap points, price configs, shades
 * and positions, and getters that return RateComponents, price configs, positions and related
 * pairs per currency pair. It also declares a pricing suspend and resume switch with its query,
 * and two clearing methods. RateComponentsFactory fetches an implementation from the registry
 * under the name RateComponentsRepository and uses getPriceConfig to set up ladders.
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
import com.db.tradingplus.common.domain.Ccy;
import com.db.tradingplus.common.domain.CcyPair;

public interface RateComponentsRepository
{
  public RateComponents getCurrentRateComponents(CcyPair ccyPair);

  public RateComponents getCurrentRateComponents(CcyPair ccyPair, boolean isPricing);

  public RateComponents getCurrentRateComponentsWithoutInterestConfigs(CcyPair ccyPair);

  public CcyPair[] getCcyPairs();

  public boolean hasPriceConfig(CcyPair ccyPair);

  /**
   * RateComponentsFactory reads the ladders of the result's ccy config without a null check, so
   * for any pair passed to that factory this must return a config whose ccy config is set.
   */
  public PriceConfig getPriceConfig(CcyPair ccyPair);

  public PriceConfigId[] getPriceConfigIds();

  public void putBaseSpotRate(BaseSpotRate baseSpotRate);

  public void putDampedSpotRate(DampedSpotRate dampedSpotRate);

  public void putSwapPoints(SwapPoints swapPoints);

  public void putPriceConfig(PriceConfig priceConfig);

  public void putShade(Shade shade);

  public void putPosition(Position position);

  public void suspendPricing();

  public void resumePricing();

  public boolean isPricingSuspended();

  public void putPriceConfigs(PriceConfig[] priceConfigs);

  public void clear();

  public void clearVolatileRateComponets();

  public CcyPair[] getDependentCcyPairs(CcyPair ccyPair);

  public CcyPair[] getParentCcyPairs(CcyPair ccyPair);

  public Position getPosition(Ccy ccy);

  public DampedSpotRate getDampedSpotRate(CcyPair ccyPair);

  public boolean hasDampedSpotRate(CcyPair ccyPair);

  public void removeDampedSpotRate(CcyPair ccyPair);

  public void invalidateDependencies();

}
