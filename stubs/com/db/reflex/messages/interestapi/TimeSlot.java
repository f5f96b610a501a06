// Stand-in for the rates engine's interest time slot: names the category and slot a ccy or pair config is for.
package com.db.reflex.messages.interestapi;

public class TimeSlot {

    private String ccy;
    private String ccyPair;
    private String category;
    private String timeSlotName;
    private boolean removed;

    public String getCategory() {
        return category;
    }

    public String getCcy() {
        return ccy;
    }

    public String getCcyPair() {
        return ccyPair;
    }

    public String getTimeSlotName() {
        return timeSlotName;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCcy(String ccy) {
        this.ccy = ccy;
    }

    public void setCcyPair(String ccyPair) {
        this.ccyPair = ccyPair;
    }

    public void setRemoved(boolean removed) {
        this.removed = removed;
    }

    public void setTimeSlotName(String timeSlotName) {
        this.timeSlotName = timeSlotName;
    }
}
