// Stand-in for the platform's forward quote set: one pair's spot and quoted forwards, found by tenor id or maturity.
package com.db.fxplus.pricing.quote;

import com.db.fxplus.pricing.MaturityDate;

public interface QuoteSet {

    /** Message type of a set of quoted forwards. */
    public static final int FWD_TYPE = 1;

    /** Message type of a set that cancels the pair's quotes. */
    public static final int CANCELLATION_TYPE = 2;

    /** Message type of a set that ends the pair's quote stream. */
    public static final int TERMINATION_TYPE = 3;

    String getCcyPair();

    CcyPairData getCcyPairData();

    /** The forward maturing at exactly that instant, or null. */
    FwdQuote getFwdByMaturityDate(long time);

    /** The forward quoted for exactly that tenor id, or null. */
    FwdQuote getFwdByTenor(String tenorId);

    String getId();

    /** The maturity of the forward or near forward quoted for that tenor id, or null. */
    MaturityDate getMaturityDateFromTenorId(String tenorId);

    /** The near (swap near leg) forward maturing at exactly that instant, or null. */
    FwdQuote getNearFwdByMaturityDate(long time);

    /** The near forward quoted for exactly that tenor id, or null. */
    FwdQuote getNearFwdByTenor(String tenorId);

    Spot getSpot();

    boolean hasFwds();

    boolean hasNearFwds();

    boolean isCancellation();

    boolean isRFS();

    boolean isTermination();

    /** The forwards, sorted by maturity; never null. */
    FwdQuote[] listFwds();

    /** The near forwards, sorted by maturity; never null. */
    FwdQuote[] listNearFwds();

    void setFwds(FwdQuote[] fwds);
}
