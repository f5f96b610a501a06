/*
 * Adds EFP charges to outright and swap prices, then rounds the charged legs to a configured
 * increment. applyEfpCharges is the entry point. It skips invalid, spot and non-EFP prices,
 * collects three charges from the price's EFP config and the client's per-pair account, converts
 * them through convertAmount, and turns their sum into a points rate. applyChargeRate widens one
 * leg's trader swap points by that rate. applyFuturesRounding (outright) or applyRollRounding
 * (swap) then shifts trader points again so each leg carries its own rounding difference. All
 * writes go to the Price's legs, and collaborators are fetched from the Registry by name on each
 * call.
 */
package com.db.abfx.cash.common.service.efp;

import com.db.abfx.cash.common.domain.Price;
import com.db.abfx.cash.common.domain.PriceLeg;
import com.db.abfx.cash.common.domain.Product;
import com.db.abfx.cash.common.domain.efp.EfpClientCcyPairAccount;
import com.db.abfx.cash.common.domain.efp.EfpConfig;
import com.db.abfx.cash.common.service.rounder.PriceRounder;
import com.db.tradingplus.common.domain.Ccy;
import com.db.tradingplus.common.domain.MarketSide;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.common.services.indicativerate.IndicativeRateRepository;
import com.db.tradingplus.common.system.Registry;

import java.text.DecimalFormat;

public class EfpChargerImpl implements EfpCharger {

    /**
     * Every debug block is guarded by isDebugEnabled, so the string building and DecimalFormat
     * setup are skipped when debug logging is off.
     */
    private static final Log log = LogFactory.getLog(EfpChargerImpl.class);
        
    /**
     * Returns nothing and works only through the legs of price. Every early return happens before
     * any leg is written, so a skipped price is left as it was given.
     */
    public void applyEfpCharges(Price price) {

        // Validity is checked first, before the product or the rate components are read.
        if (!price.isValid()) {
            return;
        }
        // Spot prices take no EFP charge. Only OUTRIGHT and SWAP reach the charge branches below.
        if (price.getProduct().equals(Product.SPOT)) {
            return;
        }
        // Prices whose price config is not flagged EFP pass through unchanged.
        if (!price.getRateComponents().getPriceConfig().isEfp()) {
            return;
        }

        EfpConfig efpConfig = price.getRateComponents().getPriceConfig().getEfpConfig();

        // The repository is looked up by name on every call, and the cast requires that the
        // registered object implement EfpClientCcyPairAccountRepository.
        EfpClientCcyPairAccountRepository efpClientCcyPairAccountRepository = 
            (EfpClientCcyPairAccountRepository) Registry.getInstance().lookup("EfpClientCcyPairAccountRepository");
            
        // The client's account for this pair supplies only the execution charge and its currency.
        // The exchange and clearing charges come from the shared EFP config.
        EfpClientCcyPairAccount efpClientCcyPairAccount = 
            efpClientCcyPairAccountRepository.findEfpClientCcyPairAccount(price.getClientPK(), price.getCcyPair());
            
        double price_exchangeCharge = 0;
        double price_clearingCharge = 0;
        double price_executionCharge = 0;
                
        // OUTRIGHT takes the future charges and SWAP takes the roll charges. Each set is two
        // config values plus one account value.
        if (price.getProduct().equals(Product.OUTRIGHT)) {
            
            price_exchangeCharge = efpConfig.getFutureExchangeCharge();
            price_clearingCharge = efpConfig.getFutureClearingCharge();
            price_executionCharge = efpClientCcyPairAccount.getFutureExecutionCharge();
                    
        } else if (price.getProduct().equals(Product.SWAP)) {
            
            price_exchangeCharge = efpConfig.getRollExchangeCharge();
            price_clearingCharge = efpConfig.getRollClearingCharge();
            price_executionCharge = efpClientCcyPairAccount.getRollExecutionCharge();

        } else {
            // Any other product leaves the price untouched, although the account lookup above has
            // already run.
            return; // cannot do anything here
        }
        
        // All three charges are put into the base currency of the underlying pair before they are
        // summed. Exchange and clearing share the config's charge currency, while execution uses
        // the account's own currency.
        Ccy ccyToConvertTo = efpConfig.getUnderlyingCcyPair().getBaseCcy();
        Ccy chargeCcyFrom = efpConfig.getExchangeChargesCcy();
        Ccy execCcyFrom = efpClientCcyPairAccount.getExecutionChargeCcy();

        price_exchangeCharge = convertAmount(price_exchangeCharge, chargeCcyFrom, ccyToConvertTo);
        price_clearingCharge = convertAmount(price_clearingCharge, chargeCcyFrom, ccyToConvertTo);
        price_executionCharge = convertAmount(price_executionCharge, execCcyFrom, ccyToConvertTo);

        double spotMid = price.getSpotLeg().getMidSpot();
        
        double contractSize = efpConfig.getContractSize(); 
        
        // The charges in base currency are multiplied by mid spot and divided by contract size.
        // Example: exchange 1.0 + clearing 0.5 + execution 0.5 = 2.0, mid spot 1.25 and contract
        // size 125000 give 2.5 / 125000 = 0.00002. A contract size of zero yields an infinite or
        // NaN rate under double division rather than an exception.
        double chargeRate = ((price_exchangeCharge + price_clearingCharge + price_executionCharge) * spotMid) / contractSize;

        // This value is the increment passed to every roundUp and roundDown call in both rounding
        // methods.
        double outrightRounding = efpConfig.getOutrightRounding(); // same for roll and outright

        // The logged charges are the values after currency conversion, not the raw config and
        // account amounts.
        if (log.isDebugEnabled()) {
            log.debug("PRICE:                                                                          ");
            log.debug("price=" + price);
            log.debug("efpConfig=" + efpConfig);
            log.debug("efpClientCcyPairAccount=" + efpClientCcyPairAccount);
            log.debug("midSpot=" + spotMid);
            log.debug("exchangeCharge=" + price_exchangeCharge);
            log.debug("clearingCharge=" + price_clearingCharge);
            log.debug("executionCharge=" + price_executionCharge);
            log.debug("totalCharge=" + (price_exchangeCharge + price_clearingCharge + price_executionCharge));
        }

        // The charge is written to the leg before the rounding method runs, so rounding reads the
        // leg after the charge. For SWAP only the far leg is charged, at twice the rate (0.00002
        // becomes 0.00004). The near leg is changed only by rounding.
        if (price.getProduct().equals(Product.OUTRIGHT)) {
            applyChargeRate(price.getOutrightLeg(), chargeRate, outrightRounding);
            applyFuturesRounding(price, outrightRounding);
        } else if (price.getProduct().equals(Product.SWAP)) {
            // double charge on the far leg
            applyChargeRate(price.getFarSwapLeg(), 2 * chargeRate, outrightRounding);
            // Roll rounding writes both the near and the far leg, while the futures branch writes
            // only the outright leg.
            applyRollRounding(price, outrightRounding);
        }
    }
    
    /**
     * Widens the leg symmetrically by lowering bid trader points and raising ask trader points by
     * chargeRate, so the spread grows by twice the rate. Example with rate 0.00002: bid 0.0010
     * becomes 0.00098 and ask 0.0012 becomes 0.00122. A negative rate would narrow the spread
     * instead.
     */
    private void applyChargeRate(
        PriceLeg priceLeg,
        double chargeRate,
        double outrightRounding
    ) {
        double bidPoints = priceLeg.getTraderSwapPoints(MarketSide.BID);
        double askPoints = priceLeg.getTraderSwapPoints(MarketSide.ASK);

        double bidPointsCharged = bidPoints - chargeRate;
        double askPointsCharged = askPoints + chargeRate;

        if (log.isDebugEnabled()) {
            DecimalFormat decimalFormat = new DecimalFormat();
            decimalFormat.setMinimumFractionDigits(6);
            decimalFormat.setMaximumFractionDigits(9);
            
            log.debug("CHARGE:                                                                          ");
            log.debug("bidPoints=" + decimalFormat.format(bidPoints));
            log.debug("askPoints=" + decimalFormat.format(askPoints));
            log.debug("chargeRate=" + decimalFormat.format(chargeRate));
            log.debug("bidPointsCharged=" + decimalFormat.format(bidPointsCharged));
            log.debug("askPointsCharged=" + decimalFormat.format(askPointsCharged));
        }

        // Both sides are read before either is written, so the order of the two setters does not
        // matter.
        priceLeg.setTraderSwapPoints(bidPointsCharged, MarketSide.BID);
        priceLeg.setTraderSwapPoints(askPointsCharged, MarketSide.ASK);
    }

    /**
     * Returns amount unchanged when the currencies are equal by equals. Otherwise it multiplies by
     * the indicative rate for fromCcy to toCcy, so 10 at a rate of 1.1 becomes 11. The rate
     * repository is looked up only on the conversion path.
     */
    private double convertAmount(double amount, Ccy fromCcy, Ccy toCcy) {

        double newAmount = amount; // same amount if same ccy

        if (!fromCcy.equals(toCcy)) {

            // Convert the amount of charge

            IndicativeRateRepository indicativeRateRepository =
                (IndicativeRateRepository) Registry.getInstance().lookup("IndicativeRateRepository");

            double indicativeRate =
                indicativeRateRepository.getIndicativeRate(fromCcy, toCcy);

            // The rate is applied by multiplication, so it must be quoted as units of toCcy per
            // unit of fromCcy for the result to be in toCcy.
            newAmount = amount * indicativeRate;

            if (log.isDebugEnabled()) {
                log.debug("CONVERT:                                                                          ");
                log.debug("fromCcy=" + fromCcy);
                log.debug("toCcy=" + toCcy);
                log.debug("indicativeRate=" + indicativeRate);
                log.debug("amount=" + amount);
                log.debug("newAmount=" + newAmount);
            }
        }

        return newAmount;
    }

    /**
     * Rounds the outright leg's bid and ask prices, built from sales spot plus sales swap points,
     * to the increment. It keeps the spread at the raw spread rounded up, then moves the
     * difference between each raw and final price into the trader swap points.
     */
    private void applyFuturesRounding(
        Price price,
        double outrightRounding
    ) {

        // Get the rounder
        
        PriceRounder rounder = 
            (PriceRounder) Registry.getInstance().lookup("PriceRounder");
        
        double bidSpot = price.getOutrightLeg().getSalesSpot(MarketSide.BID);
        double askSpot = price.getOutrightLeg().getSalesSpot(MarketSide.ASK);
        double bidSalesPoints = price.getOutrightLeg().getSalesSwapPoints(MarketSide.BID);
        double askSalesPoints = price.getOutrightLeg().getSalesSwapPoints(MarketSide.ASK);

        // Outright prices are built from the sales spot and sales points, while the adjustment
        // later lands on the trader points.
        double bidOutright = bidSpot + bidSalesPoints;
        double askOutright = askSpot + askSalesPoints;

        // Bid is rounded down and ask is rounded up, which can widen the spread by more than one
        // increment. That widened spread (unfairSpread) is only logged.
        double bidOutrightRounded = rounder.roundDown(bidOutright, outrightRounding);
        double askOutrightRounded = rounder.roundUp(askOutright, outrightRounding);
            
        double unfairSpread = askOutrightRounded - bidOutrightRounded;
        // Spread used for the final prices: the raw ask-minus-bid distance rounded up to the
        // increment.
        double fairSpread = rounder.roundUp(askOutright - bidOutright, outrightRounding);

        double leftDiff = Math.abs(bidOutrightRounded - bidOutright);
        double rightDiff = Math.abs(askOutrightRounded - askOutright);

        // Keep the side that moved least under rounding and put the other side
        // one rounded spread away from it.

        double bidOutrightRoundedFairly, askOutrightRoundedFairly;
        // A tie falls to the else branch and keeps the ask. Example with step 0.0001, if the
        // rounder snaps to multiples of the step: bid 1.23458 goes to 1.2345 (diff 0.00008) and
        // ask 1.23471 goes to 1.2348 (diff 0.00009). The fair spread is roundUp(0.00013) = 0.0002,
        // so bid stays 1.2345 and ask becomes 1.2347.
        if (leftDiff < rightDiff) {
            bidOutrightRoundedFairly = bidOutrightRounded;
            askOutrightRoundedFairly = bidOutrightRounded + fairSpread;
        } else {
            bidOutrightRoundedFairly = askOutrightRounded - fairSpread;
            askOutrightRoundedFairly = askOutrightRounded;
        }

        // Signs are set so that a positive markup widens the price, lowering bid points and
        // raising ask points. In the example the bid markup is 0.00008 and the ask markup is
        // 1.2347 − 1.23471 = −0.00001, so ask trader points fall by 0.00001.
        double bidRoundingMarkup = bidOutright - bidOutrightRoundedFairly;
        double askRoundingMarkup = askOutrightRoundedFairly - askOutright;

        double bidTraderPoints = price.getOutrightLeg().getTraderSwapPoints(MarketSide.BID);
        double askTraderPoints = price.getOutrightLeg().getTraderSwapPoints(MarketSide.ASK);

        // Only the trader swap points change here. The sales spot and sales points are read but
        // never written.
        double bidTraderPointsRounded = bidTraderPoints - bidRoundingMarkup;
        double askTraderPointsRounded = askTraderPoints + askRoundingMarkup;

        if (log.isDebugEnabled()) {

            DecimalFormat decimalFormat = new DecimalFormat();
            decimalFormat.setMinimumFractionDigits(6);
            decimalFormat.setMaximumFractionDigits(9);

            log.debug("FUTURES:                                                                          ");
            log.debug("bidSpot=" + decimalFormat.format(bidSpot));
            log.debug("askSpot=" + decimalFormat.format(askSpot));
            log.debug("bidSalesPoints=" + decimalFormat.format(bidSalesPoints));
            log.debug("askSalesPoints=" + decimalFormat.format(askSalesPoints));
            log.debug("bidOutright=" + decimalFormat.format(bidOutright));
            log.debug("askOutright=" + decimalFormat.format(askOutright));
            log.debug("bidOutrightRounded=" + decimalFormat.format(bidOutrightRounded));
            log.debug("askOutrightRounded=" + decimalFormat.format(askOutrightRounded));
            log.debug("unfairSpread=" + decimalFormat.format(unfairSpread));
            log.debug("fairSpread=" + decimalFormat.format(fairSpread));
            log.debug("leftDiff=" + decimalFormat.format(leftDiff));
            log.debug("rightDiff=" + decimalFormat.format(rightDiff));
            log.debug("skewingDirection=" + (leftDiff < rightDiff ? "DOWN" : "UP"));
            log.debug("bidOutrightRoundedFairly=" + decimalFormat.format(bidOutrightRoundedFairly));
            log.debug("askOutrightRoundedFairly=" + decimalFormat.format(askOutrightRoundedFairly));
            log.debug("bidRoundingMarkup=" + decimalFormat.format(bidRoundingMarkup));
            log.debug("askRoundingMarkup=" + decimalFormat.format(askRoundingMarkup));
            log.debug("bidTraderPoints=" + decimalFormat.format(bidTraderPoints));
            log.debug("askTraderPoints=" + decimalFormat.format(askTraderPoints));
            log.debug("bidTraderPointsRounded=" + decimalFormat.format(bidTraderPointsRounded));
            log.debug("askTraderPointsRounded=" + decimalFormat.format(askTraderPointsRounded));
        }

        price.getOutrightLeg().setTraderSwapPoints(bidTraderPointsRounded, MarketSide.BID);
        price.getOutrightLeg().setTraderSwapPoints(askTraderPointsRounded, MarketSide.ASK);

    }
    
    /**
     * Rounds a swap in two stages. First the near leg is rounded around the mid of its sales
     * points. Then the far leg is rounded through cross points, which are far sales points minus
     * that near mid. Each stage's rounding difference goes into that leg's trader swap points. The
     * far stage uses the near prices, both raw and rounded, so it must run after the near stage.
     */
    private void applyRollRounding(
        Price price,
        double outrightRounding
    ) {

        // Get the rounder
        
        PriceRounder rounder = 
            (PriceRounder) Registry.getInstance().lookup("PriceRounder");
        
        double bidNearSpot = price.getNearSwapLeg().getSalesSpot(MarketSide.BID);
        double askNearSpot = price.getNearSwapLeg().getSalesSpot(MarketSide.ASK);

        double bidNearSalesPoints = price.getNearSwapLeg().getSalesSwapPoints(MarketSide.BID);
        double askNearSalesPoints = price.getNearSwapLeg().getSalesSwapPoints(MarketSide.ASK);

        // Both near sides add the same mid points, so the near bid and ask prices differ only by
        // their sales spot.
        double midNearPoints = (bidNearSalesPoints + askNearSalesPoints) / 2;

        double bidNearPrice = bidNearSpot + midNearPoints;
        double askNearPrice = askNearSpot + midNearPoints;

        // Both near prices are rounded with roundUp, unlike the down/up pair used for outright and
        // cross points.
        double bidNearPriceRounded = rounder.roundUp(bidNearPrice, outrightRounding);
        double askNearPriceRounded = rounder.roundUp(askNearPrice, outrightRounding);
        
        // The bid markup is raw minus rounded and the ask markup is rounded minus raw, matching
        // the sign rule in applyFuturesRounding. When roundUp never returns less than its input,
        // the near bid markup is zero or negative.
        double bidNearRoundingMarkup = bidNearPrice - bidNearPriceRounded;
        double askNearRoundingMarkup = askNearPriceRounded - askNearPrice;
        
        double bidNearTraderPoints = price.getNearSwapLeg().getTraderSwapPoints(MarketSide.BID);
        double askNearTraderPoints = price.getNearSwapLeg().getTraderSwapPoints(MarketSide.ASK);
        
        double bidNearTraderPointsRounded = bidNearTraderPoints - bidNearRoundingMarkup;
        double askNearTraderPointsRounded = askNearTraderPoints + askNearRoundingMarkup;

        price.getNearSwapLeg().setTraderSwapPoints(bidNearTraderPointsRounded, MarketSide.BID);
        price.getNearSwapLeg().setTraderSwapPoints(askNearTraderPointsRounded, MarketSide.ASK);

        // These values are read back after the near trader points are written and are used only in
        // the debug output.
        double bidNearSalesPointsRounded = price.getNearSwapLeg().getSalesSwapPoints(MarketSide.BID);
        double askNearSalesPointsRounded = price.getNearSwapLeg().getSalesSwapPoints(MarketSide.ASK);

        if (log.isDebugEnabled()) {

            DecimalFormat decimalFormat = new DecimalFormat();
            decimalFormat.setMinimumFractionDigits(6);
            decimalFormat.setMaximumFractionDigits(9);

            log.debug("NEAR:                                                                          ");
            log.debug("bidSpot=" + decimalFormat.format(bidNearSpot));
            log.debug("askSpot=" + decimalFormat.format(askNearSpot));
            log.debug("bidNearSalesPoints=" + decimalFormat.format(bidNearSalesPoints));
            log.debug("askNearSalesPoints=" + decimalFormat.format(askNearSalesPoints));
            log.debug("midNearPoints=" + decimalFormat.format(midNearPoints));
            log.debug("bidNearPrice=" + decimalFormat.format(bidNearPrice));
            log.debug("askNearPrice=" + decimalFormat.format(askNearPrice));
            log.debug("bidNearPriceRounded=" + decimalFormat.format(bidNearPriceRounded));
            log.debug("askNearPriceRounded=" + decimalFormat.format(askNearPriceRounded));
            log.debug("bidNearRoundingMarkup=" + decimalFormat.format(bidNearRoundingMarkup));
            log.debug("askNearRoundingMarkup=" + decimalFormat.format(askNearRoundingMarkup));
            log.debug("bidNearTraderPoints=" + decimalFormat.format(bidNearTraderPoints));
            log.debug("askNearTraderPoints=" + decimalFormat.format(askNearTraderPoints));
            log.debug("bidNearTraderPointsRounded=" + decimalFormat.format(bidNearTraderPointsRounded));
            log.debug("askNearTraderPointsRounded=" + decimalFormat.format(askNearTraderPointsRounded));
            log.debug("bidNearSalesPointsRounded=" + decimalFormat.format(bidNearSalesPointsRounded));
            log.debug("askNearSalesPointsRounded=" + decimalFormat.format(askNearSalesPointsRounded));
        }

        // Recalculate the far points
        
        double bidFarSalesPoints = price.getFarSwapLeg().getSalesSwapPoints(MarketSide.BID);
        // Far sales points are read after the near writes, and only the far leg's own values feed
        // the cross points.
        double askFarSalesPoints = price.getFarSwapLeg().getSalesSwapPoints(MarketSide.ASK);

        // Cross points remove the near mid from the far sales points. For example, far bid 0.0050
        // and ask 0.0056 with a near mid of 0.0010 give cross points of 0.0040 and 0.0046.
        double bidCrossPointsUnrounded = bidFarSalesPoints - midNearPoints;
        double askCrossPointsUnrounded = askFarSalesPoints - midNearPoints;

        // Same scheme as the outright case: bid is rounded down, ask is rounded up, and the spread
        // is replaced by the raw spread rounded up.
        double bidCrossPointsRounded = rounder.roundDown(bidCrossPointsUnrounded, outrightRounding);
        double askCrossPointsRounded = rounder.roundUp(askCrossPointsUnrounded, outrightRounding);

        double unroundedSpread = askCrossPointsUnrounded - bidCrossPointsUnrounded;
        double unfairSpread = askCrossPointsRounded - bidCrossPointsRounded;

        double fairSpread = rounder.roundUp(unroundedSpread, outrightRounding);

        double leftDiff = Math.abs(bidCrossPointsRounded - bidCrossPointsUnrounded);
        double rightDiff = Math.abs(askCrossPointsRounded - askCrossPointsUnrounded);

        // Keep the side that moved least under rounding and put the other side
        // one rounded spread away from it.
        double bidCrossPointsSkewed, askCrossPointsSkewed;
        // A tie falls to the else branch and keeps the ask-side cross points.
        if (leftDiff < rightDiff) {
            bidCrossPointsSkewed = bidCrossPointsRounded;
            askCrossPointsSkewed = bidCrossPointsRounded + fairSpread;
        } else {
            bidCrossPointsSkewed = askCrossPointsRounded - fairSpread;
            askCrossPointsSkewed = askCrossPointsRounded;
        }

        // The bid far price is built on the ask near price, and the ask far price on the bid near
        // price. This holds both here, in raw form, and below, with rounded near prices and skewed
        // cross points.
        double bidFarPriceUnrounded = askNearPrice + bidCrossPointsUnrounded;
        double askFarPriceUnrounded = bidNearPrice + askCrossPointsUnrounded;
        
        double bidFarPriceWithSkewedPoints = askNearPriceRounded + bidCrossPointsSkewed;
        double askFarPriceWithSkewedPoints = bidNearPriceRounded + askCrossPointsSkewed;

        // Each markup is the gap between the raw far price and the one built from the rounded and
        // skewed parts, so it carries both the near rounding and the cross skew. Example: ask near
        // 1.23471 rounded to 1.2348, with bid cross 0.0040 unchanged, gives 1.23871 against
        // 1.2388, a bid markup of −0.00009.
        double bidFarRoundingMarkup = bidFarPriceUnrounded - bidFarPriceWithSkewedPoints;
        double askFarRoundingMarkup = askFarPriceWithSkewedPoints - askFarPriceUnrounded;

        double bidFarTraderPointsUnrounded = price.getFarSwapLeg().getTraderSwapPoints(MarketSide.BID);
        double askFarTraderPointsUnrounded = price.getFarSwapLeg().getTraderSwapPoints(MarketSide.ASK);
        
        double bidFarTraderPointsWithRoundingMarkup = bidFarTraderPointsUnrounded - bidFarRoundingMarkup;
        double askFarTraderPointsWithRoundingMarkup = askFarTraderPointsUnrounded + askFarRoundingMarkup;
        
        // These are the last writes. The far trader points now hold the charge from
        // applyChargeRate plus this markup.
        price.getFarSwapLeg().setTraderSwapPoints(bidFarTraderPointsWithRoundingMarkup, MarketSide.BID);
        price.getFarSwapLeg().setTraderSwapPoints(askFarTraderPointsWithRoundingMarkup, MarketSide.ASK);
        
        if (log.isDebugEnabled()) {

            DecimalFormat decimalFormat = new DecimalFormat();
            decimalFormat.setMinimumFractionDigits(6);
            decimalFormat.setMaximumFractionDigits(9);

            log.debug("FAR:                                                                          ");
            log.debug("midNearPoints=" + decimalFormat.format(midNearPoints));
            log.debug("bidNearSalesPoints=" + decimalFormat.format(bidNearSalesPoints));
            log.debug("askNearSalesPoints=" + decimalFormat.format(askNearSalesPoints));                        
            log.debug("bidNearPrice=" + decimalFormat.format(bidNearPrice));
            log.debug("askNearPrice=" + decimalFormat.format(askNearPrice));                        
            log.debug("bidFarSalesPoints=" + decimalFormat.format(bidFarSalesPoints));
            log.debug("askFarSalesPoints=" + decimalFormat.format(askFarSalesPoints));
            log.debug("bidCrossPointsUnrounded=" + decimalFormat.format(bidCrossPointsUnrounded));
            log.debug("askCrossPointsUnrounded=" + decimalFormat.format(askCrossPointsUnrounded));
            log.debug("unroundedSpread=" + decimalFormat.format(unroundedSpread));
            log.debug("unfairSpread=" + decimalFormat.format(unfairSpread));
            log.debug("fairSpread=" + decimalFormat.format(fairSpread));
            log.debug("leftDiff=" + decimalFormat.format(leftDiff));
            log.debug("rightDiff=" + decimalFormat.format(rightDiff));
            log.debug("skewingDirection=" + (leftDiff < rightDiff ? "DOWN" : "UP"));
            log.debug("bidCrossPointsSkewed=" + decimalFormat.format(bidCrossPointsSkewed));
            log.debug("askCrossPointsSkewed=" + decimalFormat.format(askCrossPointsSkewed));
            log.debug("bidFarPriceUnrounded=" + decimalFormat.format(bidFarPriceUnrounded));
            log.debug("askFarPriceUnrounded=" + decimalFormat.format(askFarPriceUnrounded));                        
            log.debug("bidFarPriceWithSkewedPoints=" + decimalFormat.format(bidFarPriceWithSkewedPoints));
            log.debug("askFarPriceWithSkewedPoints=" + decimalFormat.format(askFarPriceWithSkewedPoints));
            log.debug("bidFarRoundingMarkup=" + decimalFormat.format(bidFarRoundingMarkup));
            log.debug("askFarRoundingMarkup=" + decimalFormat.format(askFarRoundingMarkup));
            log.debug("bidFarTraderPointsUnrounded=" + decimalFormat.format(bidFarTraderPointsUnrounded));
            log.debug("askFarTraderPointsUnrounded=" + decimalFormat.format(askFarTraderPointsUnrounded));
            log.debug("bidFarTraderPointsWithRoundingMarkup=" + decimalFormat.format(bidFarTraderPointsWithRoundingMarkup));
            log.debug("askFarTraderPointsWithRoundingMarkup=" + decimalFormat.format(askFarTraderPointsWithRoundingMarkup));
            
            // The summary values are read back from the legs after every write, so they show the
            // final state of the price.
            log.debug("SUMMARY:                                                                          ");
        
            log.debug("bidNearTraderPoints=" + decimalFormat.format(price.getNearSwapLeg().getTraderSwapPoints(MarketSide.BID)));
            log.debug("bidNearSalesMarkup=" + decimalFormat.format(price.getNearSwapLeg().getSalesSwapPointsMarkup(MarketSide.BID)));
            log.debug("bidNearSalesPoints=" + decimalFormat.format(price.getNearSwapLeg().getSalesSwapPoints(MarketSide.BID)));

            log.debug("askNearTraderPoints=" + decimalFormat.format(price.getNearSwapLeg().getTraderSwapPoints(MarketSide.ASK)));
            log.debug("askNearSalesMarkup=" + decimalFormat.format(price.getNearSwapLeg().getSalesSwapPointsMarkup(MarketSide.ASK)));
            log.debug("askNearSalesPoints=" + decimalFormat.format(price.getNearSwapLeg().getSalesSwapPoints(MarketSide.ASK)));
            
            log.debug("bidFarTraderPoints=" + decimalFormat.format(price.getFarSwapLeg().getTraderSwapPoints(MarketSide.BID)));
            log.debug("bidFarSalesMarkup=" + decimalFormat.format(price.getFarSwapLeg().getSalesSwapPointsMarkup(MarketSide.BID)));
            log.debug("bidFarSalesPoints=" + decimalFormat.format(price.getFarSwapLeg().getSalesSwapPoints(MarketSide.BID)));

            log.debug("askFarTraderPoints=" + decimalFormat.format(price.getFarSwapLeg().getTraderSwapPoints(MarketSide.ASK)));
            log.debug("askFarSalesMarkup=" + decimalFormat.format(price.getFarSwapLeg().getSalesSwapPointsMarkup(MarketSide.ASK)));
            log.debug("askFarSalesPoints=" + decimalFormat.format(price.getFarSwapLeg().getSalesSwapPoints(MarketSide.ASK)));

            log.debug("bidNearRate=" + decimalFormat.format(price.getNearSwapLeg().getSalesOutright(MarketSide.BID)));
            log.debug("askNearRate=" + decimalFormat.format(price.getNearSwapLeg().getSalesOutright(MarketSide.ASK)));
            log.debug("bidFarRate=" + decimalFormat.format(price.getFarSwapLeg().getSalesOutright(MarketSide.BID)));
            log.debug("askFarRate=" + decimalFormat.format(price.getFarSwapLeg().getSalesOutright(MarketSide.ASK)));
            log.debug("bidSwapPoints=" + decimalFormat.format(price.getSwapPoints(MarketSide.BID)));
            log.debug("askSwapPoints=" + decimalFormat.format(price.getSwapPoints(MarketSide.ASK)));
        }
    }
}
