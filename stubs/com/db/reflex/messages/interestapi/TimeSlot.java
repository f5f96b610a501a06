// Stand-in: TODO
package com.db.reflex.messages.interestapi;

public class TimeSlot {
    private String category;
    private String timeSlotName;
    private boolean removed;
    private String ccy;
    private String ccyPair;

    public String getCategory() {
        return category;
    }

    public String getTimeSlotName() {
        return timeSlotName;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void setCategory(String p0) {
        category = (String) p0;
    }

    public void setCcy(String p0) {
        ccy = (String) p0;
    }

    public void setCcyPair(String p0) {
        ccyPair = (String) p0;
    }

    public void setRemoved(boolean p0) {
        removed = (boolean) p0;
    }

    public void setTimeSlotName(String p0) {
        timeSlotName = (String) p0;
    }
}
