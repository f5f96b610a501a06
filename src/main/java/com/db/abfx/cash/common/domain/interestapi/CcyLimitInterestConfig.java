/*
 * Wraps a currency limits configuration message together with the currency, category and time-slot
 * key that identifies it, and renders both as text for logging. The copy constructor builds a new
 * message, time slot and key from another instance, field by field. The getters for currency,
 * category and time slot read from the key, not from the message. toString and format print the
 * key fields and then the message, which is cut down to its identifying fields once its time slot
 * is marked removed.
 */
package com.db.abfx.cash.common.domain.interestapi;

import com.db.reflex.messages.interestapi.InterestCcyLimitsConfig;
import com.db.reflex.messages.interestapi.TimeSlot;
import com.db.tradingplus.common.domain.Ccy;
import com.db.tradingplus.common.util.Stringifier;

public class CcyLimitInterestConfig {

    private InterestCcyLimitsConfig config;
    private InterestCcyKey key;

    public CcyLimitInterestConfig() {
    }

    /**
     * The source must have both its message and its key set, since each is dereferenced. The new
     * time slot is rebuilt from the source message's currency, category and slot name, plus its
     * removed flag.
     */
    public CcyLimitInterestConfig(CcyLimitInterestConfig config) {

        TimeSlot timeSlot = new TimeSlot();
        timeSlot.setCcy(config.config.getCcy());
        timeSlot.setCategory(config.config.getCategoryName());
        timeSlot.setTimeSlotName(config.config.getTimeSlotName());
        timeSlot.setRemoved(config.config.getTimeSlot().isRemoved());

        this.config = new InterestCcyLimitsConfig();
        this.config.setActive(config.config.isActive());
        this.config.setChangeId(config.config.getChangeId());
        this.config.setLowerBackstop(config.config.getLowerBackstop());
        this.config.setLowerThreshold(config.config.getLowerThreshold());
        this.config.setTimeSlot(timeSlot);
        this.config.setTradeable(config.config.isTradeable());
        this.config.setUpperBackstop(config.config.getUpperBackstop());
        this.config.setUpperThreshold(config.config.getUpperThreshold());

        // The new key's fields are read through the source's getters, which read the source's key
        // and not its message, so the copy keeps any difference between the two.
        this.key = new InterestCcyKey();
        this.key.setCategoryName(config.getCategoryName());
        this.key.setCcy(config.getCcy());
        this.key.setTimeSlotName(config.getTimeSlotName());

    }

    public InterestCcyLimitsConfig getCcyLimitsConfig() {
        return this.config;
    }

    public void setCcyLimitsConfig(InterestCcyLimitsConfig config) {
        this.config = config;
    }

    public String getCategoryName() {
        return this.key.getCategoryName();
    }

    public String getTimeSlotName() {
        return this.key.getTimeSlotName();
    }

    public Ccy getCcy() {
        return this.key.getCcy();
    }

    public InterestCcyKey getKey() {
        return key;
    }

    public void setKey(InterestCcyKey key) {
        this.key = key;
    }

    /**
     * Returns "null" when there is no message. Both branches print the removed flag and the
     * identifying fields. Only a time slot that is not removed adds the thresholds, the backstops
     * and the active and tradable flags.
     */
    private String toString(InterestCcyLimitsConfig config) {

        if (config==null) return "null";

        Stringifier sb = new Stringifier(config);

		if (!config.getTimeSlot().isRemoved()) {
            sb.add("removed", config.getTimeSlot().isRemoved());
            sb.add("ccy", config.getCcy());
            sb.add("categoryName", config.getCategoryName());
            sb.add("changeId", config.getChangeId());
            sb.add("timeSlotName", config.getTimeSlotName());
            sb.add("lowerBackstop", config.getLowerBackstop());
            sb.add("lowerThreshold", config.getLowerThreshold());
            sb.add("upperBackstop", config.getUpperBackstop());
            sb.add("upperThreshold", config.getUpperThreshold());
            sb.add("active", config.isActive());
            sb.add("tradable", config.isTradeable());
		} else {
            sb.add("removed", config.getTimeSlot().isRemoved());
            sb.add("ccy", config.getCcy());
            sb.add("categoryName", config.getCategoryName());
            sb.add("changeId", config.getChangeId());
            sb.add("timeSlotName", config.getTimeSlotName());
		}

		return sb.toString();
    }

    /**
     * Category and time-slot names here come from the key, while the nested text prints the
     * message's own copies of them, so a mismatch between key and message shows up side by side.
     */
    public String toString() {

        Stringifier sb = new Stringifier(this);

        sb.add("ccy", getCcy());
        sb.add("categoryName", getCategoryName());
        sb.add("timeslotName", getTimeSlotName());

        sb.add("ccyPairConfig", toString(getCcyLimitsConfig()));

        return sb.toString();
    }

    public String format() {
        return toString();
    }

}
