/*
 * Computes a client's spot pip waiver for a currency pair. getSpotPipWaiver first looks for a
 * stored per-client, per-pair waiver and returns it unchanged. Otherwise it takes the client's
 * base waiver, expressed in EURUSD pips, and scales it to the priced pair through
 * deriveSpotPipWavier, using the EURUSD tick size, the EURUSD indicative rate and the price's mid
 * spot. Collaborators come from the Registry by name: the rounder once at construction, and the
 * repositories on each call.
 */
package com.db.abfx.cash.common.service.pipwaiver;

import com.db.abfx.cash.common.domain.PipWaiver;
import com.db.abfx.cash.common.domain.Price;
import com.db.abfx.cash.common.domain.PriceConfig;
import com.db.abfx.cash.common.service.quote.RateComponentsRepository;
import com.db.abfx.cash.common.service.rounder.PriceRounder;
import com.db.abfx.cash.server.domain.Client;
import com.db.abfx.cash.server.service.client.ClientRepository;
import com.db.abfx.cash.server.service.pipwaiver.PipWaiverRepository;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.common.services.indicativerate.IndicativeRateRepository;
import com.db.tradingplus.common.system.Registry;
import com.db.tradingplus.common.util.Format;
import com.db.tradingplus.common.util.Utilities;
import com.db.tradingplus.server.services.profiler.Profiler;

import java.util.Date;

public class PipWaiverCalculatorImpl implements PipWaiverCalculator {
    private static final Log log = LogFactory.getLog(PipWaiverCalculatorImpl.class);
    private PriceRounder rounder;

    public PipWaiverCalculatorImpl() {
        // The Registry must already hold a PriceRounder when this object is constructed, since
        // this is the only place the field is set.
        rounder = (PriceRounder) Registry.getInstance().lookup("PriceRounder");
    }

    public double deriveSpotPipWavier(
            CcyPair ccyPair,
            double basePipWaiver,
            double baseSpotPipFactor,
            double baseRate,
            double rate,
            double rounding,
            double spotPipFactor) {
        // EURUSD is the base pair, so its waiver needs no conversion and is returned before any
        // parameter check, even if it is zero or negative.
        if (ccyPair.equals(CcyPair.EURUSD)) {
            return basePipWaiver;
        }
        checkParameter(ccyPair, "baseSpotPipFactor", baseSpotPipFactor);
        checkParameter(ccyPair, "baseRate", baseRate);
        checkParameter(ccyPair, "rate", rate);
        checkParameter(ccyPair, "rounding", rounding);
        checkParameter(ccyPair, "spotPipFactor", spotPipFactor);
        // Zero is tested only after the other five parameters pass, so a zero waiver with, say, a
        // zero rate still throws; a negative waiver falls through to checkParameter and is
        // rejected there.
        if (Utilities.equals(basePipWaiver, 0.0)) {
            return 0.0;
        }
        checkParameter(ccyPair, "basePipWaiver", basePipWaiver);
        // Converts the waiver from base pips to a price amount, scales it by rate / baseRate, and
        // rounds it down to the rounding step before turning it back into pips of this pair.
        // Example: waiver 2, base factor 0.0001, rate 1.6 and base rate 1.2 give 2 * 0.0001 * 1.6
        // / 1.2 ≈ 0.000267 before rounding, which is about 2.67 pips with a spot pip factor of
        // 0.0001.
        double roundedDownWaiver = rounder.roundDown(basePipWaiver * baseSpotPipFactor * rate / baseRate, rounding);
        double derivedPipWaiver = roundedDownWaiver / spotPipFactor;
        // The step is divided by spotPipFactor so that it is also in pip units; a rounding of
        // 0.00001 with a factor of 0.0001 becomes 0.1 pips.
        double roundedPipWaiver = rounder.round(derivedPipWaiver, rounding / spotPipFactor);
        // The inputs were already checked as finite and positive, so this only catches a
        // non-finite value produced by the rounding steps.
        if (Double.isNaN(roundedPipWaiver) || Double.isInfinite(roundedPipWaiver)) {
            String errorMessage = "Invalid pip waiver [" + roundedPipWaiver + "] calculated with parameters:" +
                    " ccyPair=" + ccyPair +
                    " basePipWaiver=" + basePipWaiver +
                    " baseSpotPipFactor=" + baseSpotPipFactor +
                    " baseRate=" + baseRate +
                    " rate=" + rate +
                    " rounding=" + rounding +
                    " spotPipFactor=" + spotPipFactor;
            throw new RuntimeException (errorMessage);
        }
        return roundedPipWaiver;
    }

    private void checkParameter(CcyPair ccyPair, String parameterName, double parameterValue) {
        // Rejects anything below 1e-9, which covers zero and every negative value, as well as NaN
        // and both infinities.
        if (parameterValue < 0.000000001 || Double.isNaN(parameterValue) || Double.isInfinite(parameterValue)) {
            throw new IllegalArgumentException("Can't calculate pip waiver for " + ccyPair.getCode() +
                    ", as " + parameterName + " = [" + parameterValue + "]");
        }
    }

    public double getSpotPipWaiver(ClientPK clientPk, Price price) {
        double costPipWaiver;
        Date startTime = Profiler.getInstance().startTimer();
        try {
            PipWaiverRepository pipWaiverRepository = (PipWaiverRepository) Registry.getInstance().lookup("PipWaiverRepository");
            PipWaiver pipWaiver = pipWaiverRepository.findOrCreatePipWaiverByClientPkAndCcyPair(clientPk, price.getCcyPair());
            // A persisted override takes precedence over derivation and is logged as an override.
            if (pipWaiver.isPersisted()) {
                costPipWaiver = pipWaiver.getPipWaiver();
                log.info("Overridden spot pip waiver for " + clientPk.getClientId() + " on " + price.getCcyPair() + " is " + costPipWaiver);
            } else {
                ClientRepository clientRepository = (ClientRepository) Registry.getInstance().lookup("ClientRepository");
                Client client = clientRepository.findClientByPk(clientPk);
                RateComponentsRepository rateComponentsRepository = (RateComponentsRepository) Registry.getInstance().lookup("RateComponentsRepository");
                IndicativeRateRepository indicativeRateRepository = (IndicativeRateRepository) Registry.getInstance().lookup("IndicativeRateRepository");
                CcyPair baseCcyPair = CcyPair.EURUSD;
                double baseSpotPipWaiver = client.getSpotPipWaiver();
                PriceConfig basePriceConfig = rateComponentsRepository.getPriceConfig(baseCcyPair);
                // The tick size becomes a pip factor as ten to its negative power; for example, a
                // tick size of 4 gives 0.0001.
                double baseSpotPipFactor = Math.pow(10.0, -basePriceConfig.getSpotTicksize());
                double baseRate = indicativeRateRepository.getIndicativeRate(baseCcyPair);
                double rate = price.getSpotLeg().getMidSpot();
                costPipWaiver = deriveSpotPipWavier(price.getCcyPair(), baseSpotPipWaiver, baseSpotPipFactor, baseRate, rate,
                        price.getSpotRounding(), price.getSpotPipFactor());
                // For EURUSD the result equals the client's base waiver, so the detailed formula
                // is logged only for other pairs.
                if (price.getCcyPair().equals(CcyPair.EURUSD)) {
                    log.info("Base pip waiver for " + clientPk.getClientId() + " on " + price.getCcyPair() + " is " + costPipWaiver);
                } else {
                    log.info("Derived pip waiver for " + clientPk.getClientId() + " on " + price.getCcyPair() + " is " + costPipWaiver +
                            " (" + Format.formatDouble(baseSpotPipWaiver * baseSpotPipFactor, basePriceConfig.getSpotTicksize()) +
                            " * " + Format.formatDouble(rate, price.getSpotDecimals() + 2) +
                            " / " + Format.formatDouble(baseRate, price.getSpotDecimals() + 2) + " = " +
                            Format.formatDouble(baseSpotPipWaiver * baseSpotPipFactor * rate / baseRate, price.getSpotDecimals() + 4) + ")");
                }
            }
        } finally {
            // This runs in finally so the timer stops even when a lookup or the derivation throws;
            // the exception still reaches the caller.
            Profiler.getInstance().stopTimer("Booking", "Calculate spot pip waiver", startTime);
        }
        return costPipWaiver;
    }
}
