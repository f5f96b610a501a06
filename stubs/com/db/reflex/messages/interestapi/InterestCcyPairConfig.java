// Stand-in: TODO
package com.db.reflex.messages.interestapi;

public class InterestCcyPairConfig {
    private double[] askRungAmountOverrides;
    private String basisCcy;
    private double[] bidRungAmountOverrides;
    private String bookName;
    private String categoryName;
    private String ccyPair;
    private long changeId;
    private double epsilon;
    private double maxAmount;
    private int maxRungCount;
    private double minAmount;
    private double minSpread;
    private String ownerUser;
    private int phi;
    private double protectionAmount;
    private double protectionBandwidth;
    private double protectionPips;
    private double roundingAmount;
    private double stepPips;
    private com.db.reflex.messages.interestapi.TimeSlot timeSlot;
    private String timeSlotName;
    private String untradeableReason;
    private boolean active;
    private boolean categoryTradeable;
    private boolean ccyPairTradeable;
    private boolean tradable;
    private boolean userOnline;

    public double[] getAskRungAmountOverrides() {
        return askRungAmountOverrides;
    }

    public String getBasisCcy() {
        return basisCcy;
    }

    public double[] getBidRungAmountOverrides() {
        return bidRungAmountOverrides;
    }

    public String getBookName() {
        return bookName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCcyPair() {
        return ccyPair;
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

    public int getMaxRungCount() {
        return maxRungCount;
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

    public int getPhi() {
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

    public com.db.reflex.messages.interestapi.TimeSlot getTimeSlot() {
        return timeSlot;
    }

    public String getTimeSlotName() {
        return timeSlotName;
    }

    public String getUntradeableReason() {
        return untradeableReason;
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
        return tradable;
    }

    public boolean isUserOnline() {
        return userOnline;
    }

    public void setActive(boolean p0) {
        active = (boolean) p0;
    }

    public void setAskRungAmountOverrides(double[] p0) {
        askRungAmountOverrides = (double[]) p0;
    }

    public void setBasisCcy(String p0) {
        basisCcy = (String) p0;
    }

    public void setBidRungAmountOverrides(double[] p0) {
        bidRungAmountOverrides = (double[]) p0;
    }

    public void setBookName(String p0) {
        bookName = (String) p0;
    }

    public void setCategoryTradeable(boolean p0) {
        categoryTradeable = (boolean) p0;
    }

    public void setCcyPairTradeable(boolean p0) {
        ccyPairTradeable = (boolean) p0;
    }

    public void setChangeId(long p0) {
        changeId = (long) p0;
    }

    public void setEpsilon(double p0) {
        epsilon = (double) p0;
    }

    public void setMaxAmount(double p0) {
        maxAmount = (double) p0;
    }

    public void setMinAmount(double p0) {
        minAmount = (double) p0;
    }

    public void setMinSpread(double p0) {
        minSpread = (double) p0;
    }

    public void setOwnerUser(String p0) {
        ownerUser = (String) p0;
    }

    public void setPhi(double p0) {
        phi = (int) p0;
    }

    public void setProtectionAmount(double p0) {
        protectionAmount = (double) p0;
    }

    public void setProtectionBandwidth(double p0) {
        protectionBandwidth = (double) p0;
    }

    public void setProtectionPips(double p0) {
        protectionPips = (double) p0;
    }

    public void setRoundingAmount(double p0) {
        roundingAmount = (double) p0;
    }

    public void setStepPips(double p0) {
        stepPips = (double) p0;
    }

    public void setTimeSlot(com.db.reflex.messages.interestapi.TimeSlot p0) {
        timeSlot = (com.db.reflex.messages.interestapi.TimeSlot) p0;
    }

    public void setUserOnline(boolean p0) {
        userOnline = (boolean) p0;
    }
}
