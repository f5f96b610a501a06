// Stand-in for the rates engine's basic spot price message: bid/ask with sizes for one ccy pair.
package com.db.reflex.messages.rates;

import com.db.reflex.messages.HeaderInt;

public class BasicSpotPrice {

    private String ccyPair;
    private double bid;
    private double ask;
    private double bidSize;
    private double askSize;
    private String source;
    private long processingStartTime;
    private HeaderInt header;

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

    public HeaderInt getHeader() {
        return header;
    }

    public long getProcessingStartTime() {
        return processingStartTime;
    }

    public String getSource() {
        return source;
    }

    public void setAsk(double ask) {
        this.ask = ask;
    }

    public void setAskSize(int askSize) {
        this.askSize = askSize;
    }

    public void setBid(double bid) {
        this.bid = bid;
    }

    public void setBidSize(int bidSize) {
        this.bidSize = bidSize;
    }

    public void setCcyPair(String ccyPair) {
        this.ccyPair = ccyPair;
    }

    public void setProcessingStartTime(long processingStartTime) {
        this.processingStartTime = processingStartTime;
    }

    public void setSource(String source) {
        this.source = source;
    }

    protected void setHeaderInt(HeaderInt header) {
        this.header = header;
    }
}
