/*
 * Prices the forward legs of a Price from the forward points curve in its QuoteSet, and reports
 * the maximum tradable amount for a value date or tenor. price sends each non-spot leg through
 * fillLeg, which either tags a spot-dated leg as SPOT or derives points from the quoted maturities
 * that getNearestDates finds around the value date; fillSpot then copies spot rates and markups
 * from the spot leg. For EFP configs, the price's rate components are swapped to the underlying
 * pair's for the interpolation and put back when it returns. getMaxTradableAmount uses the same
 * date search to interpolate quoted limits, and asks the spot pricer at the spot date.
 * Collaborators are looked up by name in the Registry on every call.
 */
package com.db.abfx.cash.common.service.fwdpricer;

import com.db.abfx.cash.common.domain.Price;
import com.db.abfx.cash.common.domain.PriceConfig;
import com.db.abfx.cash.common.domain.PriceLeg;
import com.db.abfx.cash.common.domain.Product;
import com.db.abfx.cash.common.domain.RateComponents;
import com.db.abfx.cash.common.service.client.ClientProfileRepository;
import com.db.abfx.cash.common.service.fwdcomponentsrepository.FwdComponentsRepository;
import com.db.abfx.cash.common.service.quote.RateComponentsRepository;
import com.db.abfx.cash.common.service.spotpricer.SpotPricer;
import com.db.abfx.cash.common.service.tenorcalculator.TenorCalculator;
import com.db.fxplus.pricing.Tenors;
import com.db.fxplus.pricing.quote.FwdQuote;
import com.db.fxplus.pricing.quote.PointsLeg;
import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.FinDate;
import com.db.tradingplus.common.domain.MarketSide;
import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.common.system.Registry;
import com.db.tradingplus.common.util.Utilities;
import com.db.tradingplus.server.services.profiler.Profiler;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

/**
 * A class to price fwd
 */
public class FwdPricerImpl implements FwdPricer {

    private static final Log log = LogFactory.getLog(FwdPricerImpl.class);

    // Tenors that a quoted fwd may be resolved to when it matches the leg's value date
    private static final Set resolvableTenors = new HashSet(Arrays.asList(Tenors.OUTRIGHT_RFDS_TENORS_LIST));

    /**
     * Invalid and spot prices are returned unchanged; for any other product, only the quote set id
     * is recorded. Any RuntimeException is rethrown wrapped with the price's text, and the
     * profiler timer is stopped on every path.
     */
    public void price(Price price) {
        Date startTime = Profiler.getInstance().startTimer();
        try {
            if (!price.isValid()) {
                return;
            }

            if (price.isSpot()) {
                return;
            }

            price.setFwdQuoteSetId(price.getQuoteSet().getId());

            if (price.getProduct() == Product.OUTRIGHT) {
                // Find fwd prices for the leg
                fillLeg(price, price.getOutrightLeg());

                // Fill leg spot data
                fillSpot(price, price.getOutrightLeg());
            }
            else if (price.getProduct() == Product.SWAP) {
                // The near leg must be filled before adjustNearSwapPoints, because that method
                // averages the trader swap points fillLeg has just written; the far leg keeps its
                // quoted bid/ask spread.
                fillLeg(price, price.getNearSwapLeg());
                fillSpot(price, price.getNearSwapLeg());

                // The near point of the swap is set to the average of the bid and ask
                adjustNearSwapPoints(price, price.getNearSwapLeg());

                fillLeg(price, price.getFarSwapLeg());
                fillSpot(price, price.getFarSwapLeg());
            }
        }

        // Rethrow on the outside with information about the Price
        catch (RuntimeException ex) {
            throw new RuntimeException("Failed to calculate trader price for " + price, ex);
        }
        finally {
            Profiler.getInstance().stopTimer("Pricing", "Calculate fwd trader price", startTime);
        }
    }

    /**
     * Only a near leg dated after spot is collapsed to its mid; a leg on or before spot keeps its
     * spread. Example: bid 10.3, ask 10.7 gives mid 10.5, rounded half up to the outright price
     * decimals and written to both sides.
     */
    private void adjustNearSwapPoints(Price price, PriceLeg priceLeg) {
        if (priceLeg.getValueDate().after(price.getSpotLeg().getValueDate())) {
            double mid = (priceLeg.getTraderSwapPoints(MarketSide.BID) + priceLeg.getTraderSwapPoints(MarketSide.ASK)) / 2.0;
            mid = Utilities.roundHalfUp(mid, price.getOutrightPriceDecimals());

            priceLeg.setTraderSwapPoints(mid, MarketSide.BID);
            priceLeg.setTraderSwapPoints(mid, MarketSide.ASK);
        }
    }

    /**
     * Reads every spot figure from the spot leg, so the spot leg must already be priced when this
     * runs.
     */
    private void fillSpot(Price price, PriceLeg leg) {
        PriceLeg spotLeg = price.getSpotLeg();

        leg.setMidSpot(spotLeg.getMidSpot());

        leg.setTraderSpot(spotLeg.getTraderSpot(MarketSide.BID), MarketSide.BID);
        leg.setTraderSpot(spotLeg.getTraderSpot(MarketSide.ASK), MarketSide.ASK);

        leg.setWlcSpotMarkup(spotLeg.getWlcSpotMarkup(MarketSide.BID), MarketSide.BID);
        leg.setWlcSpotMarkup(spotLeg.getWlcSpotMarkup(MarketSide.ASK), MarketSide.ASK);

        leg.setSalesSpotMarkup(spotLeg.getSalesSpotMarkup(MarketSide.BID), MarketSide.BID);
        leg.setSalesSpotMarkup(spotLeg.getSalesSpotMarkup(MarketSide.ASK), MarketSide.ASK);

    }

    /**
     * A leg on the spot date needs no forward points, so its trader swap points are not set here;
     * it only gets the SPOT tenor, and only if the caller gave no tenor.
     */
    protected void fillLeg(Price price, PriceLeg leg) {
        if (leg.getValueDate().equals(price.getSpotLeg().getValueDate())) {
            // The outright leg is identical to the spot leg. Set tenor attribute
            if (!leg.isTenorSpecified()) // logic to avoid overwriting inputted tenor
            {
                leg.setTenor("SPOT");
            }
            return;
        }

        if (price.getRateComponents().getPriceConfig().isEfp()) {
            RateComponents rfdRates = price.getRateComponents();

            price.setRateComponents(((RateComponentsRepository)Registry.getInstance().lookup("RateComponentsRepository")).getCurrentRateComponents(rfdRates.getPriceConfig().getEfpConfig().getUnderlyingCcyPair()));
            fillLegByInterpolation(price, leg);
            price.setRateComponents(rfdRates);
            return;
        }
        fillLegByInterpolation(price, leg);
    }

    /**
     * A routing info String is expected to have five dot-separated parts, otherwise it is ignored.
     * The third part is the reflex dealer, the fourth the area and the fifth the portfolio.
     */
    private void fillRoutingInfo(PriceLeg leg, String routingInfo) {
        String[] segments = Utilities.parseToStringArray(routingInfo, ".");

        if (segments.length == 5) {
            leg.setReflexDealer(segments[2]);
            leg.setArea(segments[3]);
            leg.setPortfolio(segments[4]);
        }
    }

    /**
     * Finds the quoted maturities that bracket valueDate across both the regular and near forward
     * lists. It returns one date when valueDate matches a usable maturity (or spot, for non-NDF
     * pairs), two dates as [latest before, earliest after], or none when one side has no date. For
     * non-NDF pairs the spot date seeds the bound on its side as a zero-points pillar. Example:
     * spot Jan 3, quotes Jan 10 and Feb 3; Jan 20 gives [Jan 10, Feb 3], Jan 5 gives [Jan 3, Jan
     * 10], Mar 1 gives none.
     */
    private Date[] getNearestDates(QuoteSet quoteSet, Date spotDate, Date valueDate) {
        boolean ndfFlag = quoteSet.getCcyPairData().hasNDFCcy();
        long valueDateLong = valueDate.getTime();
        long spotDateLong = spotDate.getTime();
        // The MIN/MAX sentinels mean "no bound found yet"; the check before the return relies on
        // them staying untouched when a side is empty.
        long nearest = Long.MIN_VALUE;
        long farthest = Long.MAX_VALUE;

        if (!ndfFlag) {
            if (spotDateLong == valueDateLong) {
                return new Date[]{valueDate};
            }
            else if (spotDateLong < valueDateLong) {
                nearest = spotDateLong;
            }
            else {
                farthest = spotDateLong;
            }
        }

        FwdQuote[] fwds = quoteSet.listFwds();
        for (int i = 0; i < fwds.length; i++) {
            FwdQuote fwd = fwds[i];
            long fwdDate = fwd.getPointsLeg().getMaturityDate().getTime();
            // A quote counts only if looking it up by its own maturity yields a quote with a
            // points leg; others are skipped with a debug log.
            FwdQuote fwdQuote = getFwdQuote(quoteSet, fwdDate);
            if (fwdQuote == null) {
                log.debug("can not getFwdQuote by date from quote=" + fwd);
                continue;
            }
            if (fwdQuote.getPointsLeg() == null) {
                log.debug("can not get points leg from quote=" + fwdQuote);
                continue;
            }
            if (fwdDate == valueDateLong) {
                return new Date[]{valueDate};
            }
            if (fwdDate < valueDateLong) {
                // Keeps the latest date strictly before valueDate; after the exact-match check,
                // later dates only tighten the upper bound when strictly earlier than it.
                if (nearest < fwdDate) {
                    nearest = fwdDate;
                }
                continue;
            }
            if (farthest <= fwdDate) {
                continue;
            }
            farthest = fwdDate;
        }

        // Near forwards go through the same rules, so a pillar from either list can bracket the
        // value date.
        if (quoteSet.hasNearFwds()) {
            FwdQuote[] ffwds = quoteSet.listNearFwds();
            for (int i = 0; i < ffwds.length; i++) {
                FwdQuote ffwd = ffwds[i];
                long farFwdDate = ffwd.getPointsLeg().getMaturityDate().getTime();
                FwdQuote fwdQuote = getFwdQuote(quoteSet, farFwdDate);
                if (fwdQuote == null) {
                    log.debug("can not getFwdQuote by date from quote=" + ffwd);
                    continue;
                }
                if (fwdQuote.getPointsLeg() == null) {
                    log.debug("can not get points leg from quote=" + fwdQuote);
                    continue;
                }
                if (farFwdDate == valueDateLong) {
                    return new Date[]{valueDate};
                }
                if (farFwdDate < valueDateLong) {
                    if (nearest < farFwdDate) {
                        nearest = farFwdDate;
                    }
                    continue;
                }
                if (farthest <= farFwdDate) {
                    continue;
                }
                farthest = farFwdDate;
            }
        }

        // valueDate is outside of fwd curve.
        if (farthest == Long.MAX_VALUE || nearest == Long.MIN_VALUE) {
            return new Date[0];
        }

        return new Date[]{new Date(nearest), new Date(farthest)};
    }

    /**
     * Returns, in ascending order and without duplicates (TreeSet on millis), every usable quoted
     * maturity from both lists plus the requested valueDate; unlike getNearestDates, the spot date
     * is not added.
     */
    public Date[] listAvailableDates(QuoteSet quoteSet, Date valueDate) {
        FwdQuote[] fwds = quoteSet.listFwds();
        Set avaialbleDates = new TreeSet();

        for (int i = 0; i < fwds.length; i++) {
            Date fdwdDate = new Date(fwds[i].getPointsLeg().getMaturityDate().getTime());
            FwdQuote fwdQuote = getFwdQuote(quoteSet, fdwdDate);
            if (fwdQuote == null) {
                log.debug("can not getFwdQuote by date from quote=" + fwds[i]);
                continue;
            }
            if (getFwdQuote(quoteSet, fdwdDate).getPointsLeg() == null) {
                log.debug("can not get points leg from quote=" + getFwdQuote(quoteSet, fdwdDate));
                continue;
            }
            avaialbleDates.add(fdwdDate);
        }

        if (quoteSet.hasNearFwds() == true) {
            FwdQuote[] ffwds = quoteSet.listNearFwds();

            for (int i = 0; i < ffwds.length; i++) {
                Date fdwdDate = new Date(ffwds[i].getPointsLeg().getMaturityDate().getTime());
                FwdQuote fwdQuote = getFwdQuote(quoteSet, fdwdDate);
                if (fwdQuote == null) {
                    log.debug("can not getFwdQuote by date from quote=" + ffwds[i]);
                    continue;
                }
                if (getFwdQuote(quoteSet, fdwdDate).getPointsLeg() == null) {
                    log.debug("can not get points leg from quote=" + getFwdQuote(quoteSet, fdwdDate));
                    continue;
                }
                avaialbleDates.add(fdwdDate);
            }
        }
        //add whatever date is asked for
        avaialbleDates.add(valueDate);
        return (Date[]) avaialbleDates.toArray(new Date[0]);
    }

    /**
     * Sets trader swap points on the leg and may clear the price's tradability per side; it never
     * sets tradability to true.
     */
    private void fillLegByInterpolation(Price price, PriceLeg leg) {
        Date valueDate = leg.getValueDate().getDate();

        Date[] nearestDates = getNearestDates(price.getQuoteSet(),
                price.getSpotLeg().getValueDate().getDate(), valueDate);

        //adjust spread (between bid and ask)
        double adjustPercentage;

        // For outrights the client's forward spread factor narrows the quoted spread; for swaps a
        // factor of 1.0 leaves it as quoted.
        if (price.getProduct() == Product.OUTRIGHT) {
            ClientProfileRepository clientProfileRepository = (ClientProfileRepository)Registry.getInstance().lookup("ClientProfileRepository");
            // Get adjustment percentage for spreads.
            adjustPercentage = clientProfileRepository.findClientProfileByClientPK(price.getClientPK()).getFwdSpreadFactorForOutrights();
        } else {
            // Assume the adjustment percentage for Swap is 100%
            adjustPercentage = 1.0;
        }

        switch (nearestDates.length) {
            case 0:
                // The value date lies outside the curve, so the whole price is marked invalid and
                // no points are written.
                price.setInvalid("no dates for interpolation");
                return;

            case 1:
                // Valuedate is matching one of the published fwds or the spot date,
                // no need to interpolate. We still need to notify the caller if one of the qupted fwds is not
                // tradable by the client
                double bid = getPoints(price, valueDate, MarketSide.BID) * price.getFwdPipFactor();
                double ask = getPoints(price, valueDate, MarketSide.ASK) * price.getFwdPipFactor();

                // Moves bid and ask toward their mid by the same amount. Example with points
                // already scaled by the pip factor: bid 20, ask 30, factor 0.6 gives (1 - 0.6) *
                // 10 / 2 = 2, so bid 22 and ask 28, a spread of 6, which is 60% of 10.
                double toAdjustPoints = (1.0 - adjustPercentage) * (ask - bid) / 2.0;
                leg.setTraderSwapPoints(bid + toAdjustPoints, MarketSide.BID);
                leg.setTraderSwapPoints(ask - toAdjustPoints, MarketSide.ASK);
                // The quote is fetched again by the value date to read its routing info and tenor
                // id.
                FwdQuote fwdQuote = getFwdQuote(price.getQuoteSet(), valueDate);

                // Fetch routing info
                fillRoutingInfo(leg, fwdQuote.getPointsLeg().getRoutingInfo());

                if (!isTradable(price, valueDate, MarketSide.BID)) {
                    price.setTradable(false, MarketSide.BID);
                }

                if (!isTradable(price, valueDate, MarketSide.ASK)) {
                    price.setTradable(false, MarketSide.ASK);
                }

                // The matched quote's tenor id is applied only if it is among the resolvable
                // tenors and the caller gave no tenor.
                resolveDateToTenor(leg, fwdQuote.getPointsLeg().getTenorId());
                return;

            default:
                // Either bracket may be the spot date, which has no quote, so routing info is read
                // only from quoted brackets.
                Date loDate = nearestDates[0];
                Date hiDate = nearestDates[1];

                // Fetch routing info from the quoted fwds around the value date
                if (!loDate.equals(price.getSpotLeg().getValueDate().getDate())) {
                    PointsLeg loFwdPoints = getFwdQuote(price.getQuoteSet(), loDate).getPointsLeg();

                    fillRoutingInfo(leg, loFwdPoints.getRoutingInfo());
                }

                if (!hiDate.equals(price.getSpotLeg().getValueDate().getDate())) {
                    PointsLeg hiFwdPoints = getFwdQuote(price.getQuoteSet(), hiDate).getPointsLeg();

                    // When both brackets are quoted, the later one's routing info overwrites the
                    // earlier's.
                    fillRoutingInfo(leg, hiFwdPoints.getRoutingInfo());
                }

                // A side stays tradable only if both pillars are tradable on it; a spot pillar
                // uses the price's own tradability.
                if (!isTradable(price, loDate, MarketSide.BID) || !isTradable(price, hiDate, MarketSide.BID)) {
                    price.setTradable(false, MarketSide.BID);
                }

                if (!isTradable(price, loDate, MarketSide.ASK) || !isTradable(price, hiDate, MarketSide.ASK)) {
                    price.setTradable(false, MarketSide.ASK);
                }

                // The weight is linear in elapsed time, and d is positive because the brackets are
                // strictly apart. Example: Jan 10 at 5 points, Feb 3 at 29 (24 days), value Jan
                // 20: ratio 10/24, points 5 + 24 * 10/24 = 15.
                double n = (double) (valueDate.getTime() - loDate.getTime());
                double d = (double) (hiDate.getTime() - loDate.getTime());

                bid = interpolate(getPoints(price, loDate, MarketSide.BID),
                        getPoints(price, hiDate, MarketSide.BID),
                        n / d);


                ask = interpolate(getPoints(price, loDate, MarketSide.ASK),
                        getPoints(price, hiDate, MarketSide.ASK),
                        n / d);

                // Here the pip factor is applied after interpolation, so the spread narrowing
                // matches the exact-match case.
                toAdjustPoints = (1.0 - adjustPercentage) * (ask - bid) * price.getFwdPipFactor() / 2.0;
                leg.setTraderSwapPoints(bid * price.getFwdPipFactor() + toAdjustPoints, MarketSide.BID);
                leg.setTraderSwapPoints(ask * price.getFwdPipFactor() - toAdjustPoints, MarketSide.ASK);

                // Tenor will not be resolved if the leg is being interpolated
                return;
        }
    }

    /**
     * The spot pillar counts as zero points; otherwise the quote's before-spot-adjusted bid or ask
     * points are used.
     */
    private double getPoints(Price price, Date valueDate, MarketSide side) {
        if (valueDate.equals(price.getSpotLeg().getValueDate().getDate())) {
            return 0; // Spot has 0 points
        }

        PointsLeg pointsLeg = getFwdQuote(price.getQuoteSet(), valueDate).getPointsLeg();

        if (side == MarketSide.BID) {
            return pointsLeg.getBeforeSpotAdjustedBidPoints();
        }
        else {
            return pointsLeg.getBeforeSpotAdjustedAskPoints();
        }
    }

    private boolean isTradable(Price price, Date valueDate, MarketSide side) {
        if (valueDate.equals(price.getSpotLeg().getValueDate().getDate())) {
            return price.isTradable(side);
        }

        PointsLeg pointsLeg = getFwdQuote(price.getQuoteSet(), valueDate).getPointsLeg();

        if (side == MarketSide.BID) {
            return pointsLeg.isBeforeSpotAdjustedBidPointsTradable();
        }
        else {
            return pointsLeg.isBeforeSpotAdjustedAskPointsTradable();
        }
    }

    /**
     * Regular forwards take precedence over near forwards at the same maturity; null comes back
     * only when neither list has that date. The Date overload below follows the same lookup order.
     */
    private FwdQuote getFwdQuote(QuoteSet quoteSet, long time) {
        FwdQuote fwdQuote = quoteSet.getFwdByMaturityDate(time);
        if (fwdQuote == null) {
            fwdQuote = quoteSet.getNearFwdByMaturityDate(time);
        }
        return fwdQuote;
    }

    private FwdQuote getFwdQuote(QuoteSet quoteSet, Date valueDate) {
        long date = valueDate.getTime();
        FwdQuote fwdQuote = quoteSet.getFwdByMaturityDate(date);
        if (fwdQuote == null) {
            fwdQuote = quoteSet.getNearFwdByMaturityDate(date);
        }
        return fwdQuote;
    }

    /**
     * A ratio of 0 gives points1 and 1 gives points2; callers pass dates strictly inside the
     * bracket, so the ratio lies between them.
     */
    private double interpolate(double points1, double points2, double ratio) {
        return points1 + (points2 - points1) * ratio;
    }

    /**
     * EFP pairs defer to their underlying pair and divide by the contract size, e.g. 10,000,000
     * underlying with contract size 100,000 gives 100. The result is 0.0 when the pair has no
     * quote set or the date falls outside the curve.
     */
    public double getMaxTradableAmount(CcyPair ccyPair, ClientPK clientPK, FinDate valueDate) {
        Date date = valueDate.getDate();

        PriceConfig priceConfig = ((RateComponentsRepository)Registry.getInstance().lookup("RateComponentsRepository")).getPriceConfig(ccyPair);

        if (priceConfig.isEfp()) {
            CcyPair underlyingCcyPair = priceConfig.getEfpConfig().getUnderlyingCcyPair();
            return getMaxTradableAmount(underlyingCcyPair, clientPK, valueDate) / priceConfig.getEfpConfig().getContractSize();
        }

        FwdComponentsRepository fwdRepo = ((FwdComponentsRepository)Registry.getInstance().lookup("FwdComponentsRepository"));
        if (!fwdRepo.hasQuoteSet(ccyPair)) {
            return 0.0;
        }

        QuoteSet quoteSet = fwdRepo.getQuoteSet(ccyPair);

        Date[] nearestDates = getNearestDates(quoteSet,
                ((RateComponentsRepository)Registry.getInstance().lookup("RateComponentsRepository")).getPriceConfig(ccyPair).getSpotDate().getDate(), date);

        switch (nearestDates.length) {
            case 0:
                return 0.0;

            case 1:
                // An exact pillar gives its own limit directly: the spot pricer's amount at the
                // spot date, or else the quote's limit.
                return getLimit(ccyPair, clientPK, quoteSet, date);

            default:
                Date loDate = nearestDates[0];
                Date hiDate = nearestDates[1];

                // Limits between two pillars are interpolated linearly in time, like points in
                // fillLegByInterpolation.
                double n = (double) (date.getTime() - loDate.getTime());
                double d = (double) (hiDate.getTime() - loDate.getTime());

                double avail = interpolate(getLimit(ccyPair, clientPK, quoteSet, loDate),
                        getLimit(ccyPair, clientPK, quoteSet, hiDate),
                        n / d);
                return avail;
        }
    }

    /**
     * Resolves the tenor to a maturity date and delegates to the date overload; a tenor the
     * calculator cannot resolve gives 0.0.
     */
    public double getMaxTradableAmount(CcyPair ccyPair, ClientPK clientPk, String tenor) {
        TenorCalculator tenorCalculator = (TenorCalculator) Registry.getInstance().lookup("TenorCalculator");

        if (tenorCalculator.canResolve(ccyPair, tenor)) {
            FinDate maturityDate = tenorCalculator.resolveTenor(ccyPair, tenor);
            return getMaxTradableAmount(ccyPair, clientPk, maturityDate);
        } else {
            return 0.0;
        }
    }

    /**
     * The spot date here comes from the pair's price config, and must be the same one
     * getNearestDates was given for a spot pillar to reach the spot pricer.
     */
    private double getLimit(CcyPair ccyPair, ClientPK clientPK, QuoteSet quoteSet, Date date) {
        SpotPricer spotPricer = (SpotPricer) Registry.getInstance().lookup("SpotPricer");

        if (((RateComponentsRepository)Registry.getInstance().lookup("RateComponentsRepository")).getPriceConfig(ccyPair).getSpotDate().getDate().equals(date)) {
            return spotPricer.getMaxTradableAmount(ccyPair, clientPK); // spot
        }

        FwdQuote fwdQuote = getFwdQuote(quoteSet, date);
        return fwdQuote.getPointsLeg().getMaxTradableLimit(); // fwd
    }

    /**
     * Only tags the leg when no tenor was input and the quote's tenor id is one of the resolvable
     * tenors; otherwise the leg's tenor is left as it was.
     */
    private static void resolveDateToTenor(PriceLeg leg, String tenorId) {
        // logic to avoid overwriting inputted tenor
        if (!leg.isTenorSpecified()) {
            if (resolvableTenors.contains(tenorId)) {
                leg.setTenor(tenorId);
            }
        }
    }
}
