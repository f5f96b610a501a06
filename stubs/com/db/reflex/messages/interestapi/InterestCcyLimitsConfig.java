// Stand-in for the rates engine's interest limits config of one ccy: position thresholds and backstops per time slot.
package com.db.reflex.messages.interestapi;

public class InterestCcyLimitsConfig {

    private TimeSlot timeSlot;
    private long changeId;
    private double lowerBackstop;
    private double lowerThreshold;
    private double upperThreshold;
    private double upperBackstop;
    private boolean active;
    private boolean tradeable;

    /**
     * Ccy, category and time slot name are those of the time slot, which must be set.
     */
    public String getCategoryName() {
        return timeSlot.getCategory();
    }

    public String getCcy() {
        return timeSlot.getCcy();
    }

    public String getTimeSlotName() {
        return timeSlot.getTimeSlotName();
    }

    public long getChangeId() {
        return changeId;
    }

    public double getLowerBackstop() {
        return lowerBackstop;
    }

    public double getLowerThreshold() {
        return lowerThreshold;
    }

    public TimeSlot getTimeSlot() {
        return timeSlot;
    }

    public double getUpperBackstop() {
        return upperBackstop;
    }

    public double getUpperThreshold() {
        return upperThreshold;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isTradeable() {
        return tradeable;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setChangeId(long changeId) {
        this.changeId = changeId;
    }

    public void setLowerBackstop(double lowerBackstop) {
        this.lowerBackstop = lowerBackstop;
    }

    public void setLowerThreshold(double lowerThreshold) {
        this.lowerThreshold = lowerThreshold;
    }

    public void setTimeSlot(TimeSlot timeSlot) {
        this.timeSlot = timeSlot;
    }

    public void setTradeable(boolean tradeable) {
        this.tradeable = tradeable;
    }

    public void setUpperBackstop(double upperBackstop) {
        this.upperBackstop = upperBackstop;
    }

    public void setUpperThreshold(double upperThreshold) {
        this.upperThreshold = upperThreshold;
    }
}
