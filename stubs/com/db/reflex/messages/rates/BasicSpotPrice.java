// Stand-in: TODO
package com.db.reflex.messages.rates;

public class BasicSpotPrice {
    private double ask;
    private double askSize;
    private double bid;
    private double bidSize;
    private String ccyPair;
    private com.db.reflex.messages.HeaderInt header;
    private long processingStartTime;
    private String source;

    public double getAsk() {
        return ask;
    }

    public double getAskSize() {
        return askSize;
    }

    public double getBid() {
        return bid;
    }

    public double getBidSize() {
        return bidSize;
    }

    public String getCcyPair() {
        return ccyPair;
    }

    public com.db.reflex.messages.HeaderInt getHeader() {
        return header;
    }

    public long getProcessingStartTime() {
        return processingStartTime;
    }

    public String getSource() {
        return source;
    }
}
