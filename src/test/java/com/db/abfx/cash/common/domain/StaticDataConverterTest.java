/*
 * Checks that each kind of static data (spot and forward sales spreads, spot trader spreads, spot
 * and forward liquidity categories, client profiles and client interest config) comes back the
 * same after conversion to its transfer object and back. Each test fills a domain object through
 * small factory helpers, runs it through the matching converter in both directions and compares
 * the toString of the original with that of the result, so a field that shows in toString and is
 * lost or altered in either direction fails the test. Client profiles are compared through
 * describe instead. Shared constants give every object the same client key, currency pairs and
 * server timestamp.
 */
package com.db.abfx.cash.common.domain;

import com.db.abfx.cash.client.domain.SpotTraderSpreadTO;
import com.db.abfx.cash.common.domain.interestapi.ClientInterestConfig;
import com.db.abfx.cash.common.domain.liquidity.FwdLiquidityBucket;
import com.db.abfx.cash.common.domain.liquidity.FwdLiquidityCategory;
import com.db.abfx.cash.common.domain.liquidity.FwdLiquidityCcyDetails;
import com.db.abfx.cash.common.domain.liquidity.SpotCcyPairLiquidity;
import com.db.abfx.cash.common.domain.liquidity.SpotLiquidityCategory;
import com.db.abfx.cash.common.domain.spread.ClientProfile;
import com.db.abfx.cash.common.domain.spread.FwdSalesSpread;
import com.db.abfx.cash.common.domain.spread.FwdSalesSpreadCcyPairDetails;
import com.db.abfx.cash.common.domain.spread.SalesSpreadMethod;
import com.db.abfx.cash.common.domain.spread.SalesSpreadUnit;
import com.db.abfx.cash.common.domain.spread.SpotCcyPairSalesSpread;
import com.db.abfx.cash.common.domain.spread.SpotCcyPairTraderSpread;
import com.db.abfx.cash.common.domain.spread.SpotSalesSpread;
import com.db.abfx.cash.common.domain.spread.SpotSalesSpreadGroup;
import com.db.abfx.cash.common.domain.spread.SpotTraderSpread;
import com.db.abfx.cash.common.service.interestapi.ClientInterestConfigConverter;
import com.db.abfx.cash.common.service.liquidity.FwdLiquidityCategoryConverter;
import com.db.abfx.cash.common.service.liquidity.SpotLiquidityCategoryConverter;
import com.db.abfx.cash.common.service.spread.FwdSalesSpreadConverter;
import com.db.abfx.cash.common.service.spread.SpotSalesSpreadConverter;
import com.db.abfx.cash.common.service.spread.SpotSalesSpreadGroupConverter;
import com.db.abfx.cash.common.service.spread.SpotTraderSpreadConverter;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.domain.pk.FwdLiquidityCategoryPK;
import com.db.tradingplus.common.domain.pk.SpotLiquidityCategoryPK;
import com.db.tradingplus.common.domain.pk.SpotSalesSpreadGroupPK;
import org.junit.Test;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/**
 * Static data converted to the client transfer objects and back gives the same static data.
 */
public class StaticDataConverterTest {

    /**
     * One client key reused by the sales spread, trader spread, profile and interest config, so
     * every round trip carries the same key.
     */
    private static final ClientPK CLIENT = ClientPK.valueOf("C1", "LDN");
    private static final CcyPair EURUSD = CcyPair.createCcyPair("EURUSD");
    private static final CcyPair USDJPY = CcyPair.createCcyPair("USDJPY");
    /**
     * A fixed instant set as every object's server timestamp, so both compared strings are built
     * from the same value on each run.
     */
    private static final Date STAMP = new Date(1710460800000L);

    /**
     * Three separate round trips: client sales spread tiers, one spread group with two pair rows,
     * and trader spreads with per-pair ladders.
     */
    @Test
    public void spotSpreadsGoThereAndBack() {
        SpotSalesSpread spread = new SpotSalesSpread();
        spread.setClientPK(CLIENT);
        // Tier arrays of lengths 1, 2 and 1, so a converter that swaps tiers or cuts an array
        // short changes the string.
        spread.setTier1SpreadGroupIds(new String[] {"G1"});
        spread.setTier2SpreadGroupIds(new String[] {"G2", "G3"});
        spread.setTier3SpreadGroupIds(new String[] {"G4"});
        spread.setServerTimeStamp(STAMP);
        SpotSalesSpreadConverter spreadConverter = new SpotSalesSpreadConverter();
        // The inner call builds the transfer object and the outer call builds a new domain object
        // from it.
        assertEquals(spread.toString(), spreadConverter.convertSpotSalesSpreadTO(spreadConverter.convertSpotSalesSpread(spread)).toString());

        SpotSalesSpreadGroup group = new SpotSalesSpreadGroup();
        group.setSpotSalesSpreadGroupPK(SpotSalesSpreadGroupPK.create("G1", "LDN"));
        group.setSpreadGroupDesc("Group one");
        // The two rows differ in pair, method and unit, so a method or unit that lands on the
        // wrong row changes the string.
        group.setCcyPairSpreads(new SpotCcyPairSalesSpread[] {
                salesSpread(USDJPY, SalesSpreadMethod.MIN_SPREAD, SalesSpreadUnit.PIP),
                salesSpread(EURUSD, SalesSpreadMethod.MARKUP, SalesSpreadUnit.BASIS_POINT)});
        group.setServerTimeStamp(STAMP);
        SpotSalesSpreadGroupConverter groupConverter = new SpotSalesSpreadGroupConverter();
        assertEquals(group.toString(), groupConverter.convertSpotSpreadGroupTO(groupConverter.convertSpotSpreadGroup(group)).toString());

        SpotTraderSpread traderSpread = new SpotTraderSpread();
        traderSpread.setClientPK(CLIENT);
        traderSpread.setCcyPairSpreads(new SpotCcyPairTraderSpread[] {traderSpread(USDJPY, "JPY_LADDER"), traderSpread(EURUSD, "EUR_LADDER")});
        traderSpread.setDefaultLadder("DEFAULT");
        traderSpread.setServerTimeStamp(STAMP);
        SpotTraderSpreadConverter traderConverter = new SpotTraderSpreadConverter();
        // The conversion sorts the pair spreads in place, so the TO is made first.
        SpotTraderSpreadTO traderSpreadTO = traderConverter.convertSpotTraderSpread(traderSpread);
        // Because the TO was built first, traderSpread.toString() here already shows the sorted
        // order that the converted-back object also has.
        assertEquals(traderSpread.toString(), traderConverter.convertSpotTraderSpreadTO(traderSpreadTO).toString());
    }

    /**
     * Three detail rows, each with every numeric field offset by its priority, so the values of
     * any two rows differ.
     */
    @Test
    public void fwdSalesSpreadGoesThereAndBack() {
        FwdSalesSpread spread = new FwdSalesSpread();
        spread.setClientPK(CLIENT);
        spread.setFarTenorId("1Y");
        spread.setFwdSalesSpreadCcyPairDetails(new FwdSalesSpreadCcyPairDetails[] {fwdDetails("EURUSD", 0), fwdDetails("EUR*", 1), fwdDetails("*", 3)});
        spread.setServerTimeStamp(STAMP);
        FwdSalesSpreadConverter converter = new FwdSalesSpreadConverter();
        assertEquals(spread.toString(), converter.convertFwdSalesSpreadTO(converter.convertFwdSalesSpread(spread)).toString());
        // The first row has priority 0, so fwdDetails gave it a regen time of 60 seconds; the TO
        // reports 60000, that is seconds × 1000. This also assumes the row stays first in the TO.
        assertEquals(60000, converter.convertFwdSalesSpread(spread).getCcyPairDetails()[0].getLiquidityRegenTimeInMillis());
    }

    @Test
    public void liquidityCategoriesGoThereAndBack() {
        SpotLiquidityCategory spot = new SpotLiquidityCategory();
        spot.setSpotLiquidityCategoryPK(SpotLiquidityCategoryPK.create("S1", "LDN"));
        spot.setCategoryDesc("Spot one");
        spot.setDetails(new SpotCcyPairLiquidity[] {spotLiquidity(USDJPY, 1), spotLiquidity(EURUSD, 2)});
        spot.setServerTimeStamp(STAMP);
        SpotLiquidityCategoryConverter spotConverter = new SpotLiquidityCategoryConverter();
        assertEquals(spot.toString(), spotConverter.convertSpotLiquidityCategoryTO(spotConverter.convertSpotLiquidityCategory(spot)).toString());

        FwdLiquidityCategory fwd = new FwdLiquidityCategory();
        fwd.setFwdLiquidityCategoryPK(FwdLiquidityCategoryPK.create("F1", "LDN"));
        fwd.setDescription("Fwd one");
        fwd.setLiquidityCcyDetails(new FwdLiquidityCcyDetails[] {fwdLiquidity(USDJPY, 1), fwdLiquidity(EURUSD, 2)});
        fwd.setServerTimeStamp(STAMP);
        FwdLiquidityCategoryConverter fwdConverter = new FwdLiquidityCategoryConverter();
        assertEquals(fwd.toString(), fwdConverter.convertFwdLiquidityCategoryTO(fwdConverter.convertFwdLiquidityCategory(fwd)).toString());

        // The lookup by the label "<=6M" must return the TO_6M constant itself, not an equal copy.
        assertSame(FwdLiquidityBucket.TO_6M, FwdLiquidityBucket.valueOf("<=6M"));
        // The EURUSD row was built with millions = 2, so its 6M override is 2 × 2,500,000 =
        // 5,000,000, the value the <=6M bucket reads.
        assertEquals(5000000d, FwdLiquidityBucket.valueOf("<=6M").getLiquidity(fwd.getLiquidityCcyDetails(EURUSD)), 0);
        // The annotation is built from the spot category's TO; its id comes from the key "S1" and
        // its description from "Spot one".
        Annotation annotation = Annotation.createAnnotation(spot.createAnnotationTO());
        assertEquals("S1/Spot one", annotation.getId() + "/" + annotation.getDescription());
    }

    /**
     * The profile holds a nested WLC profile with a different decimal count (1 against 2), plus a
     * parent key, so describe can tell the two apart.
     */
    @Test
    public void clientProfileAndInterestConfigGoThereAndBack() {
        ClientProfile wlc = new ClientProfile();
        wlc.setClientPK(ClientPK.valueOf("WLC", "LDN"));
        wlc.setAdditionalSpotDecimals(1);
        ClientProfile profile = new ClientProfile();
        profile.setClientPK(CLIENT);
        profile.setAdditionalSpotDecimals(2);
        profile.setSpotLiquidityCategoryPK(SpotLiquidityCategoryPK.create("S1", "LDN"));
        profile.setFwdLiquidityCategoryPK(FwdLiquidityCategoryPK.create("F1", "LDN"));
        profile.setWlcClientProfile(wlc);
        profile.setSpotRfsTTL(30000);
        profile.setSwapRfsTTL(60000);
        profile.setFwdSpreadFactorForOutrights(0.5);
        profile.setParentClientPK(ClientPK.valueOf("P1", "LDN"));
        profile.setInterestPricing(true);
        // createTO and createClientProfile make the round trip; describe makes both sides
        // comparable as strings.
        assertEquals(describe(profile), describe(ClientProfile.createClientProfile(profile.createTO())));

        ClientInterestConfig config = new ClientInterestConfig();
        config.setClientPK(CLIENT);
        // Two pair-to-category entries and a default, so both the map and the fallback must
        // survive the round trip.
        config.putCcyPairCategory(EURUSD, "EUR_CATEGORY");
        config.putCcyPairCategory(USDJPY, "JPY_CATEGORY");
        config.setDefaultCcyPairCategory("DEFAULT");
        ClientInterestConfigConverter configConverter = new ClientInterestConfigConverter();
        // Both calls are overloads of convert: the inner one takes the domain config and the outer
        // one takes the result, chosen by static argument type.
        assertEquals(config.toString(), configConverter.convert(configConverter.convert(config)).toString());
    }

    /**
     * Joins the compared profile fields into one string. The parent key is printed only when
     * isSubAccount is true, otherwise null; the WLC profile is added recursively only when
     * isWlcSpreadApplied is true.
     */
    private static String describe(ClientProfile p) {
        return p.getClientPK() + "/" + p.getAdditionalSpotDecimals() + "/" + p.getSpotLiquidityCategoryPK() + "/"
                + p.getFwdLiquidityCategoryPK() + "/" + p.getSpotRfsTTL() + "/" + p.getSwapRfsTTL() + "/"
                + p.getFwdSpreadFactorForOutrights() + "/" + (p.isSubAccount() ? p.getParentClientPK() : null) + "/"
                + p.isInterestPricing() + (p.isWlcSpreadApplied() ? " wlc: " + describe(p.getWlcClientProfile()) : "");
    }

    /**
     * Every numeric field is fixed; only pair, method and unit change between rows.
     */
    private static SpotCcyPairSalesSpread salesSpread(CcyPair ccyPair, SalesSpreadMethod method, SalesSpreadUnit unit) {
        SpotCcyPairSalesSpread s = new SpotCcyPairSalesSpread();
        s.setCcyPair(ccyPair);
        s.setMethod(method);
        s.setUnit(unit);
        s.setMaxSpread(5);
        s.setBid(1.5);
        s.setAsk(2.5);
        s.setSkewPips(0.5);
        s.setAdditionalSpotDecimals(1);
        return s;
    }

    /**
     * Sets only the pair and the ladder name; the distinct names show if ladders move between
     * pairs.
     */
    private static SpotCcyPairTraderSpread traderSpread(CcyPair ccyPair, String ladder) {
        SpotCcyPairTraderSpread s = new SpotCcyPairTraderSpread();
        s.setCcyPair(ccyPair);
        s.setReflexLadderName(ladder);
        return s;
    }

    /**
     * Each value is its base plus priority; priority 1 gives a spread of 11 percent, a regen time
     * of 61 seconds and overrides from 2 (ON) to 8 (Last).
     */
    private static FwdSalesSpreadCcyPairDetails fwdDetails(String pattern, int priority) {
        FwdSalesSpreadCcyPairDetails d = new FwdSalesSpreadCcyPairDetails();
        d.setCcyPairPattern(pattern);
        d.setCcyPairPatternPriority(priority);
        d.setDefaultSalesSpreadPercent(10 + priority);
        d.setLiquidityRegenTimeInSeconds(60 + priority);
        d.setSpreadOverrideON(1 + priority);
        d.setSpreadOverrideTN(2 + priority);
        d.setSpreadOverride1M(3 + priority);
        d.setSpreadOverride3M(4 + priority);
        d.setSpreadOverride6M(5 + priority);
        d.setSpreadOverride1Y(6 + priority);
        d.setSpreadOverrideLast(7 + priority);
        return d;
    }

    /**
     * Scales all amounts by millions; millions = 2 gives a liquidity of 2,000,000, a regen amount
     * of 200,000 and a regen time of 120 seconds.
     */
    private static SpotCcyPairLiquidity spotLiquidity(CcyPair ccyPair, int millions) {
        SpotCcyPairLiquidity l = new SpotCcyPairLiquidity();
        l.setCcyPair(ccyPair);
        l.setLiquidityAmount(millions * 1000000d);
        l.setRegenAmount(millions * 100000d);
        l.setRegenTimeInSeconds(millions * 60);
        return l;
    }

    /**
     * Overrides fall with tenor; millions = 1 gives 3,000,000 at 3M, 2,500,000 at 6M, 2,000,000 at
     * 12M, 1,500,000 at 24M and 1,000,000 for the last bucket.
     */
    private static FwdLiquidityCcyDetails fwdLiquidity(CcyPair ccyPair, int millions) {
        FwdLiquidityCcyDetails d = new FwdLiquidityCcyDetails();
        d.setCcyPair(ccyPair);
        d.setLiquidityOverride3M(millions * 3000000d);
        d.setLiquidityOverride6M(millions * 2500000d);
        d.setLiquidityOverride12M(millions * 2000000d);
        d.setLiquidityOverride24M(millions * 1500000d);
        d.setLiquidityOverrideLast(millions * 1000000d);
        return d;
    }
}
