package com.db.abfx.cash.common.domain.liquidity;

import com.db.abfx.cash.common.service.fwdpricer.FwdPricer;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.FinDate;
import com.db.tradingplus.common.domain.MarketSide;
import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.system.Registry;
import com.db.tradingplus.common.util.Stringifier;
import com.db.tradingplus.common.util.Utilities;

import java.text.DecimalFormat;

/**
 * Domain Object for a particular CcyPair and client.
 * Holds the forward liquidity details and the percentage used on each side of the market.
 */
public class FwdLiquidity {
    private static final DecimalFormat PERCENT_FORMAT = new DecimalFormat("0.0");
    private final ClientPK clientPk;
    private final FwdLiquidityCcyDetails fwdLiquidityCcyDetails;
    private final FwdLiquidityBucketCalculator fwdLiquidityBucketCalculator;
    /**
     * Slot 0 holds the BID factor and slot 1 every other side. Both start at 0, so nothing counts
     * as used until setPercentUsed is called.
     */
    private double[] usedFactor = new double[2];

    public FwdLiquidity(ClientPK clientPk, FwdLiquidityCcyDetails fwdLiquidityCcyDetails) {
        this.clientPk = clientPk;
        this.fwdLiquidityCcyDetails = fwdLiquidityCcyDetails;
        CcyPair ccyPair = fwdLiquidityCcyDetails.getCcyPair();
        // The calculator resolves its bucket limit dates once, here, and later lookups reuse those
        // dates.
        this.fwdLiquidityBucketCalculator = new FwdLiquidityBucketCalculator(ccyPair);
    }

    public ClientPK getClientPk() {
        return clientPk;
    }

    public CcyPair getCcyPair() {
        return fwdLiquidityCcyDetails.getCcyPair();
    }

    /**
     * @throws java.lang.RuntimeException if fwd date is out of supported tenor range (see FxPlus)
     */
    public double getMaxLiquidity(MarketSide marketSide, String fwdTenor) {
        // A tenor the tenor calculator cannot resolve yields 0 instead of an exception. The
        // FinDate overload has no such guard.
        if (!fwdLiquidityBucketCalculator.canGetBucketFor(fwdTenor)) {
            return 0;
        }
        double maxLiquidity = fwdLiquidityBucketCalculator.getBucket(fwdTenor).getLiquidity(fwdLiquidityCcyDetails);
        /*
         * Cap maxLiquidity by the maximum tradable amount reported by the FwdPricer
         */
        FwdPricer pricer = (FwdPricer) Registry.getInstance().lookup("FwdPricer");
        // The result never exceeds the pricer's cap. For example, a bucket of 10,000,000 and a
        // tradable maximum of 7,500,000 give 7,500,000.
        maxLiquidity = Math.min(maxLiquidity, pricer.getMaxTradableAmount(getCcyPair(), getClientPk(), fwdTenor));
        // Truncation happens after capping, so the capped value is what gets rounded down.
        return round(maxLiquidity);
    }

    /**
     * @throws java.lang.RuntimeException if fwd date is out of supported tenor range (see FxPlus)
     */
    public double getMaxLiquidity(MarketSide marketSide, FinDate fwdDate) {
        double maxLiquidity = fwdLiquidityBucketCalculator.getBucket(fwdDate).getLiquidity(fwdLiquidityCcyDetails);
        /*
         * Cap maxLiquidity by the maximum tradable amount reported by the FwdPricer
         */
        FwdPricer pricer = (FwdPricer) Registry.getInstance().lookup("FwdPricer");
        maxLiquidity = Math.min(maxLiquidity, pricer.getMaxTradableAmount(getCcyPair(), getClientPk(), fwdDate));
        return round(maxLiquidity);
    }

    /**
     * @see #getMaxLiquidity(MarketSide, String)
     */
    public double getLiquidityUsed(MarketSide marketSide, String fwdTenor) {
        if (!fwdLiquidityBucketCalculator.canGetBucketFor(fwdTenor)) {
            return 0;
        }
        // For example, a max of 7,500,000 at 40% used gives 3,000,000. The max is already
        // truncated and the product is truncated again.
        return round(getMaxLiquidity(marketSide, fwdTenor) * usedFactor[indexFor(marketSide)]);
    }

    /**
     * @see #getMaxLiquidity(MarketSide, FinDate)
     */
    public double getLiquidityUsed(MarketSide marketSide, FinDate fwdDate) {
        return round(getMaxLiquidity(marketSide, fwdDate) * usedFactor[indexFor(marketSide)]);
    }

    /**
     * Set the percentage of the forward liquidity which is considered to be used (or locked in) by the client.
     * The bid and ask values (of the liquidity) can be locked independently.
     * @param marketSide must be BID or ASK rather than BID_ASK.
     * @param fwdLiquidityUsedPercent a percentage figure, i.e., where 50 means 50%, not 0.50
     */
    public void setPercentUsed(MarketSide marketSide, double fwdLiquidityUsedPercent) {
        // Stored as a fraction, so 50 becomes 0.5. There is no range check; above 100, used
        // exceeds the max and available clamps to 0.
        usedFactor[indexFor(marketSide)] = fwdLiquidityUsedPercent / 100d;
    }

    /**
     * @param marketSide must be BID or ASK rather than BID_ASK.
     * @return a percentage figure, i.e., where 50 means 50%, not 0.50
     * @see #getMaxLiquidity(MarketSide, String)
     */
    public double getPercentUsed(MarketSide marketSide) {
        return 100 * usedFactor[indexFor(marketSide)];
    }

    /**
     * @see #getMaxLiquidity(MarketSide, String)
     */
    public double getLiquidityAvailable(MarketSide marketSide, String fwdTenor) {
        // The clamp keeps the result non-negative. At 120% used of 1,000,000, the product is
        // -200,000 and 0 is returned.
        return round(Math.max(0, getMaxLiquidity(marketSide, fwdTenor) * (1 - usedFactor[indexFor(marketSide)])));
    }

    /**
     * @see #getMaxLiquidity(MarketSide, FinDate)
     */
    public double getLiquidityAvailable(MarketSide marketSide, FinDate fwdDate) {
        return round(Math.max(getMaxLiquidity(marketSide, fwdDate) * (1 - usedFactor[indexFor(marketSide)]), 0));
    }

    /**
     * Truncates fwd liquidity to an integer amount
     */
    private double round(double fwdLiquidity) {
        // Drops the fractional part, so 1234.99 becomes 1234.
        return Utilities.roundDown(fwdLiquidity, 0);
    }

    private int indexFor(MarketSide marketSide) {
        // Only BID maps to slot 0; ASK and any other side, BID_ASK included, share slot 1.
        return marketSide == MarketSide.BID ? 0 : 1;
    }

    public String toString() {
        return new Stringifier(this)
                .add("clientPk", clientPk)
                .add("ccyDetails", fwdLiquidityCcyDetails)
                .add("bidUsed%", PERCENT_FORMAT.format(usedFactor[indexFor(MarketSide.BID)] * 100))
                .add("askUsed%", PERCENT_FORMAT.format(usedFactor[indexFor(MarketSide.ASK)] * 100))
                .toString();
    }
}
