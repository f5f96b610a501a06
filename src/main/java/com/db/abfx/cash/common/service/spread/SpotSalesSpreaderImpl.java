/*
 * Adds configured sales spreads to every leg of a price, first at the client level and then, if
 * the client profile asks for it, a second time at the WLC level with wlcLevel set to true.
 * applySpotSalesSpread loads the profile and applySalesSpreadAtLevel picks the legs by product.
 * applySalesSpread converts the leg amount to EUR to choose a spread group, sets the skew,
 * dispatches on the spread unit and finally rounds the leg. The unit methods and round() share
 * state through the leg markups and the price's ArM rounding flag: the unit methods set the flag
 * and round() reads it, so rounding has to come after them. Repositories come from the Registry
 * and are cached in static fields that every instance shares.
 */
package com.db.abfx.cash.common.service.spread;

import com.db.abfx.cash.common.domain.Price;
import com.db.abfx.cash.common.domain.PriceLeg;
import com.db.abfx.cash.common.domain.Product;
import com.db.abfx.cash.common.domain.Shade;
import com.db.abfx.cash.common.domain.efp.EfpConfig;
import com.db.abfx.cash.common.domain.spread.ClientProfile;
import com.db.abfx.cash.common.domain.spread.SalesSpreadMethod;
import com.db.abfx.cash.common.domain.spread.SalesSpreadUnit;
import com.db.abfx.cash.common.domain.spread.SpotCcyPairSalesSpread;
import com.db.abfx.cash.common.domain.spread.SpotSalesSpread;
import com.db.abfx.cash.common.service.client.ClientProfileRepository;
import com.db.abfx.cash.common.service.rounder.PriceRounder;
import com.db.tradingplus.common.domain.Ccy;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.MarketSide;
import com.db.tradingplus.common.domain.pk.SpotSalesSpreadGroupPK;
import com.db.tradingplus.common.services.indicativerate.IndicativeRateRepository;
import com.db.tradingplus.common.system.Registry;
import com.db.tradingplus.server.services.profiler.Profiler;

import java.util.Date;

public class SpotSalesSpreaderImpl implements SpotSalesSpreader {

    /**
     * Each field is filled lazily by its getter below. Concurrent first calls may each do the
     * Registry lookup, and the last write is kept.
     */
    private static volatile ClientProfileRepository clientProfileRepository;
    private static volatile SpotSalesSpreadRepository spotSalesSpreadRepository;
    private static volatile IndicativeRateRepository indicativeRateRepository;

    /**
     * Looks the repository up by name only while the cached field is still null, then returns the
     * cached value on later calls.
     */
    private static ClientProfileRepository getClientProfileRepository() {
        if (clientProfileRepository == null) {
            clientProfileRepository = (ClientProfileRepository) Registry.getInstance().lookup("ClientProfileRepository");
        }
        return clientProfileRepository;
    }

    private static SpotSalesSpreadRepository getSpotSalesSpreadRepository() {
        if (spotSalesSpreadRepository == null) {
            spotSalesSpreadRepository =
                    (SpotSalesSpreadRepository) Registry.getInstance().lookup("SpotSalesSpreadRepository");
        }
        return spotSalesSpreadRepository;
    }

    private static IndicativeRateRepository getIndicativeRateRepository() {
        if (indicativeRateRepository == null) {
            indicativeRateRepository =
                    (IndicativeRateRepository) Registry.getInstance().lookup("IndicativeRateRepository");
        }
        return indicativeRateRepository;
    }

    public void applySpotSalesSpread(Price price) {
        // Returns without touching the price when it is invalid, when either side's rate is
        // overridden or when the markup is overridden.
        if (!price.isValid()) {
            return;
        }

        if (price.isRateOverridden(MarketSide.BID) || price.isRateOverridden(MarketSide.ASK)) {
            // Spread not needed
            return;
        }
        if (price.isMarkupOverridden()) {
            // Markup overridden; Spread not needed
            return;
        }

        // The timer is stopped in the finally block, so the timing is recorded even when a lookup
        // or spread step throws.
        Date timer = Profiler.getInstance().startTimer();
        try {
            ClientProfile profile = getClientProfileRepository().findClientProfileByClientPK(price.getClientPK());
            applySalesSpreadAtLevel(price, profile, false);

            // calculate spread for WLC if applicable
            if (profile.isWlcSpreadApplied()) {
                // Runs after the client pass, so the WLC markups are computed against the client
                // sales spot that the first pass produced.
                applySalesSpreadAtLevel(price, profile.getWlcClientProfile(), true);
            }
        } finally {
            Profiler.getInstance().stopTimer("Pricing", "Apply spot sales spread", timer);
        }
    }

    private void applySalesSpreadAtLevel(Price price, ClientProfile profile, boolean wlcLevel) {
        SpotSalesSpread salesSpread = getSpotSalesSpreadRepository().findSpotSalesSpreadByClient(profile.getClientPK());

        // The spot leg is always spread. For any product other than spot it is flagged as an
        // outright leg, so round() gives it the same outright precision as the forward legs.
        applySalesSpread(price, price.getSpotLeg(), salesSpread, !price.isSpot(), wlcLevel);
        if (price.getProduct() == Product.OUTRIGHT) {
            applySalesSpread(price, price.getOutrightLeg(), salesSpread, true, wlcLevel);
        } else if (price.getProduct() == Product.SWAP) {
            applySalesSpread(price, price.getNearSwapLeg(), salesSpread, true, wlcLevel);
            applySalesSpread(price, price.getFarSwapLeg(), salesSpread, true, wlcLevel);
        } else if (price.getProduct() != Product.SPOT) {
            // The spot leg has already been changed by the time this is thrown.
            throw new RuntimeException("Unknown product: " + price.getProduct());
        }
    }


    /**
     * Reads the skew and the unit settings from the spread group chosen by the leg's EUR amount,
     * then rounds the leg. For example, with an EFP config a leg of 3 at a contract size of 125000
     * is converted as 375000 of the underlying pair's base ccy.
     */
    private void applySalesSpread(Price price, PriceLeg leg, SpotSalesSpread salesSpread, boolean isOutrightLeg, boolean wlcLevel) {
        // lookup required sales spread parameters
        double amountInEur = 0;
        if (price.getRateComponents().getPriceConfig().isEfp()) {
            EfpConfig config = price.getRateComponents().getPriceConfig().getEfpConfig();
            amountInEur = convertAmountToEur(config.getUnderlyingCcyPair().getBaseCcy(), leg.getAmount() * config.getContractSize());
        } else {
            amountInEur = convertAmountToEur(price.getAmountCcy(), leg.getAmount());
        }

        // The EUR amount selects which spread groups apply, so larger tickets can be given
        // different spreads.
        SpotSalesSpreadGroupPK[] spotSalesSpreadGroupPKs = salesSpread.getSpotSpotSalesSpreadGroupPKsForEurAmount(amountInEur);
        SpotSalesSpreadGroupRepository repository =
                (SpotSalesSpreadGroupRepository) Registry.getInstance().lookup("SpotSalesSpreadGroupRepository");
        SpotCcyPairSalesSpread ccyPairSalesSpread =
                salesSpread.findCcyPairSalesSpread(repository.findSpotSalesSpreadGroupsByIds(spotSalesSpreadGroupPKs), price.getCcyPair());
        // MIN_SPREAD uses only the bid value as the minimum spread, so a setup whose bid and ask
        // differ is rejected instead of its ask being silently ignored.
        if (ccyPairSalesSpread.getMethod() == SalesSpreadMethod.MIN_SPREAD &&
            ccyPairSalesSpread.getBid() != ccyPairSalesSpread.getAsk()) {
            throw new RuntimeException("Illegal sales spread setup: " + ccyPairSalesSpread);
        }

        // set skew markup
        leg.setSpotMarkup(-ccyPairSalesSpread.getSkewPips() * price.getSpotPipFactor(), MarketSide.BID, wlcLevel);
        // The skew overwrites both markups with opposite-signed values, and the unit methods below
        // add to them. For example, a skew of 0.5 pips with a pip factor of 0.0001 gives -0.00005
        // on the bid and +0.00005 on the ask.
        leg.setSpotMarkup(ccyPairSalesSpread.getSkewPips() * price.getSpotPipFactor(), MarketSide.ASK, wlcLevel);

        // application of sales spread depends on sales spread unit
        if (ccyPairSalesSpread.getUnit().equals(SalesSpreadUnit.PERCENT)) {
            // PERCENT ignores isOutrightLeg because it never rounds a minimum spread.
            applyPercentSalesSpread(price, leg, ccyPairSalesSpread, wlcLevel);
        } else if (ccyPairSalesSpread.getUnit().equals(SalesSpreadUnit.PIP)) {
            applyPipSalesSpread(price, leg, ccyPairSalesSpread, wlcLevel);
        } else if (ccyPairSalesSpread.getUnit().equals(SalesSpreadUnit.BASIS_POINT)) {
            applyBasisPointSalesSpread(price, leg, ccyPairSalesSpread, isOutrightLeg, wlcLevel);
        } else {
            throw new RuntimeException("Unknown sales spread unit: " + ccyPairSalesSpread.getUnit());
        }

        // Rounding comes last because it depends on the ArM flag and the markups that the unit
        // methods just set.
        round(price, leg, isOutrightLeg, wlcLevel);
    }

    /**
     * Uses the outright or the spot rounding precision for the level. At the client level it also
     * saves the unrounded trader spot before any rounding moves it.
     */
    private void round(Price price, PriceLeg leg, boolean isOutrightLeg, boolean wlcLevel) {
        PriceRounder rounder = (PriceRounder) Registry.getInstance().lookup("PriceRounder");

        // use only one precision for rounding: least precise ticksize for all legs
        double precision;
        if (isOutrightLeg) {
            precision = price.getSpotRoundingForOutright(wlcLevel);
        } else {
            precision = price.getSpotRounding(wlcLevel);
        }

        if (!wlcLevel) {
            // set unrounded trader spot price
            leg.setUnroundedTraderSpot(leg.getTraderSpot(MarketSide.BID), MarketSide.BID);
            leg.setUnroundedTraderSpot(leg.getTraderSpot(MarketSide.ASK), MarketSide.ASK);
        }

        // ArM rounding is on for the level if a minimum spread, a percent markup or a max-spread
        // trim enabled it.
        if (price.isRoundMarkupByArm(wlcLevel)) {
            // round up the markup on the ArM side to the precision and put the remaining spread on the other side
            Shade shade = price.getRateComponents().getShade();
            // The total sales spread is rounded up to the precision. The base spread is the trader
            // spread at the client level and the client sales spread at the WLC level.
            double roundedUpSpotSpread = rounder.roundUp(leg.getSalesSpot(MarketSide.ASK, wlcLevel) - leg.getSalesSpot(MarketSide.BID, wlcLevel), precision);
            double spotSpread = wlcLevel ? leg.getSalesSpot(MarketSide.ASK, false) - leg.getSalesSpot(MarketSide.BID, false) : leg.getTraderSpot(MarketSide.ASK) - leg.getTraderSpot(MarketSide.BID);

            // The shade's odd pip decides the side. When the odd pip is 0, the opposite of the
            // market move decides it, and a positive result picks the ASK.
            int direction = shade.getOddPip() == 0 ? -shade.getMarketMove() : shade.getOddPip();

            MarketSide side = direction > 0 ? MarketSide.ASK : MarketSide.BID;
            leg.setSpotMarkup(rounder.roundUp(leg.getSpotMarkup(side, wlcLevel), precision), side, wlcLevel);
            // The other side gets whatever is left, so the base spread plus both markups equals
            // the rounded-up total. For example, at precision 0.0001 with a total of 0.00023 and a
            // base of 0.0001, the total rounds to 0.0003, an ArM markup of 0.00006 becomes 0.0001,
            // and the other side gets 0.0001.
            leg.setSpotMarkup(roundedUpSpotSpread - spotSpread - leg.getSpotMarkup(side, wlcLevel), side.invert(), wlcLevel);

        } else {
            // The markups are first rounded up to 10 to the power of minus (ticksize + 2). For a
            // ticksize of 4 that is 0.000001.
            if (!wlcLevel) {
                // round market markups
                leg.setSpotMarkup(rounder.roundUp(leg.getSpotMarkup(MarketSide.BID, wlcLevel), Math.pow(10, -price.getSpotTicksize() - 2)), MarketSide.BID, wlcLevel);
                leg.setSpotMarkup(rounder.roundUp(leg.getSpotMarkup(MarketSide.ASK, wlcLevel), Math.pow(10, -price.getSpotTicksize() - 2)), MarketSide.ASK, wlcLevel);

                //round (sales)market spot prices:
                //  - move rounding difference to trader spot, while keeping sales spot fixed
                //  - the rounding is always towards less favourable prices for the customer, so no additional mark up is received above the sales spread
                leg.setTraderSpot(leg.getTraderSpot(MarketSide.BID) - (rounder.roundUp(leg.getSpotMarkup(MarketSide.BID, wlcLevel), precision) - leg.getSpotMarkup(MarketSide.BID, wlcLevel)), MarketSide.BID);
                // The trader bid is lowered and the trader ask raised by the gap between each
                // markup rounded up to the precision and the markup itself, so the sales spot only
                // ever moves away from the customer.
                leg.setTraderSpot(leg.getTraderSpot(MarketSide.ASK) + (rounder.roundUp(leg.getSpotMarkup(MarketSide.ASK, wlcLevel), precision) - leg.getSpotMarkup(MarketSide.ASK, wlcLevel)), MarketSide.ASK);
            } else {
                // keep WLC IS fixed, while moving sales spot away from mid price
                leg.setWlcSpotMarkup(leg.getWlcSpotMarkup(MarketSide.BID) + (leg.getSalesSpot(MarketSide.BID, wlcLevel) - rounder.roundDown(leg.getSalesSpot(MarketSide.BID, wlcLevel), precision)), MarketSide.BID);
                // The WLC bid markup grows until the sales bid rounds down, and the WLC ask markup
                // grows until the sales ask rounds up, which widens the WLC price onto the
                // precision grid.
                leg.setWlcSpotMarkup(leg.getWlcSpotMarkup(MarketSide.ASK) + (rounder.roundUp(leg.getSalesSpot(MarketSide.ASK, wlcLevel), precision) - leg.getSalesSpot(MarketSide.ASK, wlcLevel)), MarketSide.ASK);
            }
        }
    }

    /**
     * Runs before this unit's spread is added. A NaN or unset (0) maximum disables the check. If the current
     * spread already reaches the maximum, half of the excess is taken off each sales markup and
     * true is returned, so the caller adds no spread. For example, 12 pips against a maximum of 10
     * removes 1 pip per side. ArM rounding is then enabled for the client level.
     */
    private boolean maxSpreadTrimmedFromSkewedPrice(Price price, PriceLeg leg, SpotCcyPairSalesSpread ccyPairSalesSpread) {
        double maxSpread;
        if (SalesSpreadUnit.BASIS_POINT == ccyPairSalesSpread.getUnit()) {
            maxSpread = ccyPairSalesSpread.getMaxSpread() * calculateBasisPoint(ccyPairSalesSpread.getCcyPair());
        } else {
            maxSpread = ccyPairSalesSpread.getMaxSpread() * price.getSpotPipFactor();
        }
        // BASIS_POINT maxima are scaled by one basis point of the indicative rate. Pip and percent
        // maxima are scaled by the pip factor.
        if (Double.isNaN(ccyPairSalesSpread.getMaxSpread()) || ccyPairSalesSpread.getMaxSpread() == 0 ||
            leg.getSalesSpot(MarketSide.ASK) - leg.getSalesSpot(MarketSide.BID) < maxSpread) {
            return false;
        }

        // the spread already exceeds the maximum, so trim the overshoot equally from both sides
        double skewOvershoot = (leg.getSalesSpot(MarketSide.ASK) - leg.getSalesSpot(MarketSide.BID) - maxSpread) / 2.0;
        leg.setSalesSpotMarkup(leg.getSalesSpotMarkup(MarketSide.BID) - skewOvershoot, MarketSide.BID);
        leg.setSalesSpotMarkup(leg.getSalesSpotMarkup(MarketSide.ASK) - skewOvershoot, MarketSide.ASK);
        // The false argument selects the client level, which is the only level that calls this
        // check.
        price.setRoundMarkupByArm(false, true);
        return true;
    }

    /**
     * Caps the sales spread after this unit's spread has been added, and then turns on ArM
     * rounding for the client level. A NaN or 0 maximum, or a spread below the cap, leaves the leg
     * unchanged.
     */
    private void applyMaxSpreadToSalesPrice(Price price, PriceLeg leg, SpotCcyPairSalesSpread ccyPairSalesSpread) {
        double maxSpread;
        if (SalesSpreadUnit.BASIS_POINT == ccyPairSalesSpread.getUnit()) {
            maxSpread = ccyPairSalesSpread.getMaxSpread() * calculateBasisPoint(ccyPairSalesSpread.getCcyPair());
        } else {
            maxSpread = ccyPairSalesSpread.getMaxSpread() * price.getSpotPipFactor();
        }
        if (Double.isNaN(ccyPairSalesSpread.getMaxSpread()) || ccyPairSalesSpread.getMaxSpread() == 0 ||
            leg.getSalesSpot(MarketSide.ASK) - leg.getSalesSpot(MarketSide.BID) < maxSpread) {
            return;
        }
        double salesSpread = leg.getSalesSpot(MarketSide.ASK) - leg.getSalesSpot(MarketSide.BID);
        double traderSpread = leg.getTraderSpot(MarketSide.ASK) - leg.getTraderSpot(MarketSide.BID);

        // If one markup is below its half share of the room the cap leaves over the trader spread,
        // the whole excess is taken from the other side. For example, with a max of 3 pips, a
        // trader spread of 1, a bid markup of 0.5 and an ask markup of 2.5 (a sales spread of 4),
        // the bid is under the 1-pip share, so the ask drops by 1 to 1.5.
        if (leg.getSalesSpotMarkup(MarketSide.BID) < (maxSpread - traderSpread) / 2) {
            leg.setSalesSpotMarkup(leg.getSalesSpotMarkup(MarketSide.ASK) - (salesSpread - maxSpread), MarketSide.ASK);
        } else if (leg.getSalesSpotMarkup(MarketSide.ASK) < (maxSpread - traderSpread) / 2) {
            leg.setSalesSpotMarkup(leg.getSalesSpotMarkup(MarketSide.BID) - (salesSpread - maxSpread), MarketSide.BID);
        } else {
            // When both markups reach their share, both are set to exactly half of the room.
            leg.setSalesSpotMarkup((maxSpread - traderSpread) / 2, MarketSide.BID);
            leg.setSalesSpotMarkup((maxSpread - traderSpread) / 2, MarketSide.ASK);
        }
        price.setRoundMarkupByArm(false, true);
    }

    /**
     * The max-spread trim and the cap are applied only at the client level. If the trim fires, no
     * pip spread is added.
     */
    private void applyPipSalesSpread(Price price, PriceLeg leg, SpotCcyPairSalesSpread ccyPairSalesSpread, boolean wlcLevel) {
        if (!wlcLevel) {
            if (maxSpreadTrimmedFromSkewedPrice(price, leg, ccyPairSalesSpread)) {
                return;
            }
        }

        double bidSpot = ccyPairSalesSpread.getBid() * price.getSpotPipFactor();
        double askSpot = ccyPairSalesSpread.getAsk() * price.getSpotPipFactor();

        if (ccyPairSalesSpread.getMethod() == SalesSpreadMethod.MARKUP) {
            leg.setSpotMarkup(leg.getSpotMarkup(MarketSide.BID, wlcLevel) + bidSpot, MarketSide.BID, wlcLevel);
            leg.setSpotMarkup(leg.getSpotMarkup(MarketSide.ASK, wlcLevel) + askSpot, MarketSide.ASK, wlcLevel);
        } else if (ccyPairSalesSpread.getMethod() == SalesSpreadMethod.MIN_SPREAD) {
            // Only the bid amount is passed as the minimum spread, which is why applySalesSpread
            // rejects a MIN_SPREAD setup whose bid and ask differ.
            applyMinSpread(price, leg, bidSpot, wlcLevel);
        } else {
            throw new RuntimeException("Unknown sales spread method: " + ccyPairSalesSpread.getMethod());
        }
        if (!wlcLevel) {
            applyMaxSpreadToSalesPrice(price, leg, ccyPairSalesSpread);
        }
    }

    /**
     * Supports only MARKUP. Each percentage is applied to the leg's trader markup, and at the WLC
     * level to the trader markup plus the client sales markup. For example, a bid of 10 on a
     * trader bid markup of 0.0002 adds 0.00002.
     */
    private void applyPercentSalesSpread(Price price, PriceLeg leg, SpotCcyPairSalesSpread ccyPairSalesSpread, boolean wlcLevel) {
        if (!wlcLevel) {
            if (maxSpreadTrimmedFromSkewedPrice(price, leg, ccyPairSalesSpread)) {
                return;
            }
        }

        if (ccyPairSalesSpread.getMethod() == SalesSpreadMethod.MARKUP) {
            // calculate spot adjustment according to rate and markup unit
            double bidPercent = ccyPairSalesSpread.getBid() / 100.0;
            double askPercent = ccyPairSalesSpread.getAsk() / 100.0;

            double tradersBidSpot = wlcLevel ? leg.getTraderMarkup(MarketSide.BID) + leg.getSalesSpotMarkup(MarketSide.BID) : leg.getTraderMarkup(MarketSide.BID);
            leg.setSpotMarkup(leg.getSpotMarkup(MarketSide.BID, wlcLevel) + tradersBidSpot * bidPercent, MarketSide.BID, wlcLevel);

            double tradersAskSpot = wlcLevel ? leg.getTraderMarkup(MarketSide.ASK) + leg.getSalesSpotMarkup(MarketSide.ASK) : leg.getTraderMarkup(MarketSide.ASK);
            leg.setSpotMarkup(leg.getSpotMarkup(MarketSide.ASK, wlcLevel) + tradersAskSpot * askPercent, MarketSide.ASK, wlcLevel);

            // Percent markups are not on the precision grid, so ArM rounding is always requested
            // for this level.
            price.setRoundMarkupByArm(wlcLevel, true);

            if (!wlcLevel) {
                applyMaxSpreadToSalesPrice(price, leg, ccyPairSalesSpread);
            }
        } else {
            throw new RuntimeException("Unknown sales spread method or incompatible with percent input: " + ccyPairSalesSpread.getMethod());
        }
    }

    /**
     * Works like the pip version, but uses one basis point of the indicative rate as the unit. For
     * example, a rate of 1.1000 gives 0.00011 per basis point, and a bid of 2 adds 0.00022.
     */
    private void applyBasisPointSalesSpread(Price price, PriceLeg leg, SpotCcyPairSalesSpread ccyPairSalesSpread, boolean isOutrightLeg,
                                            boolean wlcLevel) {
        if (!wlcLevel) {
            if (maxSpreadTrimmedFromSkewedPrice(price, leg, ccyPairSalesSpread)) {
                return;
            }
        }
        // one basis point of the indicative rate of the ccy pair
        double bp = calculateBasisPoint(ccyPairSalesSpread.getCcyPair());
        double bidSpot = ccyPairSalesSpread.getBid() * bp;
        double askSpot = ccyPairSalesSpread.getAsk() * bp;

        if (ccyPairSalesSpread.getMethod() == SalesSpreadMethod.MARKUP) {
            leg.setSpotMarkup(leg.getSpotMarkup(MarketSide.BID, wlcLevel) + bidSpot, MarketSide.BID, wlcLevel);
            leg.setSpotMarkup(leg.getSpotMarkup(MarketSide.ASK, wlcLevel) + askSpot, MarketSide.ASK, wlcLevel);
        } else if (ccyPairSalesSpread.getMethod() == SalesSpreadMethod.MIN_SPREAD) {
            // set spot markup to minimum spread if necessary
            PriceRounder rounder = (PriceRounder) Registry.getInstance().lookup("PriceRounder");
            double precision;
            if (isOutrightLeg) {
                precision = price.getSpotRoundingForOutright(wlcLevel);
            } else {
                precision = price.getSpotRounding(wlcLevel);
            }
            // Unlike the pip method, the basis-point minimum is first rounded up to the leg's
            // precision, because it is rarely a whole number of ticks.
            applyMinSpread(price, leg, rounder.roundUp(bidSpot, precision), wlcLevel);
        } else {
            throw new RuntimeException("Unknown sales spread method: " + ccyPairSalesSpread.getMethod());
        }
        if (!wlcLevel) {
            applyMaxSpreadToSalesPrice(price, leg, ccyPairSalesSpread);
        }
    }

    /**
     * Widens a spread that is below the minimum by adding half of the shortfall to each markup.
     * For example, a spread of 2 pips against a minimum of 3 adds 0.5 pips per side and turns on
     * ArM rounding. A spread that already meets the minimum is left unchanged.
     */
    private void applyMinSpread(Price price, PriceLeg leg, double minSpread, boolean wlcLevel) {
        double legSpread = leg.getSalesSpot(MarketSide.ASK, wlcLevel) - leg.getSalesSpot(MarketSide.BID, wlcLevel);

        if (legSpread < minSpread) {
            double halfSpreadDiff = (minSpread - legSpread) / 2;
            leg.setSpotMarkup(leg.getSpotMarkup(MarketSide.BID, wlcLevel) + halfSpreadDiff, MarketSide.BID, wlcLevel);
            leg.setSpotMarkup(leg.getSpotMarkup(MarketSide.ASK, wlcLevel) + halfSpreadDiff, MarketSide.ASK, wlcLevel);
            price.setRoundMarkupByArm(wlcLevel, true);
        }
    }

    /**
     * One basis point is the pair's indicative rate divided by 10000.
     */
    private static double calculateBasisPoint(CcyPair ccyPair) {
        return getIndicativeRateRepository().getIndicativeRate(ccyPair) / 10000.0;
    }

    /**
     * Multiplies the amount by the indicative rate from the given ccy to EUR.
     */
    private double convertAmountToEur(Ccy ccy, double amount) {
        return amount * getIndicativeRateRepository().getIndicativeRate(ccy, Ccy.EUR);
    }
}
