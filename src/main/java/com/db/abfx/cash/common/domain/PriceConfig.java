/*
 * Holds the pricing configuration of one currency pair. It keeps the reflex CcyConfig it was built
 * from, the values derived from it when it is set, and settings such as tick sizes, roundings,
 * amount decimals, validity and dealer ownership. When an EfpConfig is attached the pair becomes
 * an EFP, and the getters for pair, spot tick size, spot decimals and spot rounding then answer
 * from the EfpConfig instead of the stored fields. The derived getters for non-EFP pairs and the
 * source checks read ccyConfig, so setCcyConfig must run before them. format and formatRung give
 * one-line summaries, while toString dumps every field and walks the nested reflex messages
 * through private static renderers.
 */
package com.db.abfx.cash.common.domain;

import com.db.abfx.cash.common.domain.efp.EfpConfig;
import com.db.reflex.messages.Header;
import com.db.reflex.messages.config.CcyConfig;
import com.db.reflex.messages.config.CrossConfig;
import com.db.reflex.messages.config.LadderGroup;
import com.db.reflex.messages.config.LadderRung;
import com.db.reflex.messages.config.MoveAlert;
import com.db.reflex.messages.config.SpreadAlert;
import com.db.reflex.messages.config.SubLadder;
import com.db.tradingplus.common.domain.Ccy;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.FinDate;
import com.db.tradingplus.common.util.Stringifier;

import java.math.BigDecimal;
import java.text.ParseException;

/**
 * Monster object holding almost everything there is to know about a currency
 * pair / reflex currency config.
 */
public class PriceConfig {

    /**
     * Never null once set: setUniqueId rejects null, and getUniqueId throws until a value has been
     * stored.
     */
    private String uniqueId;
    
    private CcyConfig ccyConfig;
    private transient CcyPair ccyPair;  // ccyPair derived from ccyConfig, except when it's an EFP
    private transient FinDate spotDate;    // spotDate derived from ccyConfig
    private String reflexDealer;
    private int fwdTicksize;
    private int fwdDecimals;
    private int spotTickSize = -1; // -1 until set explicitly; otherwise deduced from the ccyConfig ticksize
                                   //  or taken from the EfpConfig
    private double spotRounding;  // EFP spotRounding might differ from ccyConfig
    private int baseAmountDecimals;
    private int quotedAmountDecimals;

    /**
     * Only setValid changes this. Setting it true also drops invalidityReason, while setting it
     * false leaves any earlier reason in place.
     */
    private boolean valid;
    private String invalidityReason;  // if invalid

    private long receivedByAbfxTimestamp;
    private long publishedToClientTimestamp;

    private boolean ndf;

    /**
     * Null for ordinary pairs. A non-null value is what makes isEfp true and redirects the pair,
     * spot tick size, spot decimals and spot rounding getters.
     */
    private EfpConfig efpConfig;

    public void setUniqueId(String uniqueId) {
        if (uniqueId == null) {
            throw new IllegalArgumentException("uniqueId is null");
        }
        this.uniqueId = uniqueId;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
        if (valid) {
            invalidityReason = null;
        }
    }

    public void setReceivedByAbfxTimestamp(long receivedByAbfxTimestamp) {
        this.receivedByAbfxTimestamp = receivedByAbfxTimestamp;
    }

    public void setPublishedToClientTimestamp(long publishedToClientTimestamp) {
        this.publishedToClientTimestamp = publishedToClientTimestamp;
    }

    public String getUniqueId() {
        if (uniqueId == null) {
            throw new IllegalStateException("uniqueId is null");
        }
        return uniqueId;
    }

    public CcyConfig getCcyConfig() {
        return ccyConfig;
    }

    /**
     * Replaces the config and rederives ccyPair and spotDate from it, so the value date must parse
     * as dd-MMM-yyyy. A null argument fails on the first call. A parse failure is rethrown
     * unchecked after ccyConfig and ccyPair have already been replaced, so the spotDate from the
     * previous config stays.
     */
    public void setCcyConfig(CcyConfig ccyConfig) {
        this.ccyConfig = ccyConfig;
        this.ccyPair = CcyPair.createCcyPair(ccyConfig.getCcyPair());
        try {
            this.spotDate = FinDate.parse(ccyConfig.getValueDate(), "dd-MMM-yyyy");
        }
        catch (ParseException e) {
            throw new RuntimeException("Failed to parse spot date " + ccyConfig.getValueDate(), e);
        }
    }

    public boolean isValid() {
        return valid;
    }

    public long getReceivedByAbfxTimestamp() {
        return receivedByAbfxTimestamp;
    }

    public long getPublishedToClientTimestamp() {
        return publishedToClientTimestamp;
    }

    /**
     * For an EFP, the contract pair of the EfpConfig wins over the stored ccyPair, which is still
     * the value that format, formatRung and toString print.
     */
    public CcyPair getCcyPair() {
        if (isEfp()) {
            return getEfpConfig().getContractCcyPair();
        }
        else
            return ccyPair;
    }

    public FinDate getSpotDate() {
        return spotDate;
    }

    /**
     * An explicit value from setSpotTickSize wins, including zero. Otherwise an EFP asks its
     * EfpConfig, and any other pair turns the CcyConfig tick size into a count of decimal places.
     */
    public int getSpotTicksize() {
        if (spotTickSize >= 0) {
            return spotTickSize;
        }
        else {
            if (isEfp()) {
                return efpConfig.getSpotTicksize();
            }
            else {
                // Takes the negative base-10 log of the tick size, so 0.0001 gives 4. The added
                // 0.1 lifts a result such as 3.9999999 from floating-point error above 4, which
                // floor would otherwise cut to 3.
                return (int) Math.floor(-(Math.log(ccyConfig.getTicksize()) / Math.log(10)) + 0.1);
            }
        }

    }

    public int getSpotDecimals() {
        if (isEfp()) {
            return efpConfig.getSpotDecimals();
        }
        else {
            return ccyConfig.getDispayDecimals();
        }
    }

    public int getFwdDecimals() {
        return fwdDecimals;
    }

    public void setFwdDecimals(int fwdDecimals) {
        this.fwdDecimals = fwdDecimals;
    }

    public int getFwdTicksize() {
        return fwdTicksize;
    }

    public void setFwdTicksize(int fwdTicksize) {
        this.fwdTicksize = fwdTicksize;
    }

    /**
     * EFP pairs use the EfpConfig outright rounding, and the field set by setSpotRounding is read
     * only for other pairs.
     */
    public double getSpotRounding() {
        if (isEfp()) {
            return getEfpConfig().getOutrightRounding();
        }
        else {
            return spotRounding;
        }
    }

    public void setSpotRounding(double spotRounding) {
        // For EFP pairs the EFP outright rounding takes precedence over this value.
        this.spotRounding = spotRounding;
    }

    /**
     * Rounds the spot rounding half-up to the spot decimals and inspects the digits of the result.
     * A rounding of 0.00005 at 5 decimals gives 0.00005 and so true, and 0.0001 at 4 decimals
     * gives 0.0001 and so false. A 5 is searched for first, so 0.15 at 2 decimals also yields
     * true. A result with neither digit, such as 0.00002 or zero, throws.
     */
    public boolean isShowingHalfPip() {
        // new BigDecimal(double) keeps the full binary expansion of the double, which is why the
        // value is rescaled before its digits are read.
        BigDecimal decRounding = new BigDecimal(getSpotRounding());
        String scaledRounding= decRounding.setScale(getSpotDecimals(), BigDecimal.ROUND_HALF_UP).toString();
        if (scaledRounding.indexOf("5") != -1) {
            return true;
        } else if (scaledRounding.indexOf("1") !=-1) {
            return false;
        }
        throw new RuntimeException("Invalid spot rounding " + getSpotRounding() + " for " + getCcyPair() +
                " (trader decimals: " + getSpotDecimals() + ", scaled value: " + scaledRounding + ")");
    }

    /**
     * True once setReflexDealer has run. That setter rejects null, so ownership cannot be cleared
     * again through it.
     */
    public boolean isOwnedByReflexDealer() {
        return reflexDealer != null;
    }

    public String getReflexDealer() {
        if (reflexDealer == null) {
            throw new RuntimeException("reflexDealer == null");
        }
        return reflexDealer;
    }

    public void setReflexDealer(String reflexDealer) {
        if (reflexDealer == null) {
            throw new RuntimeException("reflexDealer == null");
        }
        this.reflexDealer = reflexDealer;
    }

    /**
     * Matches the currency against the pair from getCcyPair, so for an EFP the contract pair
     * decides which slot is written. A currency in neither leg throws.
     */
    public void setAmountDecimals(Ccy ccy, int decimals) {
        if (ccy.equals(getCcyPair().getBaseCcy())) {
            baseAmountDecimals = decimals;
        }
        else if (ccy.equals(getCcyPair().getQuotedCcy())) {
            quotedAmountDecimals = decimals;
        }
        else {
            throw new RuntimeException(ccy + " is not part of " + ccyPair);
        }
    }

    /**
     * Reads the slot chosen the same way as in setAmountDecimals, and gives 0 for a leg that was
     * never set, since int fields start at zero.
     */
    public int getAmountDecimals(Ccy ccy) {
        if (ccy.equals(getCcyPair().getBaseCcy())) {
            return baseAmountDecimals;
        }
        else if (ccy.equals(getCcyPair().getQuotedCcy())) {
            return quotedAmountDecimals;
        }
        else {
            throw new RuntimeException(ccy + " is not part of " + ccyPair);
        }
    }

    public String getInvalidityReason() {
        return invalidityReason;
    }

    public void setInvalidityReason(String invalidityReason) {
        this.invalidityReason = invalidityReason;
    }

    /**
     * Exact, case-sensitive match on the CcyConfig source. isReciprocal works the same way, and a
     * null source makes both throw.
     */
    public boolean isCross() {
        return ccyConfig.getSource().equals("Cross");
    }

    public boolean isReciprocal() {
        return ccyConfig.getSource().equals("Reciprocal");
    }

    /**
     * Anything that is not cross, reciprocal or EFP counts as major, so any other source value
     * ends up here.
     */
    public boolean isMajor() {
        return (!isCross() && !isReciprocal() && !isEfp());
    }

    public boolean isNdf() {
        return ndf;
    }

    public void setNdf(boolean ndf) {
        this.ndf = ndf;
    }
    
    /**
     * Throws for a non-EFP pair, so callers check isEfp first, as the overriding getters in this
     * class do.
     */
    public EfpConfig getEfpConfig() {
        if (efpConfig == null) {
            throw new IllegalArgumentException("The efpPriceConfig of an EFP currency pair should not be null");
        }
        return efpConfig;
    }
    
    /**
     * Rejects null, so once a pair is made an EFP it stays one for the life of this object.
     */
    public void setEfpConfig(EfpConfig efpConfig) {
        if (efpConfig == null) {
            throw new IllegalArgumentException("The efpPriceConfig of an EFP currency pair should not be null");
        }
        this.efpConfig = efpConfig;
    }
    
    public boolean isEfp() {
        return (efpConfig != null);
    }
    
    /**
     * Builds a space-separated summary: pair, change id, validity or bracketed reason,
     * tradability, source details, owner/dealer, value date, manual shade, then tick size, display
     * decimals and spot rounding joined by slashes. A cross shows its two legs joined by / when it
     * divides and by * otherwise. An unowned pair prints the dealer as null, because the field is
     * concatenated directly.
     */
    public String format() {
        String str = "" + ccyPair;
        str += " " + ccyConfig.getConfigChangeID();
        str += " " + (valid ? "valid" : "[" + invalidityReason + "]");
        str += " " + (ccyConfig.getManualTradeable() ? "tradable" : "untradable");
        if (isCross()) {
            CrossConfig crossConfig = ccyConfig.getCrossConfig();
            str += " [cross: " + crossConfig.getCcyPair1() + (crossConfig.isDivision() ? " / " : " * ") + crossConfig.getCcyPair2() + "]";
        }
        else if (isReciprocal()) {
            str += " [reciprocal]";
        }
        else {
            str += " [source: " + ccyConfig.getSource() + "]";
        }
        str += " " + (ccyConfig.getOwner() != null ? ccyConfig.getOwner() : "[no owner]") + "/" + reflexDealer;
        str += " " + ccyConfig.getValueDate();
        str += " " + ccyConfig.getManualShade();
        str += " " + ccyConfig.getTicksize() + "/" + ccyConfig.getDispayDecimals() + "/" + spotRounding;
        if (ndf) {
            str += " [ndf]";
        }
        return str;
    }

    /**
     * Summarises one ladder rung. It shows the trading limit in millions (5e6 gives 5.0 mio), the
     * min/max spread in ticks, phi as a whole number, the group spread adjustment in whole ticks,
     * the enabled state and the book.
     */
    public String formatRung(LadderGroup group, SubLadder ladder, LadderRung rung) {
        String str = "" + ccyPair;
        str += " " + ladder.getGroupName() + " " + ladder.getSubName();
        if (ladder.isActive()) {
            str += " active";
        }
        if (ladder.isAlwaysTradeable()) {
            str += " always-tradable";
        }
        // Number of rounding steps per tick. A tick of 0.0001 with rounding ticks of 0.00005 gives
        // 2, so the spreads below show to the nearest half tick.
        double spreadTicks = Math.round(ccyConfig.getTicksize()/ccyConfig.getRoundingTicks());
        str += ": " + (rung.getMaxTradingLimit() / 1e6) + " mio ";
        // Divides the spread by the tick size and rounds it on the spreadTicks grid. With the
        // values above, a min spread of 0.00015 is 1.5 ticks, times 2 is 3, rounded is 3, and
        // divided by 2 is 1.5.
        str += Math.round(rung.getMinSpread() / ccyConfig.getTicksize() * spreadTicks) / spreadTicks + "/" +
               Math.round(rung.getMaxSpread() / ccyConfig.getTicksize() * spreadTicks) / spreadTicks;
        str += " phi: " + Math.round(ladder.getPhi());
        str += " (" + Math.round(group.getSpreadAdjust() / ccyConfig.getTicksize()) + ")";
        str += " " + (rung.isEnabled() ? "enabled" : "disabled");
        str += " " + rung.getBook();
        return str;
    }

    /**
     * Lists the fields by name, sending ccyConfig through the private renderer below. spotTickSize
     * is not included.
     */
    public String toString() {
        Stringifier stringifier = new Stringifier(this);
        stringifier.add("uniqueId", uniqueId);
        stringifier.add("valid", valid);
        stringifier.add("invalidityReason", invalidityReason);
        stringifier.add("ccyPair", ccyPair);
        stringifier.add("spotDate", spotDate);
        stringifier.add("fwdTicksize", fwdTicksize);
        stringifier.add("fwdDecimals", fwdDecimals);
        stringifier.add("spotRounding", spotRounding);
        stringifier.add("baseAmountDecimals", baseAmountDecimals);
        stringifier.add("quotedAmountDecimals", quotedAmountDecimals);
        stringifier.add("reflexDealer", reflexDealer);
        stringifier.add("receivedByAbfxTimestamp", receivedByAbfxTimestamp);
        stringifier.add("publishedToClientTimestamp", publishedToClientTimestamp);
        stringifier.add("ccyConfig", ccyConfig == null ? "null" : toString(ccyConfig));
        stringifier.add("ndf", ndf);
        stringifier.add("efpConfig", this.efpConfig);
        return stringifier.toString();
    }

    private static String toString(MoveAlert moveAlert) {
        return "MoveAlert{" +
            "maxMove=" + moveAlert.getMaxMove() +
            ", active=" + moveAlert.isActive() +
            ", enabled=" + moveAlert.isEnabled() +
            ", type=" + moveAlert.getType() +
            "}";
    }

    private static String toString(LadderRung ladderRung) {
        return "LadderRung{" +
            "book=" + ladderRung.getBook() +
            ", maxSpread=" + ladderRung.getMaxSpread() +
            ", maxTradingLimit=" + ladderRung.getMaxTradingLimit() +
            ", minSpread=" + ladderRung.getMinSpread() +
            ", coreRung=" + ladderRung.isCoreRung() +
            ", enabled=" + ladderRung.isEnabled() +
            "}";
    }

    private static String toString(SpreadAlert spreadAlert) {
        return "SpreadAlert{" +
            "spreadFactor=" + spreadAlert.getSpreadFactor() +
            ", enabled=" + spreadAlert.isEnabled() +
            ", type=" + spreadAlert.getType() +
            "}";
    }

    /**
     * The rung count drives the loop, so an empty sub-ladder renders its rungs as []. Move and
     * spread alerts print as null when absent.
     */
    private static String toString(SubLadder subLadder) {
        StringBuffer buf = new StringBuffer("[");
        if (subLadder.getRungCount() > 0) {
            for (int i = 0; i < subLadder.getRungCount(); i++) {
                if (i > 0) {
                    buf.append(", ");
                }
                buf.append("{rungs[").append(i).append("]=").append(toString(subLadder.getRung(i)));
            }
        }
        buf.append("]");
        return "SubLadder{" +
            "endDays=" + subLadder.getEndDays() +
            ", endTime=" + subLadder.getEndTime() +
            ", groupName=" + subLadder.getGroupName() +
            ", moveAlert=" + (subLadder.getMoveAlert() == null ? "null" : PriceConfig.toString(subLadder.getMoveAlert())) +
            ", spreadAlert=" + (subLadder.getSpreadAlert() == null ? "null" : PriceConfig.toString(subLadder.getSpreadAlert())) +
            ", subName=" + subLadder.getSubName() +
            ", active=" + subLadder.isActive() +
            ", alwaysTradeable=" + subLadder.isAlwaysTradeable() +
            ", phi=" + subLadder.getPhi() +
            ", rungCount=" + subLadder.getRungCount() +
            ", rungs=" + buf.toString() +
            "}";
    }

    /**
     * Nests each sub-ladder rendering, with its index, inside braces. The LadderGroup, SubLadder
     * and LadderRung renderers together form the tree that the CcyConfig renderer walks.
     */
    private static String toString(LadderGroup ladderGroup) {
        StringBuffer subladderBuf = new StringBuffer("{");
        for (int i = 0; i < ladderGroup.getSubLadderCount(); i++) {
            if (i > 0) {
                subladderBuf.append(", ");
            }
            subladderBuf.append("subladder[").append(i).append("]=").append(toString(ladderGroup.getSubLadder(i)));
        }
        subladderBuf.append("}");
        return "LadderGroup{" +
            "active=" + ladderGroup.getActive() +
            ", name=" + ladderGroup.getName() +
            ", spreadAdjust=" + ladderGroup.getSpreadAdjust() +
            ", manualTradable=" + ladderGroup.isManualTradeable() +
            ", subladders=" + subladderBuf.toString() +
            "}";
    }

    private static String toString(CrossConfig crossConfig) {
        return "CrossConfig{" +
            "adjustment=" + crossConfig.getAdjustment() +
            ", ccyPair=" + crossConfig.getCcyPair() +
            ", ccyPair1=" + crossConfig.getCcyPair1() +
            ", ccyPair2=" + crossConfig.getCcyPair2() +
            ", percentage=" + crossConfig.getPercentage() +
            ", priceSource1=" + crossConfig.getPriceSource1() +
            ", priceSource2=" + crossConfig.getPriceSource2() +
            ", division=" + crossConfig.isDivision() +
            "}";
    }

    /**
     * Top of the renderer tree. Ladders print as null when the array is missing and as {} when it
     * is empty, and the cross config and header print as null when absent.
     */
    private static String toString(CcyConfig ccyConfig) {
        StringBuffer ladderBuf = new StringBuffer();
        if (ccyConfig.getLadders() != null) {
            ladderBuf.append("{");
            for (int i = 0; i < ccyConfig.getLadders().length; i++) {
                if (i > 0) {
                    ladderBuf.append(", ");
                }
                ladderBuf.append("ladder[").append(i).append("]=").append(toString(ccyConfig.getLadders()[i]));
            }
            ladderBuf.append("}");
        }
        else {
            ladderBuf.append("null");
        }
        return "CcyConfig{" +
            "ccyPair=" + ccyConfig.getCcyPair() +
            ", configChangeID=" + ccyConfig.getConfigChangeID() +
            ", crossConfig=" + (ccyConfig.getCrossConfig() == null ? "null" : toString(ccyConfig.getCrossConfig())) +
            ", displayDecimals=" + ccyConfig.getDispayDecimals() +
            ", forwardPointsSpecified=" + ccyConfig.getForwardPointsSpecified() +
            ", manualShade=" + ccyConfig.getManualShade() +
            ", manualTradeable=" + ccyConfig.getManualTradeable() +
            ", maxForwardPoints=" + ccyConfig.getMaxForwardPoints() +
            ", minForwardPoints=" + ccyConfig.getMinForwardPoints() +
            ", owner=" + ccyConfig.getOwner() +
            ", roundingTicks=" + ccyConfig.getRoundingTicks() +
            ", source=" + ccyConfig.getSource() +
            ", ticksize=" + ccyConfig.getTicksize() +
            ", valueDate=" + ccyConfig.getValueDate() +
            ", ladders=" + ladderBuf.toString() +
            ", header=" + (ccyConfig.getHeader() == null ? "null" : toString(ccyConfig.getHeader())) +
            "}";
    }

    private static String toString(Header header) {
        return "Header{" +
            "ID=" + header.getID() +
            ", receivedTime=" + header.getReceivedTime() +
            ", sentBy=" + header.getSentBy() +
            ", sentFrom=" + header.getSentFrom() +
            ", sentTime=" + header.getSentTime() +
            "}";
    }

    /**
     * Overrides the pair derived by setCcyConfig until that setter runs again. getCcyPair still
     * prefers the EFP contract pair.
     */
    public void setCcyPair(CcyPair ccyPair) {
        this.ccyPair = ccyPair;
    }

    /**
     * Replaces the spot date parsed by setCcyConfig, which overwrites it again on its next call.
     */
    public void setSpotDate(FinDate spotDate) {
        this.spotDate = spotDate;
    }

    /**
     * Any value of zero or more overrides the derived tick size in getSpotTicksize, and a negative
     * value restores the derivation.
     */
    public void setSpotTickSize(int spotTickSize) {
        this.spotTickSize = spotTickSize;
    }

}
