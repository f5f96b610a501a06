// Stand-in: TODO
package com.db.reflex.messages.rates;

public class ReflexSpotPrice extends com.db.reflex.messages.rates.BasicSpotPrice {
    private double ask;
    private double bid;
    private String ccyPair;
    private int laddersSize;
    private long processingEndTime;
    private long processingStartTime;
    private long receivedByFeedTime;
    private String source;
    private com.db.reflex.messages.HeaderInt sourceHeader;
    private boolean tradeable;
    private int askSize;
    private int bidSize;
    private com.db.reflex.messages.Header header;
    private com.db.reflex.messages.rates.LadderPrice[] ladders;

    public double getAsk() {
        return ask;
    }

    public double getBid() {
        return bid;
    }

    public String getCcyPair() {
        return ccyPair;
    }

    public com.db.reflex.messages.rates.LadderPrice getLadder(int p0) {
        throw new UnsupportedOperationException("TODO");
    }

    public int getLaddersSize() {
        return laddersSize;
    }

    public long getProcessingEndTime() {
        return processingEndTime;
    }

    public long getProcessingStartTime() {
        return processingStartTime;
    }

    public long getReceivedByFeedTime() {
        return receivedByFeedTime;
    }

    public String getSource() {
        return source;
    }

    public com.db.reflex.messages.HeaderInt getSourceHeader() {
        return sourceHeader;
    }

    public void initLadders(com.db.reflex.messages.config.LadderGroup[] p0, com.db.reflex.messages.config.LadderGroup p1) {
        throw new UnsupportedOperationException("TODO");
    }

    public boolean isTradeable() {
        return tradeable;
    }

    public void setAsk(double p0) {
        ask = (double) p0;
    }

    public void setAskSize(int p0) {
        askSize = (int) p0;
    }

    public void setBid(double p0) {
        bid = (double) p0;
    }

    public void setBidSize(int p0) {
        bidSize = (int) p0;
    }

    public void setCcyPair(String p0) {
        ccyPair = (String) p0;
    }

    public void setHeader(com.db.reflex.messages.Header p0) {
        header = (com.db.reflex.messages.Header) p0;
    }

    public void setLadders(com.db.reflex.messages.rates.LadderPrice[] p0) {
        ladders = (com.db.reflex.messages.rates.LadderPrice[]) p0;
    }

    public void setProcessingEndTime(long p0) {
        processingEndTime = (long) p0;
    }

    public void setProcessingStartTime(long p0) {
        processingStartTime = (long) p0;
    }

    public void setSource(String p0) {
        source = (String) p0;
    }

    public void setTradeable(boolean p0) {
        tradeable = (boolean) p0;
    }
}
