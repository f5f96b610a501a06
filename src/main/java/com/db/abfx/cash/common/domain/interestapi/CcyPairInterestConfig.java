/*
 * Holds a currency-pair interest configuration message, the pair, category and time-slot key that
 * identifies it, and a dealer name kept beside the message, and renders them as text for logging.
 * The copy constructor rebuilds the message, its time slot and the key from another instance,
 * field by field, and carries the dealer name across. Category and time-slot names are read from
 * the message, while the pair is read from the key, so both must be set before those getters are
 * used. toString and format list the key fields and then the message, which is cut down to its
 * identifying fields once its time slot is marked removed.
 */
package com.db.abfx.cash.common.domain.interestapi;

import com.db.reflex.messages.interestapi.InterestCcyPairConfig;
import com.db.reflex.messages.interestapi.TimeSlot;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.util.Stringifier;

@SuppressWarnings("unchecked")
public class CcyPairInterestConfig {

    private InterestCcyPairConfig config;
    private InterestCcyPairKey key;
    /**
     * Dealer name held outside the message. It appears only in the full form of the message text,
     * when the time slot is not removed.
     */
    private String reflexDealer;

    public CcyPairInterestConfig() {
    }

    /**
     * The source must have its message and its key set. The pair code comes from the source's key,
     * while the category and time-slot name come from the source's message. Only the message
     * fields read through the getters in this constructor are set on the new message. Others that
     * toString prints, such as the max rung count or the untradeable reason, are not set here.
     */
    public CcyPairInterestConfig(CcyPairInterestConfig config) {

        this.config = new InterestCcyPairConfig();

        TimeSlot timeSlot = new TimeSlot();
        // The time slot stores the pair as its code string, whereas the key below keeps the pair
        // object.
        timeSlot.setCcyPair(config.getCcyPair().getCode());
        timeSlot.setCategory(config.getCategoryName());
        timeSlot.setTimeSlotName(config.getTimeSlotName());
        timeSlot.setRemoved(config.config.getTimeSlot().isRemoved());
        this.config.setTimeSlot(timeSlot);

        this.config.setActive(config.config.isActive());
        this.config.setAskRungAmountOverrides(config.config.getAskRungAmountOverrides());
        this.config.setBasisCcy(config.config.getBasisCcy());
        this.config.setBidRungAmountOverrides(config.config.getBidRungAmountOverrides());
        this.config.setBookName(config.config.getBookName());
        this.config.setChangeId(config.config.getChangeId());
        this.config.setMaxAmount(config.config.getMaxAmount());
        this.config.setMinAmount(config.config.getMinAmount());
        this.config.setMinSpread(config.config.getMinSpread());
        this.config.setOwnerUser(config.config.getOwnerUser());
        this.config.setProtectionAmount(config.config.getProtectionAmount());
        this.config.setProtectionBandwidth(config.config.getProtectionBandwidth());
        this.config.setProtectionPips(config.config.getProtectionPips());
        this.config.setStepPips(config.config.getStepPips());
        this.config.setPhi(config.config.getPhi());
        this.config.setEpsilon(config.config.getEpsilon());
        this.config.setCategoryTradeable(config.config.isCategoryTradeable());
        this.config.setCcyPairTradeable(config.config.isCcyPairTradeable());
        this.config.setUserOnline(config.config.isUserOnline());
        this.config.setRoundingAmount(config.config.getRoundingAmount());

        this.reflexDealer = config.getReflexDealer();

        // Key fields are read through the source's getters, so the pair comes from the source's
        // key and the two names come from its message.
        this.key = new InterestCcyPairKey();
        this.key.setCcyPair(config.getCcyPair());
        this.key.setCategoryName(config.getCategoryName());
        this.key.setTimeSlotName(config.getTimeSlotName());

    }

    public String getReflexDealer() {
        return reflexDealer;
    }

    public void setReflexDealer(String reflexDealer) {
        this.reflexDealer = reflexDealer;
    }

    /**
     * Read from the message rather than the key, so replacing only the key does not change this
     * value, while getCcyPair does follow the key.
     */
    public String getCategoryName() {
        return this.config.getCategoryName();
    }

    public String getTimeSlotName() {
        return this.config.getTimeSlotName();
    }

    public CcyPair getCcyPair() {
        return this.key.getCcyPair();
    }

    public InterestCcyPairKey getKey() {
        return key;
    }

    public void setKey(InterestCcyPairKey key) {
        this.key = key;
    }

    public InterestCcyPairConfig getCcyPairConfig() {
        return config;
    }

    public void setCcyPairConfig(InterestCcyPairConfig config) {
        this.config = config;
    }

    /**
     * Delegates to the message, so a message must be set before this is called.
     */
    public boolean isActive() {
		return this.config.isActive();
	}


    /**
     * Returns "null" when there is no message. A removed time slot prints only the removed flag,
     * category, pair, change id and slot name. Otherwise it prints the amounts, spreads,
     * protection and rung settings, the dealer name and every tradeable flag.
     */
    private String toString(InterestCcyPairConfig config) {

        if (config==null) return "null";

        Stringifier sb = new Stringifier(config);

		if (!config.getTimeSlot().isRemoved()) {

            sb.add("removed", config.getTimeSlot().isRemoved());
            sb.add("basisCcy", config.getBasisCcy());
            sb.add("bookName", config.getBookName());
            sb.add("ownerUser", config.getOwnerUser());
            sb.add("reflexDealer", reflexDealer);
            sb.add("categoryName", config.getCategoryName());
            sb.add("ccyPair", config.getCcyPair());
            sb.add("changeId", config.getChangeId());
            sb.add("epsilon", config.getEpsilon());
            sb.add("maxAmount", config.getMaxAmount());
            sb.add("maxRungCount", config.getMaxRungCount());
            sb.add("minAmount", config.getMinAmount());
            sb.add("minSpread", config.getMinSpread());
            sb.add("phi", config.getPhi());
            sb.add("protectionAmount", config.getProtectionAmount());
            sb.add("protectionBandwidth", config.getProtectionBandwidth());
            sb.add("protectionPips", config.getProtectionPips());
            sb.add("roundingAmount", config.getRoundingAmount());
            sb.add("stepPips", config.getStepPips());
            sb.add("timeSlotName", config.getTimeSlotName());
            sb.add("tradeable", config.isTradable());
            sb.add("active", config.isActive());
            sb.add("untradeableReason", config.getUntradeableReason());
            sb.add("userOnline", config.isUserOnline());
            sb.add("ccyPairTradeable", config.isCcyPairTradeable());
            sb.add("categoryTradeable", config.isCategoryTradeable());
            sb.add("bidRungAmounts", config.getBidRungAmountOverrides());
            sb.add("askRungAmounts", config.getAskRungAmountOverrides());
        } else {
            sb.add("removed", config.getTimeSlot().isRemoved());
            sb.add("categoryName", config.getCategoryName());
            sb.add("ccyPair", config.getCcyPair());
            sb.add("changeId", config.getChangeId());
            sb.add("timeSlotName", config.getTimeSlotName());

        }
		return sb.toString();
    }

    public String toString() {

        Stringifier sb = new Stringifier(this);

        sb.add("ccyPair", getCcyPair());
        sb.add("categoryName", getCategoryName());
        sb.add("timeslotName", getTimeSlotName());

        sb.add("ccyPairConfig", toString(getCcyPairConfig()));

        return sb.toString();
    }

    public String format() {
        return toString();
    }

}
