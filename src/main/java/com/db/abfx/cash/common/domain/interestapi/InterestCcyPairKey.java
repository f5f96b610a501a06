/*
 * A value key that identifies a currency-pair interest configuration by pair, category name and
 * time-slot name, for use in hash-based maps and sets. Its fields are mutable, so a key must not
 * be changed while it is stored in such a collection. Equality and hashing both cover exactly
 * these three fields.
 */
package com.db.abfx.cash.common.domain.interestapi;

import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.util.Stringifier;

public class InterestCcyPairKey {

    private CcyPair ccyPair;
    private String categoryName;
    private String timeSlotName;

    public CcyPair getCcyPair() {
        return ccyPair;
    }

    public void setCcyPair(CcyPair ccyPair) {
        this.ccyPair = ccyPair;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getTimeSlotName() {
        return timeSlotName;
    }

    public void setTimeSlotName(String timeSlotName) {
        this.timeSlotName = timeSlotName;
    }

    /**
     * An instance of a subclass never equals an instance of this class, because the class objects
     * are compared first. The fields are then compared, with a null matching only another null.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final InterestCcyPairKey interestCcyPairKey = (InterestCcyPairKey) o;

        if (categoryName != null ? !categoryName.equals(interestCcyPairKey.categoryName) : interestCcyPairKey.categoryName != null) {
            return false;
        }
        if (ccyPair != null ? !ccyPair.equals(interestCcyPairKey.ccyPair) : interestCcyPairKey.ccyPair != null) {
            return false;
        }
        if (timeSlotName != null ? !timeSlotName.equals(interestCcyPairKey.timeSlotName) : interestCcyPairKey.timeSlotName != null) {
            return false;
        }

        return true;
    }

    /**
     * Example: with all fields null the result is 0. With only categoryName set, with hash 5, the
     * result is 29 * 5 = 145.
     */
    public int hashCode() {
        int result;
        result = (ccyPair != null ? ccyPair.hashCode() : 0);
        result = (29 * result) + (categoryName != null ? categoryName.hashCode() : 0);
        result = (29 * result) + (timeSlotName != null ? timeSlotName.hashCode() : 0);
        return result;
    }

    public String toString() {

        Stringifier sb = new Stringifier(this);

        sb.add("ccyPair", getCcyPair());
        sb.add("categoryName", getCategoryName());
        sb.add("timeSlotName", getTimeSlotName());

        return sb.toString();
    }

}
