/*
 * Stands in for an interest configuration store that holds nothing. Every list query returns an
 * empty array, every write, activation and tradeability update is ignored, and the change id stays
 * 0. Single-key lookups instead build a fresh config from the key alone, copying its category,
 * time slot name and currency or pair into a new TimeSlot, so callers get a well-formed object for
 * any key. No state is kept between calls, so call order does not matter; getActiveConfig is the
 * exception to returning a value, since it always throws.
 */
package com.db.abfx.cash.common.service.quote;

import com.db.abfx.cash.common.domain.interestapi.CcyLimitInterestConfig;
import com.db.abfx.cash.common.domain.interestapi.CcyPairInterestConfig;
import com.db.abfx.cash.common.domain.interestapi.InterestCcyKey;
import com.db.abfx.cash.common.domain.interestapi.InterestCcyPairKey;
import com.db.reflex.messages.interestapi.InterestCcyLimitsConfig;
import com.db.reflex.messages.interestapi.InterestCcyPairConfig;
import com.db.reflex.messages.interestapi.TimeSlot;
import com.db.tradingplus.common.domain.Ccy;
import com.db.tradingplus.common.domain.CcyPair;

public class InterestConfigRepositoryMock implements InterestConfigRepository
{


  /**
   * Shared zero-length results: an empty array has no elements to change, so handing the same
   * instance to every caller cannot leak state between them.
   */
  private final CcyPairInterestConfig[] emptyCcyPairInterestConfigsArray = new CcyPairInterestConfig[0];
  private final CcyLimitInterestConfig[] emptyCcyInterestConfigsArray = new CcyLimitInterestConfig[0];

  @Override
  public CcyPairInterestConfig[] getActiveConfigs(CcyPair ccyPair) {
    return emptyCcyPairInterestConfigsArray;
  }

  @Override
  public CcyLimitInterestConfig[] getActiveConfigs(Ccy ccy) {
    return emptyCcyInterestConfigsArray;
  }

  @Override
  public CcyPairInterestConfig getCcyPairInterestConfig(InterestCcyPairKey interestCcyPairKey) {
    // Builds new objects on each call, so two lookups with the same key give distinct configs and
    // edits to one are not seen by the next; a null key gets through setKey but fails with a
    // NullPointerException when its pair is read just below.
    CcyPairInterestConfig ret = new CcyPairInterestConfig();
    ret.setKey(interestCcyPairKey);
    InterestCcyPairConfig config = new InterestCcyPairConfig();
    config.setBasisCcy(interestCcyPairKey.getCcyPair().getBaseCcy().getCode());
    // Empty override arrays rather than null, so callers can iterate them straight away.
    config.setAskRungAmountOverrides(new double[]  {});
    config.setBidRungAmountOverrides(new double[]  {});

    TimeSlot ts = new TimeSlot();
    ts.setCategory(interestCcyPairKey.getCategoryName());
    ts.setTimeSlotName(interestCcyPairKey.getTimeSlotName());
    ts.setCcyPair(interestCcyPairKey.getCcyPair().getCode());
    config.setTimeSlot(ts);
    ret.setCcyPairConfig(config);
    return ret;
  }


  @Override
  public CcyLimitInterestConfig getCcyLimitInterestConfig(InterestCcyKey interestCcyKey) {
    // Unlike the pair lookup, no basis currency or rung overrides are set, and the TimeSlot
    // carries a single currency code instead of a pair code.
    CcyLimitInterestConfig  ret = new CcyLimitInterestConfig();
    InterestCcyLimitsConfig config = new InterestCcyLimitsConfig();
    TimeSlot ts = new TimeSlot();
    ts.setCategory(interestCcyKey.getCategoryName());
    ts.setTimeSlotName(interestCcyKey.getTimeSlotName());
    ts.setCcy(interestCcyKey.getCcy().getCode());
    config.setTimeSlot(ts);
    ret.setCcyLimitsConfig(config);
    ret.setKey(interestCcyKey);
    return ret;
  }

  @Override
  public void updateInterestCcyPairConfig(CcyPairInterestConfig newConfig) {

  }

  @Override
  public void updateInterestCcyLimitsConfig(CcyLimitInterestConfig newConfig) {

  }

  @Override
  public void putInterestCcyPairConfig(CcyPairInterestConfig config) {

  }

  @Override
  public void putInterestCcyLimitsConfig(CcyLimitInterestConfig config) {

  }

  @Override
  public CcyPairInterestConfig[] getAllCcyPairConfigs() {
    return emptyCcyPairInterestConfigsArray;
  }

  @Override
  public CcyLimitInterestConfig[] getAllCcyConfigs() {
    return emptyCcyInterestConfigsArray;
  }

  @Override
  public CcyPairInterestConfig[] getCcyPairConfigsForCategory(CcyPair ccyPair, String category) {
    return emptyCcyPairInterestConfigsArray;
  }

  @Override
  public CcyLimitInterestConfig[] getCcyLimitConfigsForCategory(Ccy ccy, String category) {
    return emptyCcyInterestConfigsArray;
  }

  @Override
  public CcyPairInterestConfig[] getCcyPairConfigs(CcyPair ccyPair) {
    return emptyCcyPairInterestConfigsArray;
  }

  @Override
  public long getLatestChangeId() {
    return 0;
  }

  @Override
  public void activateCcy(Ccy ccy, String timeslot, String userId, long changeId) {

  }

  @Override
  public void activateCcyPair(CcyPair ccyPair, String timeslot, String userId, long changeId) {

  }

  @Override
  public void updateCcyTradeability(Ccy ccy, boolean tradeable, String userId, long changeId) {

  }

  @Override
  public void updateCcyPairTradeability(CcyPair ccyPair, boolean tradeable, String userId, long changeId) {

  }

  @Override
  public void updateCcyPairCommonConfig(CcyPair ccyPair,
      String userId, double liquidityTaker, boolean allowNewTrades,
      boolean allowCancels, long changeId) {

  }

  @Override
  public boolean isUpdatingEnabled() {
    // Always false, because setUpdatingEnabled below discards its argument.
    return false;
  }

  @Override
  public void setUpdatingEnabled(boolean value) {

  }

  @Override
  public void clear() {

  }

  @Override
  public CcyPairInterestConfig getActiveConfig(
      CcyPair ccyPair, String timeSlotName) {
    // Always throws, whereas the plural getActiveConfigs returns an empty array, so callers of
    // this one must handle the exception; the message joins the pair's toString and the slot name
    // with a single space.
    throw new RuntimeException("No active config found for " + ccyPair + " " + timeSlotName);
  }
}
