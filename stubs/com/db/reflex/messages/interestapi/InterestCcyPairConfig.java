// Stand-in for the rates engine's interest config of one ccy pair: rung curve, spreads, protection and tradeability per time slot.
package com.db.reflex.messages.interestapi;

public class InterestCcyPairConfig {

    private TimeSlot timeSlot;
    private long changeId;
    private String basisCcy;
    private String bookName;
    private String ownerUser;
    private double roundingAmount;
    private double stepPips;
    private double minSpread;
    private double phi;
    private double epsilon;
    private double minAmount;
    private double maxAmount;
    private double protectionAmount;
    private double protectionBandwidth;
    private double protectionPips;
    private double[] bidRungAmountOverrides = new double[0];
    private double[] askRungAmountOverrides = new double[0];
    private boolean active;
    private boolean userOnline;
    private boolean categoryTradeable;
    private boolean ccyPairTradeable;

    /**
     * Ccy pair, category and time slot name are those of the time slot, which must be set.
     */
    public String getCategoryName() {
        return timeSlot.getCategory();
    }

    public String getCcyPair() {
        return timeSlot.getCcyPair();
    }

    public String getTimeSlotName() {
        return timeSlot.getTimeSlotName();
    }

    public TimeSlot getTimeSlot() {
        return timeSlot;
    }

    public double[] getAskRungAmountOverrides() {
        return askRungAmountOverrides;
    }

    public double[] getBidRungAmountOverrides() {
        return bidRungAmountOverrides;
    }

    /**
     * The number of rungs: the longer of the two override arrays.
     */
    public int getMaxRungCount() {
        return Math.max(bidRungAmountOverrides.length, askRungAmountOverrides.length);
    }

    public String getBasisCcy() {
        return basisCcy;
    }

    public String getBookName() {
        return bookName;
    }

    public long getChangeId() {
        return changeId;
    }

    public double getEpsilon() {
        return epsilon;
    }

    public double getMaxAmount() {
        return maxAmount;
    }

    public double getMinAmount() {
        return minAmount;
    }

    public double getMinSpread() {
        return minSpread;
    }

    public String getOwnerUser() {
        return ownerUser;
    }

    public double getPhi() {
        return phi;
    }

    public double getProtectionAmount() {
        return protectionAmount;
    }

    public double getProtectionBandwidth() {
        return protectionBandwidth;
    }

    public double getProtectionPips() {
        return protectionPips;
    }

    public double getRoundingAmount() {
        return roundingAmount;
    }

    public double getStepPips() {
        return stepPips;
    }

    /**
     * Why the config is not tradable, or null when it is.
     */
    public String getUntradeableReason() {
        if (!active) {
            return "inactive";
        }
        if (!userOnline) {
            return "owner offline";
        }
        if (!categoryTradeable) {
            return "category untradeable";
        }
        if (!ccyPairTradeable) {
            return "ccy pair untradeable";
        }
        return null;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isCategoryTradeable() {
        return categoryTradeable;
    }

    public boolean isCcyPairTradeable() {
        return ccyPairTradeable;
    }

    public boolean isTradable() {
        return getUntradeableReason() == null;
    }

    public boolean isUserOnline() {
        return userOnline;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setAskRungAmountOverrides(double[] askRungAmountOverrides) {
        this.askRungAmountOverrides = askRungAmountOverrides == null ? new double[0] : askRungAmountOverrides;
    }

    public void setBasisCcy(String basisCcy) {
        this.basisCcy = basisCcy;
    }

    public void setBidRungAmountOverrides(double[] bidRungAmountOverrides) {
        this.bidRungAmountOverrides = bidRungAmountOverrides == null ? new double[0] : bidRungAmountOverrides;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setCategoryTradeable(boolean categoryTradeable) {
        this.categoryTradeable = categoryTradeable;
    }

    public void setCcyPairTradeable(boolean ccyPairTradeable) {
        this.ccyPairTradeable = ccyPairTradeable;
    }

    public void setChangeId(long changeId) {
        this.changeId = changeId;
    }

    public void setEpsilon(double epsilon) {
        this.epsilon = epsilon;
    }

    public void setMaxAmount(double maxAmount) {
        this.maxAmount = maxAmount;
    }

    public void setMinAmount(double minAmount) {
        this.minAmount = minAmount;
    }

    public void setMinSpread(double minSpread) {
        this.minSpread = minSpread;
    }

    public void setOwnerUser(String ownerUser) {
        this.ownerUser = ownerUser;
    }

    public void setPhi(double phi) {
        this.phi = phi;
    }

    public void setProtectionAmount(double protectionAmount) {
        this.protectionAmount = protectionAmount;
    }

    public void setProtectionBandwidth(double protectionBandwidth) {
        this.protectionBandwidth = protectionBandwidth;
    }

    public void setProtectionPips(double protectionPips) {
        this.protectionPips = protectionPips;
    }

    public void setRoundingAmount(double roundingAmount) {
        this.roundingAmount = roundingAmount;
    }

    public void setStepPips(double stepPips) {
        this.stepPips = stepPips;
    }

    public void setTimeSlot(TimeSlot timeSlot) {
        this.timeSlot = timeSlot;
    }

    public void setUserOnline(boolean userOnline) {
        this.userOnline = userOnline;
    }
}
