// Stand-in for the rates engine's spot price message: a basic spot price with ladders, tradeability and timings.
package com.db.reflex.messages.rates;

import com.db.reflex.messages.Header;
import com.db.reflex.messages.HeaderInt;
import com.db.reflex.messages.config.LadderGroup;

public class ReflexSpotPrice extends BasicSpotPrice {

    private LadderPrice[] ladders = new LadderPrice[0];
    private long processingEndTime;
    private boolean tradeable;

    public LadderPrice getLadder(int index) {
        return ladders[index];
    }

    public int getLaddersSize() {
        return ladders.length;
    }

    public long getProcessingEndTime() {
        return processingEndTime;
    }

    /**
     * No feed sits in front of this price, so it counts as received when its processing started.
     */
    public long getReceivedByFeedTime() {
        return getProcessingStartTime();
    }

    /**
     * The header of the message this price came from: here the price's own header.
     */
    public HeaderInt getSourceHeader() {
        return getHeader();
    }

    /**
     * One LadderPrice per group, in order; the one named like coreLadder is the core ladder. A
     * ladder is tradeable when its group is manually tradeable. Null groups give no ladders.
     */
    public void initLadders(LadderGroup[] groups, LadderGroup coreLadder) {
        if (groups == null) {
            ladders = new LadderPrice[0];
            return;
        }
        LadderPrice[] newLadders = new LadderPrice[groups.length];
        for (int i = 0; i < groups.length; i++) {
            boolean core = coreLadder != null && groups[i].getName().equals(coreLadder.getName());
            newLadders[i] = new LadderPrice(groups[i].getName(), core);
            newLadders[i].setTradeable(groups[i].isManualTradeable());
        }
        ladders = newLadders;
    }

    public boolean isTradeable() {
        return tradeable;
    }

    public void setHeader(Header header) {
        setHeaderInt(header);
    }

    public void setLadders(LadderPrice[] ladders) {
        this.ladders = ladders == null ? new LadderPrice[0] : ladders;
    }

    public void setProcessingEndTime(long processingEndTime) {
        this.processingEndTime = processingEndTime;
    }

    public void setTradeable(boolean tradeable) {
        this.tradeable = tradeable;
    }
}
