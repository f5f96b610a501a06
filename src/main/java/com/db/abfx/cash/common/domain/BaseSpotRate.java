/*
 * Wraps a received spot price message with the details added on arrival: a unique id, a validity
 * flag and three timing stamps. The id is parsed into a timestamp and a counter so that compareUID
 * can order rates. setUniqueId must be called before getUniqueId. format builds a one-line log
 * summary of the prices, the time gaps between processing stages, the source, tradeability and the
 * id. toString dumps every field, walking the price's ladders and header through the private
 * toStringBuffer overloads.
 */
package com.db.abfx.cash.common.domain;

import com.db.reflex.messages.HeaderInt;
import com.db.reflex.messages.rates.BasicSpotPrice;
import com.db.reflex.messages.rates.LadderPrice;
import com.db.reflex.messages.rates.ReflexSpotPrice;
import com.db.tradingplus.common.domain.CcyPair;

public class BaseSpotRate {

    /**
     * Starts as an empty message so format and toString work before setReflexSpotPrice; the setter
     * refuses null, which keeps this field non-null.
     */
    private ReflexSpotPrice reflexSpotPrice = new ReflexSpotPrice() ;
    private String uniqueId ;
    /**
     * This and uidCount stay 0 until setUniqueId gets an id its parser accepts; a rejected id
     * leaves whatever values an earlier accepted id set.
     */
    private long uidTimestamp ;
    private int uidCount ;
    private boolean valid ;
    private long receivedByAbfxTimestamp ;
    private long processedByAbfxTimestamp ;
    private long receivedByClientTimestamp ;

    /**
     * Appended in place of a missing price or header; callers only copy its text into other
     * buffers, so one shared instance keeps reading "null".
     */
    private static final StringBuffer NULL_STRING_BUFFER = new StringBuffer("null") ;

    
    /**
     * @return Returns the uidTimestamp.
     */
    public long getUidTimestamp() {
        return uidTimestamp;
    }
    
    /**
     * @return Returns the uidCount.
     */
    public int getUidCount() {
        return uidCount;
    }
    
    /**
     * Orders by uidTimestamp, then by uidCount on a tie; e.g. (1000, 5) against (1000, 7) returns
     * -1, and identical pairs return 0.
     */
    public int compareUID(BaseSpotRate o) {
        if (getUidTimestamp() < o.getUidTimestamp()) {
            return -1;
        } else if (getUidTimestamp() > o.getUidTimestamp()) {
            return 1;
        } else {
            // same timestamp, compare counter
            if (getUidCount() < o.getUidCount()) {
                return -1;
            } else if (getUidCount() > o.getUidCount()) {
                return 1;
            }else{
                return 0 ;
            }
        }
    }

    public CcyPair getCcyPair() {
        // Builds a new CcyPair from the message's currency-pair string on each call.
        return CcyPair.createCcyPair(reflexSpotPrice.getCcyPair()) ;
    }

    public String getUniqueId() {
        if (uniqueId == null) {
            throw new IllegalStateException("uniqueId is null");
        }
        return uniqueId ;
    }

    public ReflexSpotPrice getReflexSpotPrice() {
        if (reflexSpotPrice == null) {
            throw new IllegalStateException("reflexSpotPrice is null");
        }
        return reflexSpotPrice ;
    }

    public void setReflexSpotPrice (ReflexSpotPrice reflexSpotPrice_) {
        if (reflexSpotPrice_ == null) {
            throw new IllegalArgumentException("reflexSpotPrice is null");
        }
        reflexSpotPrice = reflexSpotPrice_ ;
    }

    public boolean isValid() {
        return valid ;
    }

    public void setReceivedByAbfxTimestamp(long timestamp) {
        receivedByAbfxTimestamp = timestamp ;
    }

    public void setProcessedByAbfxTimestamp(long timestamp) {
        processedByAbfxTimestamp = timestamp ;
    }

    public void setValid (boolean valid_) {
        valid = valid_ ;
    }

    public void setUniqueId (String uniqueId_) {
        if (uniqueId_ == null) {
            throw new IllegalArgumentException("uniqueId is null");
        }
        uniqueId = uniqueId_ ;
        // The raw id is already stored above even if the parser rejects it, so getUniqueId and
        // format show it while compareUID keeps the earlier parsed values.
        UidParser parser = new UidParser(uniqueId_);
        if (! parser.isValid()) {
            return ;
        }
        uidTimestamp = parser.getTimestamp() ;
        uidCount = parser.getCount() ;
    }

    public long getReceivedByAbfxTimestamp() {
        return receivedByAbfxTimestamp ;
    }

    public long getProcessedByAbfxTimestamp() {
        return processedByAbfxTimestamp ;
    }

    public long getReceivedByClientTimestamp() {
        return receivedByClientTimestamp;
    }

    public void setReceivedByClientTimestamp(long receivedByClientTimestamp) {
        this.receivedByClientTimestamp = receivedByClientTimestamp;
    }

    /**
     * Writes p2 - p1 only when both stamps are positive, so an unset zero stamp shows N/A; e.g.
     * 100 and 130 append 30. It returns the same buffer so the caller can chain a separator.
     */
    static private StringBuffer appendDiff (StringBuffer stringBuffer, long p1, long p2) {
        if (p1 > 0 && p2 > 0) {
            stringBuffer.append(p2 - p1);            
        } else {
            stringBuffer.append("N/A") ;
        }
        return stringBuffer ;
    }

    public String format() {
        StringBuffer buf = new StringBuffer(reflexSpotPrice.getCcyPair()).append(" ");
        buf.append(reflexSpotPrice.getBid()).append("/").append(reflexSpotPrice.getAsk()).append(" [");

        // Process times in msec
        long raw = reflexSpotPrice.getReceivedByFeedTime();
        // The message supplies the feed receive, processing start and processing end times, and
        // the two local stamps follow them. Together they give the overall span before the colon
        // and then four consecutive gaps; e.g. raw 100 and processed 160 give a total of 60.
        long processingStartTime = reflexSpotPrice.getProcessingStartTime();
        long rateToTO = reflexSpotPrice.getProcessingEndTime();

        // Raw->Total, Raw->Processing, Processing->totoTO, totoTO->TO, TO->Total
        appendDiff(buf,raw,processedByAbfxTimestamp).append(": ");
        appendDiff(buf,raw,processingStartTime).append(", ");
        appendDiff(buf,processingStartTime,rateToTO).append(", ");
        appendDiff(buf,rateToTO,receivedByAbfxTimestamp).append(", ");
        appendDiff(buf,receivedByAbfxTimestamp,processedByAbfxTimestamp).append("] ");

        buf.append(reflexSpotPrice.getSource());
        // The sender is shown only when the message carries a source header.
        if (reflexSpotPrice.getSourceHeader() != null) {
            buf.append(" (").append(reflexSpotPrice.getSourceHeader().getSentFrom()).append(") ");
        }
        // An invalid rate shows only the invalid marker. Tradeability is examined only for valid
        // rates that the message flags as not tradeable; they are then either summarised as all
        // ladders or listed ladder by ladder.
        if (! valid) {
            buf.append(" [invalid]");
        }else if (! reflexSpotPrice.isTradeable()) {
            if (allLaddersUntradable()) {
                buf.append(" [all ladders untradeable]") ;
            }else{
               buf.append(" [ladders untradeable: ").append(getUntradableLadderNames()).append("]") ;
            }
        }
        buf.append(" [").append(uniqueId).append(']');

        return buf.toString();
    }

    /**
     * True only when there is at least one ladder and none of them is tradeable. With zero ladders
     * it returns false, so format goes to the per-ladder branch and prints an empty name list.
     */
    private boolean allLaddersUntradable () {
        for (int i=0;i<reflexSpotPrice.getLaddersSize();i++) {
            if (reflexSpotPrice.getLadder(i).isTradeable()) {
                return false ;
            }
        }
        return reflexSpotPrice.getLaddersSize() != 0 ;
    }

    /**
     * Collects the names of non-tradeable ladders, comma separated; e.g. with ladders A, B, C
     * where only B is tradeable, it gives "A, C".
     */
    private StringBuffer getUntradableLadderNames () {
        StringBuffer buf = new StringBuffer() ;
        for (int i=0;i<reflexSpotPrice.getLaddersSize();i++) {
            if (!reflexSpotPrice.getLadder(i).isTradeable()) {
                if (buf.length() > 0) {
                    buf.append(", ") ;
                }
                buf.append(reflexSpotPrice.getLadder(i).getLadderName()) ;
            }
        }
        return buf ;
    }

    public String toString() {
        StringBuffer stringBuffer = new StringBuffer("BaseSpotRate");
        stringBuffer.append("{uniqueId=").append(uniqueId) ;
        stringBuffer.append(", valid=").append(valid);
        stringBuffer.append(", receivedByAbfxTimestamp=").append(receivedByAbfxTimestamp);
        stringBuffer.append(", publishedToClientTimestamp=").append(processedByAbfxTimestamp);
        stringBuffer.append(", receivedByClientTimestamp=").append(receivedByClientTimestamp);
        stringBuffer.append(", reflexSpotPrice=").append(reflexSpotPrice == null ? NULL_STRING_BUFFER : toStringBuffer(reflexSpotPrice));
        stringBuffer.append('}');
        return stringBuffer.toString();
    }

    /**
     * Lists the ladders by index. The cast at the end selects the BasicSpotPrice overload, which
     * prints the inherited price fields, rather than calling this overload again.
     */
    private static StringBuffer toStringBuffer(ReflexSpotPrice reflexSpotPrice) {
        StringBuffer stringBuffer = new StringBuffer("ReflexSpotPrice");
        // The source header is appended directly, so its text comes from its own toString and not
        // from the HeaderInt overload.
        stringBuffer.append("{sourceHeader=").append(reflexSpotPrice.getSourceHeader());
        int laddersSize = reflexSpotPrice.getLaddersSize();
        stringBuffer.append(", laddersSize=").append(laddersSize);
        stringBuffer.append(", ladders={") ;
        for (int i = 0 ; i < laddersSize ; i++) {
            if (i > 0) {
                stringBuffer.append(", ");
            }
            stringBuffer.append("ladders[").append(i).append("]=").append(toStringBuffer(reflexSpotPrice.getLadder(i))) ;
        }
        stringBuffer.append("}");
        stringBuffer.append(", super=").append(toStringBuffer((BasicSpotPrice) reflexSpotPrice));
        stringBuffer.append('}');
        return stringBuffer;
    }

    private static StringBuffer toStringBuffer(LadderPrice ladderPrice) {
        StringBuffer stringBuffer = new StringBuffer("LadderPrice");
        stringBuffer.append("{core=").append(ladderPrice.getCore());
        stringBuffer.append(", tradeable=").append(ladderPrice.isTradeable());
        stringBuffer.append(", ladderName=").append(ladderPrice.getLadderName());
        stringBuffer.append(", alerts=");
        // A null alert array prints as null, and an empty one as {}.
        String[] alerts = ladderPrice.getAlerts() ;
        if (alerts != null) {
            stringBuffer.append("{") ;
            for ( int i=0 ;i < alerts.length ; i++) {
                if (i > 0) {
                    stringBuffer.append(", ");
                }
                stringBuffer.append('"').append(alerts[i]).append('"');
            }
            stringBuffer.append("}") ;
        }else{
            stringBuffer.append("null") ;
        }
        stringBuffer.append('}');
        return stringBuffer;
    }

    private static StringBuffer toStringBuffer(HeaderInt header) {
        return header == null
               ? NULL_STRING_BUFFER
               : new StringBuffer("Header")
            .append("{ID=").append(header.getID())
            .append(", receivedTime=").append(header.getReceivedTime())
            .append(", sentBy=").append(header.getSentBy())
            .append(", sentFrom=").append(header.getSentFrom())
            .append(", sentTime=").append(header.getSentTime())
            .append('}')
            ;
    }

    /**
     * The header goes through the HeaderInt overload only when present, so that overload gets a
     * non-null header from here.
     */
    private static StringBuffer toStringBuffer(BasicSpotPrice basicSpotPrice) {
        return new StringBuffer("BasicSpotPrice")
            .append("{ask=").append(basicSpotPrice.getAsk())
            .append(", bid=").append(basicSpotPrice.getBid())
            .append(", askSize=").append(basicSpotPrice.getAskSize())
            .append(", bidSize=").append(basicSpotPrice.getBidSize())
            .append(", ccyPair=").append(basicSpotPrice.getCcyPair())
            .append(", processingStartTime=").append(basicSpotPrice.getProcessingStartTime())
            .append(", source=").append(basicSpotPrice.getSource())
            .append(", header=").append(basicSpotPrice.getHeader() == null ? NULL_STRING_BUFFER : toStringBuffer(basicSpotPrice.getHeader()))
            .append('}')
            ;
    }

}
