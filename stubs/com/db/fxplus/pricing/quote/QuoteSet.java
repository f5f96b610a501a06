// Stand-in: TODO
package com.db.fxplus.pricing.quote;

public interface QuoteSet {

    public static final int FWD_TYPE = 0;

    String getCcyPair();

    com.db.fxplus.pricing.quote.CcyPairData getCcyPairData();

    com.db.fxplus.pricing.quote.FwdQuote getFwdByMaturityDate(long p0);

    com.db.fxplus.pricing.quote.FwdQuote getFwdByTenor(String p0);

    String getId();

    com.db.fxplus.pricing.MaturityDate getMaturityDateFromTenorId(String p0);

    com.db.fxplus.pricing.quote.FwdQuote getNearFwdByMaturityDate(long p0);

    com.db.fxplus.pricing.quote.FwdQuote getNearFwdByTenor(String p0);

    com.db.fxplus.pricing.quote.Spot getSpot();

    boolean hasFwds();

    boolean hasNearFwds();

    boolean isCancellation();

    boolean isRFS();

    boolean isTermination();

    com.db.fxplus.pricing.quote.FwdQuote[] listFwds();

    com.db.fxplus.pricing.quote.FwdQuote[] listNearFwds();

    void setFwds(com.db.fxplus.pricing.quote.FwdQuote[] p0);
}
