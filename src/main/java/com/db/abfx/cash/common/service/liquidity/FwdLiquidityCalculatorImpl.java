/*
 * Builds a client's forward liquidity for a ccy pair from the client's liquidity category details
 * and the recorded usage. Services are looked up from the Registry on every call. When the client
 * has a WLC spread applied, the details are capped tenor by tenor by those of the WLC client
 * profile, and that profile also supplies the liquidity root. Usage percentages are read for the
 * caller's own client key.
 */
package com.db.abfx.cash.common.service.liquidity;

import com.db.abfx.cash.common.domain.liquidity.FwdLiquidity;
import com.db.abfx.cash.common.domain.liquidity.FwdLiquidityCategory;
import com.db.abfx.cash.common.domain.liquidity.FwdLiquidityCcyDetails;
import com.db.abfx.cash.common.domain.spread.ClientProfile;
import com.db.abfx.cash.common.service.client.ClientProfileRepository;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.MarketSide;
import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.system.Registry;

public class FwdLiquidityCalculatorImpl implements FwdLiquidityCalculator {

  public FwdLiquidity getLiquidity(ClientPK clientPK, CcyPair ccyPair)
  {
    FwdLiquidityUsage fwdLiquidityUsage = (FwdLiquidityUsage)Registry.getInstance().lookup("FwdLiquidityUsage");

    ClientProfile clientProfile = ((ClientProfileRepository)Registry.getInstance().lookup("ClientProfileRepository")).
      findClientProfileByClientPK(clientPK);

    FwdLiquidityCcyDetails ccyDetails = getClientDetails(clientProfile,ccyPair);
    
    // After this branch clientProfile refers to the WLC profile, so the liquidity root below comes
    // from it rather than from the client's own profile.
    if(clientProfile.isWlcSpreadApplied())
    {
      clientProfile = clientProfile.getWlcClientProfile();
      ccyDetails = min(ccyDetails, getClientDetails(clientProfile, ccyPair));
    }

    ClientPK liquidityRoot = LiquidityUtilities.getLiquidityClientPk(clientProfile);
    FwdLiquidity liquidity = new FwdLiquidity(liquidityRoot, ccyDetails);

    // Usage is looked up with the original clientPK, not the WLC profile's key.
    double percentageBidUsed = fwdLiquidityUsage.getPercentageUsed(clientPK, ccyPair, MarketSide.BID);
    double percentageAskUsed = fwdLiquidityUsage.getPercentageUsed(clientPK, ccyPair, MarketSide.ASK);

    liquidity.setPercentUsed(MarketSide.BID, percentageBidUsed);
    liquidity.setPercentUsed(MarketSide.ASK, percentageAskUsed);

    return liquidity;
  }

  private FwdLiquidityCcyDetails getClientDetails(ClientProfile clientProfile, CcyPair ccyPair)
  {
    FwdLiquidityCcyDetails ccyDetails = null;
    // The guarded block covers the registry lookup as well as the category search, so a failure in
    // either leads to the fallback.
    try
    {
      FwdLiquidityCategory category = ((com.db.abfx.cash.common.service.liquidity.FwdLiquidityCategoryRepository)
                                         Registry.getInstance().lookup("FwdLiquidityCategoryRepository")).
        findFwdLiquidityCategoryByPK(clientProfile.getFwdLiquidityCategoryPK());

      if(category.hasLiquidityCcyDetails(ccyPair))
        ccyDetails = category.getLiquidityCcyDetails(ccyPair);
    }
    catch (RuntimeException e)
    {
      // missing category falls back to empty details below
    }

    // Also reached when the category has no details for this pair; the fallback sets only the ccy
    // pair.
    if(ccyDetails == null)
    {
      ccyDetails = new FwdLiquidityCcyDetails();
      ccyDetails.setCcyPair(ccyPair);
    }

    return ccyDetails;
  }

  /**
   * Takes the smaller override per tenor; for example 3M overrides of 5,000,000 and 2,000,000 give
   * 2,000,000. The ccy pair comes from the first argument, and only the five override fields are
   * carried over.
   */
  private FwdLiquidityCcyDetails min(FwdLiquidityCcyDetails details1, FwdLiquidityCcyDetails details2)
  {
    FwdLiquidityCcyDetails result = new FwdLiquidityCcyDetails();
    result.setCcyPair(details1.getCcyPair());

    result.setLiquidityOverride3M(Math.min(details1.getLiquidityOverride3M(), details2.getLiquidityOverride3M()));
    result.setLiquidityOverride6M(Math.min(details1.getLiquidityOverride6M(), details2.getLiquidityOverride6M()));
    result.setLiquidityOverride12M(Math.min(details1.getLiquidityOverride12M(), details2.getLiquidityOverride12M()));
    result.setLiquidityOverride24M(Math.min(details1.getLiquidityOverride24M(), details2.getLiquidityOverride24M()));
    result.setLiquidityOverrideLast(Math.min(details1.getLiquidityOverrideLast(), details2.getLiquidityOverrideLast()));

    return result;
  }
}
