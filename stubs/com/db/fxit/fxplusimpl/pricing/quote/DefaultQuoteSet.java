// Stand-in for the platform's forward quote set: keeps a pair's spot and forwards sorted by maturity and finds them by tenor id or maturity.
package com.db.fxit.fxplusimpl.pricing.quote;

import com.db.abfx.cash.common.domain.Price;
import com.db.fxit.fxplusimpl.pricing.DefaultMaturityDate;
import com.db.fxplus.pricing.MaturityDate;
import com.db.fxplus.pricing.quote.CcyPairData;
import com.db.fxplus.pricing.quote.FwdQuote;
import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.fxplus.pricing.quote.Spot;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

public class DefaultQuoteSet implements QuoteSet {

    /** Orders forwards by the maturity of their points leg. */
    private static final Comparator BY_MATURITY = new Comparator() {
        public int compare(Object o1, Object o2) {
            long t1 = ((FwdQuote) o1).getPointsLeg().getMaturityDate().getTime();
            long t2 = ((FwdQuote) o2).getPointsLeg().getMaturityDate().getTime();
            return t1 < t2 ? -1 : (t1 == t2 ? 0 : 1);
        }
    };

    private final String id;
    private final Spot spot;
    private final String ccyPair;
    private final CcyPairData ccyPairData;
    private final long timestamp;
    private final boolean streaming;
    private final int type;
    private FwdQuote[] fwds = new FwdQuote[0];
    private FwdQuote[] nearFwds = new FwdQuote[0];
    private Price price;

    /**
     * @param id the quote set id
     * @param spot the spot quote, or null for a forwards-only set
     * @param ccyPair the six-letter pair code
     * @param timestamp when the set was created (millis)
     * @param streaming true for a streamed set, false for an answer to a request for stream (RFS)
     * @param type QuoteSet.FWD_TYPE, CANCELLATION_TYPE or TERMINATION_TYPE
     */
    public DefaultQuoteSet(String id, Spot spot, String ccyPair, DefaultCcyPairData ccyPairData,
                           long timestamp, boolean streaming, int type) {
        this.id = id;
        this.spot = spot;
        this.ccyPair = ccyPair;
        this.ccyPairData = ccyPairData;
        this.timestamp = timestamp;
        this.streaming = streaming;
        this.type = type;
    }

    /** The price this set was quoted from, or null. */
    public Price getPrice() {
        return price;
    }

    public void setPrice(Price price) {
        this.price = price;
    }

    public String getCcyPair() {
        return ccyPair;
    }

    public CcyPairData getCcyPairData() {
        return ccyPairData;
    }

    public FwdQuote getFwdByMaturityDate(long time) {
        return findByMaturity(fwds, time);
    }

    public FwdQuote getFwdByTenor(String tenorId) {
        return findByTenor(fwds, tenorId);
    }

    public String getId() {
        return id;
    }

    public MaturityDate getMaturityDateFromTenorId(String tenorId) {
        FwdQuote fwd = getFwdByTenor(tenorId);
        if (fwd == null) {
            fwd = getNearFwdByTenor(tenorId);
        }
        if (fwd == null) {
            return null;
        }
        Date date = fwd.getPointsLeg().getMaturityDate();
        return date instanceof MaturityDate ? (MaturityDate) date : new DefaultMaturityDate(date);
    }

    public FwdQuote getNearFwdByMaturityDate(long time) {
        return findByMaturity(nearFwds, time);
    }

    public FwdQuote getNearFwdByTenor(String tenorId) {
        return findByTenor(nearFwds, tenorId);
    }

    public Spot getSpot() {
        return spot;
    }

    public boolean hasFwds() {
        return fwds.length > 0;
    }

    public boolean hasNearFwds() {
        return nearFwds.length > 0;
    }

    public boolean isCancellation() {
        return type == CANCELLATION_TYPE;
    }

    public boolean isRFS() {
        return !streaming;
    }

    public boolean isTermination() {
        return type == TERMINATION_TYPE;
    }

    public FwdQuote[] listFwds() {
        return (FwdQuote[]) fwds.clone();
    }

    public FwdQuote[] listNearFwds() {
        return (FwdQuote[]) nearFwds.clone();
    }

    public void setFwds(FwdQuote[] fwds) {
        this.fwds = sorted(fwds);
    }

    /** Sets the near legs quoted for swaps. */
    public void setNearFwds(FwdQuote[] nearFwds) {
        this.nearFwds = sorted(nearFwds);
    }

    private static FwdQuote[] sorted(FwdQuote[] quotes) {
        if (quotes == null) {
            return new FwdQuote[0];
        }
        FwdQuote[] copy = (FwdQuote[]) quotes.clone();
        Arrays.sort(copy, BY_MATURITY);
        return copy;
    }

    private static FwdQuote findByMaturity(FwdQuote[] quotes, long time) {
        for (int i = 0; i < quotes.length; i++) {
            if (quotes[i].getPointsLeg().getMaturityDate().getTime() == time) {
                return quotes[i];
            }
        }
        return null;
    }

    private static FwdQuote findByTenor(FwdQuote[] quotes, String tenorId) {
        for (int i = 0; i < quotes.length; i++) {
            if (tenorId != null && tenorId.equals(quotes[i].getPointsLeg().getTenorId())) {
                return quotes[i];
            }
        }
        return null;
    }

    public String toString() {
        return "QuoteSet(" + id + ", " + ccyPair + ", type " + type + (streaming ? "" : ", RFS")
            + ", time " + timestamp + ", " + ccyPairData + ", " + spot
            + ", fwds " + Arrays.asList(fwds) + ", near fwds " + Arrays.asList(nearFwds) + ")";
    }
}
