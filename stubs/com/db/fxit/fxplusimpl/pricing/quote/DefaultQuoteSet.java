// Stand-in: TODO
package com.db.fxit.fxplusimpl.pricing.quote;

public class DefaultQuoteSet implements com.db.fxplus.pricing.quote.QuoteSet {
    private com.db.abfx.cash.common.domain.Price price;
    private String ccyPair;
    private com.db.fxplus.pricing.quote.CcyPairData ccyPairData;
    private String id;
    private com.db.fxplus.pricing.quote.Spot spot;
    private boolean cancellation;
    private boolean rFS;
    private boolean termination;
    private com.db.fxplus.pricing.quote.FwdQuote[] fwds;

    public DefaultQuoteSet(String p0, Object p1, String p2, com.db.fxit.fxplusimpl.pricing.quote.DefaultCcyPairData p3, long p4, boolean p5, int p6) {
        // TODO
    }

    public com.db.abfx.cash.common.domain.Price getPrice() {
        return price;
    }

    public String getCcyPair() {
        return ccyPair;
    }

    public com.db.fxplus.pricing.quote.CcyPairData getCcyPairData() {
        return ccyPairData;
    }

    public com.db.fxplus.pricing.quote.FwdQuote getFwdByMaturityDate(long p0) {
        throw new UnsupportedOperationException("TODO");
    }

    public com.db.fxplus.pricing.quote.FwdQuote getFwdByTenor(String p0) {
        throw new UnsupportedOperationException("TODO");
    }

    public String getId() {
        return id;
    }

    public com.db.fxplus.pricing.MaturityDate getMaturityDateFromTenorId(String p0) {
        throw new UnsupportedOperationException("TODO");
    }

    public com.db.fxplus.pricing.quote.FwdQuote getNearFwdByMaturityDate(long p0) {
        throw new UnsupportedOperationException("TODO");
    }

    public com.db.fxplus.pricing.quote.FwdQuote getNearFwdByTenor(String p0) {
        throw new UnsupportedOperationException("TODO");
    }

    public com.db.fxplus.pricing.quote.Spot getSpot() {
        return spot;
    }

    public boolean hasFwds() {
        throw new UnsupportedOperationException("TODO");
    }

    public boolean hasNearFwds() {
        throw new UnsupportedOperationException("TODO");
    }

    public boolean isCancellation() {
        return cancellation;
    }

    public boolean isRFS() {
        return rFS;
    }

    public boolean isTermination() {
        return termination;
    }

    public com.db.fxplus.pricing.quote.FwdQuote[] listFwds() {
        throw new UnsupportedOperationException("TODO");
    }

    public com.db.fxplus.pricing.quote.FwdQuote[] listNearFwds() {
        throw new UnsupportedOperationException("TODO");
    }

    public void setFwds(com.db.fxplus.pricing.quote.FwdQuote[] p0) {
        fwds = (com.db.fxplus.pricing.quote.FwdQuote[]) p0;
    }
}
