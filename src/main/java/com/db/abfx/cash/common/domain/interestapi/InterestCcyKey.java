/*
 * A value key that identifies a currency limits configuration by currency, category name and
 * time-slot name, for use in hash-based maps and sets through its equals and hashCode. All three
 * fields are mutable, so a key must not be changed while it is stored in a hashed collection, or
 * lookups will no longer find it.
 */
package com.db.abfx.cash.common.domain.interestapi;

import com.db.tradingplus.common.domain.Ccy;
import com.db.tradingplus.common.util.Stringifier;

public class InterestCcyKey {

    private Ccy ccy;
    private String categoryName;
    private String timeSlotName;

    public Ccy getCcy() {
        return ccy;
    }

    public void setCcy(Ccy ccy) {
        this.ccy = ccy;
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
     * Equal only to an object of exactly the same class whose three fields each match, with two
     * nulls counting as a match.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final InterestCcyKey interestCcyKey = (InterestCcyKey) o;

        if (categoryName != null ? !categoryName.equals(interestCcyKey.categoryName) : interestCcyKey.categoryName != null) {
            return false;
        }
        if (ccy != null ? !ccy.equals(interestCcyKey.ccy) : interestCcyKey.ccy != null) {
            return false;
        }
        if (timeSlotName != null ? !timeSlotName.equals(interestCcyKey.timeSlotName) : interestCcyKey.timeSlotName != null) {
            return false;
        }

        return true;
    }

    /**
     * Combines the field hashes with the multiplier 29 and treats null as 0. With hashes a, b and
     * c the result is 841a + 29b + c, wrapping on int overflow.
     */
    public int hashCode() {
        int result;
        result = (ccy != null ? ccy.hashCode() : 0);
        result = (29 * result) + (categoryName != null ? categoryName.hashCode() : 0);
        result = (29 * result) + (timeSlotName != null ? timeSlotName.hashCode() : 0);
        return result;
    }

    public String toString() {

        Stringifier sb = new Stringifier(this);

        sb.add("ccy", getCcy());
        sb.add("categoryName", getCategoryName());
        sb.add("timeSlotName", getTimeSlotName());

        return sb.toString();
    }

}
