/*
 * Applies forward sales swap point markups to outright and swap prices, skipping invalid and spot
 * prices. For each price it looks up the client profile and applies the client's own spread
 * without the white-label flag. If the profile has white-label spread applied, it then applies the
 * white-label client's spread with the flag set. Each pass picks the currency pair details and
 * decides which legs to spread. For each chosen leg it rounds trader swap points (first pass
 * only), resets the markups, picks a tenor-based percentage, and splits the resulting extra width
 * between bid and ask. The tenor calculator and rounder are fetched from the registry when the
 * object is built, so they must be registered first.
 */
package com.db.abfx.cash.common.service.spread;

import com.db.abfx.cash.common.domain.Price;
import com.db.abfx.cash.common.domain.PriceConfig;
import com.db.abfx.cash.common.domain.PriceLeg;
import com.db.abfx.cash.common.domain.Product;
import com.db.abfx.cash.common.domain.Shade;
import com.db.abfx.cash.common.domain.spread.ClientProfile;
import com.db.abfx.cash.common.domain.spread.FwdSalesSpread;
import com.db.abfx.cash.common.domain.spread.FwdSalesSpreadCcyPairDetails;
import com.db.abfx.cash.common.service.client.ClientProfileRepository;
import com.db.abfx.cash.common.service.quote.RateComponentsRepository;
import com.db.abfx.cash.common.service.rounder.PriceRounder;
import com.db.abfx.cash.common.service.tenorcalculator.TenorCalculator;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.FinDate;
import com.db.tradingplus.common.domain.MarketSide;
import com.db.tradingplus.common.system.Registry;
import com.db.tradingplus.server.services.profiler.Profiler;

import java.util.Date;

public class FwdSalesSpreaderImpl implements FwdSalesSpreader {

    /**
     * Field initialisers run on construction, so a missing registry entry shows up here, not at
     * pricing time.
     */
    TenorCalculator tenorCalculator = (TenorCalculator)Registry.getInstance().lookup("TenorCalculator");
    PriceRounder rounder = (PriceRounder)Registry.getInstance().lookup("PriceRounder");

    public void applyFwdSalesSpread(Price pPrice) {
        if (!pPrice.isValid()) {
            return;
        }

        if(pPrice.getProduct() == Product.SPOT) {
            return;
        }

        // The timer is stopped in the finally block, so the elapsed time is recorded even when a
        // lookup or the product check throws.
        Date aStart = Profiler.getInstance().startTimer();
        try {
            FwdSalesSpreadRepository aSpreadRepository =
                                     (FwdSalesSpreadRepository)Registry.getInstance().lookup("FwdSalesSpreadRepository");

            ClientProfile aProfile =
                                    ((ClientProfileRepository)Registry.getInstance().lookup("ClientProfileRepository"))
                                            .findClientProfileByClientPK(pPrice.getClientPK());

            // The spread is found by the profile's ClientPK, not by the price's own ClientPK. The
            // non-white-label pass runs before the white-label pass.
            applyFwdSalesSpreadAtLevel(pPrice,
                                       aSpreadRepository.findFwdSalesSpreadByClientPK(aProfile.getClientPK()),
                                       false);

            if(aProfile.isWlcSpreadApplied()) {
                applyFwdSalesSpreadAtLevel(pPrice,
                                           aSpreadRepository
                                                   .findFwdSalesSpreadByClientPK(aProfile.getWlcClientProfile().getClientPK()),
                                           true);
            }
        } finally {
            Profiler.getInstance().stopTimer("Pricing", "Apply fwd sales spread", aStart);
        }
    }

    private void applyFwdSalesSpreadAtLevel(Price pPrice, FwdSalesSpread pSpread, boolean pWlc) {
        FwdSalesSpreadCcyPairDetails aDetails = null;
        aDetails = pSpread.getFwdSalesSpreadCcyPairDetails(pPrice.getCcyPair());

        // The details are resolved before this early return, so an RFS price with white-label
        // spread still performs that lookup on the first pass.
        if(pPrice.getQuoteSet().isRFS() && pPrice.isWlcSpreadApplied() && ! pWlc) {
            return; // RFS prices with white label spread are only spread at the white label level
        }

        if(pPrice.getProduct().equals(Product.OUTRIGHT)) {
            applyFwdSalesSpread(pPrice, pPrice.getOutrightLeg(), aDetails, pPrice.getCcyPair(), pWlc);
        } // check if we are in "spot down" mode - then set the swap point mark-up to zero
        else if(pPrice.getProduct().equals(Product.SWAP)) {
            FinDate aSpotDate = pPrice.getSpotLeg().getValueDate();
            // If the spot date is on or after either leg's date, the near leg is spread normally.
            // Otherwise both legs lie after spot, and the near leg is not spread: for example spot
            // on the 5th, near on the 10th and far on the 40th. In that case the white-label pass
            // zeroes its markups and the first pass leaves the near leg untouched. The far leg is
            // spread in every case.
            if(!aSpotDate.before(pPrice.getNearSwapLeg().getValueDate()) || !aSpotDate.before(pPrice.getFarSwapLeg().getValueDate())) {
                applyFwdSalesSpread(pPrice, pPrice.getNearSwapLeg(), aDetails, pPrice.getCcyPair(), pWlc);
            } else {
                PriceLeg nearSwapLeg = pPrice.getNearSwapLeg();
                if(pWlc){
                    nearSwapLeg.setSwapPointsMarkup(0.0, MarketSide.ASK, pWlc);
                    nearSwapLeg.setSwapPointsMarkup(0.0, MarketSide.BID, pWlc);
                }
            }
            applyFwdSalesSpread(pPrice, pPrice.getFarSwapLeg(), aDetails, pPrice.getCcyPair(), pWlc);
        } else {
            // Spot was filtered out earlier, so this fires only for a product that is neither
            // OUTRIGHT nor SWAP.
            throw new RuntimeException("Unknown product: " + pPrice.getProduct());
        }
    }

    /**
     * Called only on the non-white-label pass, so trader swap points are rounded at most once per
     * leg even when a white-label pass follows. Rounding bid down and ask up can only widen the
     * trader spread.
     */
    private void roundTraderSwapPoints(Price pPrice, PriceLeg pLeg) {
        // Store unrounded swap points
        pLeg.setUnroundedTraderSwapPoints(pLeg.getTraderSwapPoints(MarketSide.BID), MarketSide.BID);
        pLeg.setUnroundedTraderSwapPoints(pLeg.getTraderSwapPoints(MarketSide.ASK), MarketSide.ASK);

        // Round swap points to the outright rounding (bid down, ask up), except for EFP
        if (!pPrice.getRateComponents().getPriceConfig().isEfp()) {
            pLeg.setTraderSwapPoints(rounder.roundDown(pLeg.getTraderSwapPoints(MarketSide.BID), pPrice.getOutrightRounding()), MarketSide.BID);
            pLeg.setTraderSwapPoints(rounder.roundUp(pLeg.getTraderSwapPoints(MarketSide.ASK), pPrice.getOutrightRounding()), MarketSide.ASK);
        }
    }

    private void applyFwdSalesSpread(Price pPrice, PriceLeg pLeg, FwdSalesSpreadCcyPairDetails pSpreadDetails,
                                     CcyPair pCcyPair, boolean pWlc) {

        if(!pWlc){
            roundTraderSwapPoints(pPrice, pLeg);
        }

        // Both markups for this level are reset before the sales swap point width is read on the
        // next line.
        pLeg.setSwapPointsMarkup(0.0, MarketSide.ASK, pWlc);
        pLeg.setSwapPointsMarkup(0.0, MarketSide.BID, pWlc);

        // Width between sales ask and bid at this level, for example 12.0 - 10.0 = 2.0.
        double aSalesSpreadOverTrader = (pLeg.getSalesSwapPoints(MarketSide.ASK, pWlc) - pLeg.getSalesSwapPoints(MarketSide.BID, pWlc));

        // Chooses the percentage by the leg's own value date. When both swap legs lie before spot,
        // the far leg uses the near leg's date instead.
        double aSalesSpreadOverrideFactor = getOverride(pSpreadDetails, pLeg.getValueDate(), pCcyPair);
        if(pPrice.getProduct() == Product.SWAP
           && pPrice.getNearSwapLeg().getValueDate().before(pPrice.getSpotLeg().getValueDate())
           && pPrice.getFarSwapLeg().getValueDate().before(pPrice.getSpotLeg().getValueDate())
           && pPrice.getFarSwapLeg() == pLeg) {
            // if both legs are before spot, the far leg uses the override of the near leg
            aSalesSpreadOverrideFactor = getOverride(pSpreadDetails, pPrice.getNearSwapLeg().getValueDate(), pCcyPair);
        }
        // NaN means getOverride matched no tenor bucket, or the stored override itself is NaN; the
        // details' default percent is used then.
        if(Double.isNaN(aSalesSpreadOverrideFactor)) {
            aSalesSpreadOverrideFactor = pSpreadDetails.getDefaultSalesSpreadPercent();
        }

        // Half the width beyond 100 percent: width 2.0 at 150 gives 2.0 * 50 / 200 = 0.5.
        double aSpreadToMarkedDown = aSalesSpreadOverTrader * (aSalesSpreadOverrideFactor - 100) / 200;
        Shade aShade = pPrice.getRateComponents().getShade();

        double roundFactor = pPrice.getOutrightRounding(); 

        if(pPrice.getRateComponents().getPriceConfig().isEfp()) {
            RateComponentsRepository aRateRepo = (RateComponentsRepository)Registry.getInstance().lookup("RateComponentsRepository");
            PriceConfig aCfg = aRateRepo.getPriceConfig(pPrice.getRateComponents().getPriceConfig().getEfpConfig().getUnderlyingCcyPair());
            // For EFP, rounding follows the underlying pair's forward tick size plus decimals; for
            // example 1 and 4 give 10^-5.
            roundFactor = Math.pow(10.0, -(aCfg.getFwdTicksize() + aCfg.getFwdDecimals()));
        }

        // Total target width rounded up: width 2.0 at 150 gives 3.0.
        double rMarkedUpSpread = rounder.roundUp(aSalesSpreadOverTrader *
                             aSalesSpreadOverrideFactor / 100, roundFactor);
        // The side is taken from the odd pip, or, when the odd pip is zero, from the negated
        // market move. A positive value picks ASK; for example odd pip 0 and market move 0.3 give
        // -0.3, so BID.
        double  rOddPip =  aShade.getOddPip()==0  ?  (-1) * aShade.getMarketMove() : aShade.getOddPip();
        MarketSide side = rOddPip  > 0? MarketSide.ASK: MarketSide.BID;

        // The chosen side gets the rounded-up half-excess. The opposite side gets the rest of the
        // increase, so the two markups add up to the marked-up width minus the original width:
        // with the numbers above, 0.5 and 3.0 - 2.0 - 0.5 = 0.5.
        pLeg.setSwapPointsMarkup(rounder.roundUp(aSpreadToMarkedDown, roundFactor), side , pWlc);
        pLeg.setSwapPointsMarkup(rMarkedUpSpread - aSalesSpreadOverTrader - pLeg.getSwapPointsMarkup(side, pWlc),
                side.invert(),
                pWlc);
    }


    /**
     * Checks tenor buckets in the order ON, TN, 1M, 3M, 6M, 12M. The first bucket whose tenor
     * resolves and whose date is not before the given date wins. Tenors that cannot be resolved
     * are skipped. A date after 12M gets the last override. If 12M cannot be resolved and the date
     * lies past every bucket that can, NaN is returned.
     */
    private double getOverride(FwdSalesSpreadCcyPairDetails pDetails, FinDate pFinDate, CcyPair pCcyPair) {
        double aOverride = Double.NaN;

        if(canResolve(pCcyPair, "O") && ! pFinDate.after(resolveTenor(pCcyPair, "O"))) {
            aOverride = pDetails.getSpreadOverrideON();
        } else if(canResolve(pCcyPair, "T") && ! pFinDate.after(resolveTenor(pCcyPair, "T"))) {
            aOverride = pDetails.getSpreadOverrideTN();
        } else if(canResolve(pCcyPair, "1M") && ! pFinDate.after(resolveTenor(pCcyPair, "1M"))) {
            aOverride = pDetails.getSpreadOverride1M();
        } else if(canResolve(pCcyPair, "3M") && ! pFinDate.after(resolveTenor(pCcyPair, "3M"))) {
            aOverride = pDetails.getSpreadOverride3M();
        } else if(canResolve(pCcyPair, "6M") && ! pFinDate.after(resolveTenor(pCcyPair, "6M"))) {
            aOverride = pDetails.getSpreadOverride6M();
        } else if(canResolve(pCcyPair, "12M") && ! pFinDate.after(resolveTenor(pCcyPair, "12M"))) {
            aOverride = pDetails.getSpreadOverride1Y();
        } else if(canResolve(pCcyPair, "12M") && pFinDate.after(resolveTenor(pCcyPair, "12M"))) {
            aOverride = pDetails.getSpreadOverrideLast();
        }
        return aOverride;
    }

    /**
     * For USDCAD and CADUSD the TN tenor is resolved as SPOT.
     */
    private FinDate resolveTenor(CcyPair pCcyPair, String pTenorName) {
        // Must match the mapping in canResolve, so that getOverride checks the same tenor whose
        // date it then compares.
        if (pTenorName.equals("T")) {
            if (pCcyPair.getCode().equals("USDCAD") || pCcyPair.getCode().equals("CADUSD")) {
                return tenorCalculator.resolveTenor(pCcyPair, "SPOT");
            }
        }
        return tenorCalculator.resolveTenor(pCcyPair, pTenorName);
    }

    /**
     * For USDCAD and CADUSD the TN tenor is resolved as SPOT.
     */
    private boolean canResolve(CcyPair pCcyPair, String pTenorName) {
        // Same TN-to-SPOT mapping as resolveTenor, so the check and the resolution refer to one
        // tenor.
        if (pTenorName.equals("T")) {
            if (pCcyPair.getCode().equals("USDCAD") || pCcyPair.getCode().equals("CADUSD")) {
                return tenorCalculator.canResolve(pCcyPair, "SPOT");
            }
        }
        return tenorCalculator.canResolve(pCcyPair, pTenorName);
    }
}
