// Stand-in: TODO
package com.db.reflex.messages.interestapi;

public class InterestCcyLimitsConfig {
    private String categoryName;
    private String ccy;
    private long changeId;
    private double lowerBackstop;
    private double lowerThreshold;
    private com.db.reflex.messages.interestapi.TimeSlot timeSlot;
    private String timeSlotName;
    private double upperBackstop;
    private double upperThreshold;
    private boolean active;
    private boolean tradeable;

    public String getCategoryName() {
        return categoryName;
    }

    public String getCcy() {
        return ccy;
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

    public com.db.reflex.messages.interestapi.TimeSlot getTimeSlot() {
        return timeSlot;
    }

    public String getTimeSlotName() {
        return timeSlotName;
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

    public void setActive(boolean p0) {
        active = (boolean) p0;
    }

    public void setChangeId(long p0) {
        changeId = (long) p0;
    }

    public void setLowerBackstop(double p0) {
        lowerBackstop = (double) p0;
    }

    public void setLowerThreshold(double p0) {
        lowerThreshold = (double) p0;
    }

    public void setTimeSlot(com.db.reflex.messages.interestapi.TimeSlot p0) {
        timeSlot = (com.db.reflex.messages.interestapi.TimeSlot) p0;
    }

    public void setTradeable(boolean p0) {
        tradeable = (boolean) p0;
    }

    public void setUpperBackstop(double p0) {
        upperBackstop = (double) p0;
    }

    public void setUpperThreshold(double p0) {
        upperThreshold = (double) p0;
    }
}
