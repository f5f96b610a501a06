/*
 * Builds a BaseSpotRate for a currency pair from a given bid and ask, stamping it with a fresh
 * unique id and the current time. It fills the spot price's ladders from the pair's PriceConfig,
 * fetched on each call from the RateComponentsRepository held in the registry.
 */
package com.db.abfx.cash.common.service.quote;

import com.db.abfx.cash.common.domain.BaseSpotRate;
import com.db.abfx.cash.common.domain.PriceConfig;
import com.db.reflex.messages.Header;
import com.db.reflex.messages.rates.ReflexSpotPrice;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.system.Registry;

import java.rmi.server.UID;

public class RateComponentsFactory
{


  public BaseSpotRate createBaseSpotRate(
      CcyPair ccyPair, double bid, double ask)
  {
    BaseSpotRate ret = new BaseSpotRate();
    String uid = new UID().toString();
    // keep only the part of the UID after the first ':'
    ret.setUniqueId(uid.substring(uid.indexOf(':') + 1));
    ret.setValid(true);
    // One clock reading feeds the receipt time and the processing window below, while processed
    // time stays 0.
    long now = System.currentTimeMillis();
    ret.setReceivedByAbfxTimestamp(now);
    ret.setProcessedByAbfxTimestamp(0);
    ReflexSpotPrice reflexSpotPrice = new ReflexSpotPrice();
    reflexSpotPrice.setAsk(ask);
    reflexSpotPrice.setAskSize(0);
    reflexSpotPrice.setBid(bid);
    reflexSpotPrice.setBidSize(0);
    reflexSpotPrice.setCcyPair(ccyPair.getCode());
    // Places a 10 ms processing window before receipt: with now = 1,000,000 the start is 999,700
    // and the end 999,710.
    reflexSpotPrice.setProcessingStartTime(now - 300);
    reflexSpotPrice.setProcessingEndTime(now - 290);
    reflexSpotPrice.setSource("EBS Live");
    reflexSpotPrice.setHeader(new Header("PrimarySpotServer"));
    reflexSpotPrice.setTradeable(true);

    // Needs a RateComponentsRepository registered under this name first; a null config or ccy
    // config ends in a NullPointerException.
    RateComponentsRepository rateComponentsRepository = (RateComponentsRepository)  Registry.getInstance().lookup("RateComponentsRepository");
    PriceConfig config = rateComponentsRepository.getPriceConfig(ccyPair);
    reflexSpotPrice.initLadders(
        config.getCcyConfig().getLadders(),
        config.getCcyConfig().getCoreLadder());
    // Set again after initLadders, so the returned price is tradeable whatever the ladder setup
    // did.
    reflexSpotPrice.setTradeable(true);
    ret.setReflexSpotPrice(reflexSpotPrice);
    return ret;
  }
}
