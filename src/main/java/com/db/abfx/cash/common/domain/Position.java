/*
 * Wraps a position message, currency and amount, with an id, a validity flag and receipt and
 * publish timestamps. setPosition must be called before getCcy or format, since both read the
 * message without a null check. toString is the only reader that handles a missing position.
 * format gives a short log line, while toString lists every field.
 */
package com.db.abfx.cash.common.domain;

import com.db.reflex.messages.config.ArmPosition;
import com.db.tradingplus.common.domain.Ccy;

import java.text.DecimalFormat;

public class Position  {

    private ArmPosition position;
    /**
     * Starts empty, and the setter refuses null, so the getter's null check does not fire.
     */
    private String uniqueId = "" ;
    private long receivedByAbfxTimestamp ;
    private long publishedToClientTimestamp ;
    private boolean valid ;

    public void setUniqueId (String uniqueId_) {
        if (uniqueId_ == null) {
            throw new IllegalArgumentException("uniqueId is null");
        }
        uniqueId = uniqueId_ ;
    }

    public boolean isValid() {
        return valid ;
    }

    public void setValid (boolean valid_) {
        valid = valid_ ;
    }

    public String getUniqueId () {
        if (uniqueId == null) {
            throw new IllegalStateException("uniqueId is null");
        }
        return uniqueId ;
    }

    public ArmPosition getPosition() {
        return position;
    }

    public void setPosition(ArmPosition position_) {
        position = position_;
    }

    public Ccy getCcy() {
        return Ccy.createCcy(position.getCcy()) ;
    }

    public long getReceivedByAbfxTimestamp() {
        return receivedByAbfxTimestamp;
    }

    public void setReceivedByAbfxTimestamp(long receivedByAbfxTimestamp_) {
        receivedByAbfxTimestamp = receivedByAbfxTimestamp_;
    }

    public long getPublishedToClientTimestamp() {
        return publishedToClientTimestamp;
    }

    public void setPublishedToClientTimestamp(long publishedToClientTimestamp_) {
        publishedToClientTimestamp = publishedToClientTimestamp_;
    }

    public String format() {
        StringBuffer buf = new StringBuffer() ;
        buf.append(position.getCcy()).append(": ");
        // Groups digits by thousands and shows no fraction digits; e.g. an amount of 1234567
        // prints as 1,234,567.
        buf.append(new DecimalFormat("###,###,###,###").format(position.getAmount())) ;
        buf.append(" [").append(uniqueId).append(']')  ;
        return buf.toString();
    }

    public String toString() {
        return new StringBuffer("Position{")
            .append("uniqueId="  ).append(uniqueId  )
            .append(", valid="   ).append(valid)
            .append(", receivedByAbfxTimestamp=").append(receivedByAbfxTimestamp)
            .append(", publishedToClientTimestamp=").append(publishedToClientTimestamp)
            .append(", position="       ).append(position == null ? "null" : toString(position) )
            .append('}')
            .toString();
    }

    /**
     * Static overload taking the message, so the one-argument call inside toString selects it
     * rather than the instance toString.
     */
    private static String toString(ArmPosition position) {
        return new StringBuffer("Position{")
            .append("ccy=").append(position.getCcy())
            .append(", amount=").append(position.getAmount())
            .append('}')
            .toString();
    }


}
