/*
 * Carries the amount one client has used on one market side of a currency pair, together with the
 * time the usage was recorded. The checking getters and setters reject null, or NaN for the
 * amount, so an instance is meant to be fully populated before it is read or serialised. Equality
 * and hashing use only client, pair and side, and ignore the amount and the timestamp.
 * Serialisation goes through Externalizable: writeExternal emits each field as primitive parts,
 * and readExternal rebuilds the fields in the same order through the domain factory methods.
 */
package com.db.abfx.cash.common.domain.liquidity;

import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.MarketSide;
import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.util.Stringifier;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Date;

/**
 * Liquidity used by a client on one side of a currency pair.
 */
public class LiquidityUsageTO implements Externalizable {
    private static final long serialVersionUID = 1;
    private ClientPK clientPk;
    private CcyPair ccyPair;
    private MarketSide marketSide;
    /**
     * Amount transacted by the client.
     */
    private double used = Double.NaN;
    private Date usageTimestamp;


    /**
     * Externalizable needs a public no-argument constructor; readExternal fills the fields after
     * construction.
     */
    public LiquidityUsageTO() {
    }

    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        // Exact class comparison, so an instance of a subclass never equals an instance of this
        // class.
        if (!o.getClass().equals(getClass())) {
            return false;
        }
        LiquidityUsageTO other = (LiquidityUsageTO) o;
        // Two TOs for the same client, pair and side but with different amounts or timestamps
        // compare equal, so hash-based collections keep only one of them.
        if (clientPk == null ? other.clientPk != null : !clientPk.equals(other.clientPk)) {
            return false;
        }
        if (ccyPair == null ? other.ccyPair != null : !ccyPair.equals(other.ccyPair)) {
            return false;
        }
        if (marketSide == null ? other.marketSide != null : !marketSide.equals(other.marketSide)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // XOR of the same three fields that equals compares, so equal objects always get equal
        // hashes.
        int hash = 0;
        if (clientPk != null) {
            hash ^= clientPk.hashCode();
        }
        if (ccyPair != null) {
            hash ^= ccyPair.hashCode();
        }
        if (marketSide != null) {
            hash ^= marketSide.hashCode();
        }
        return hash;
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        // Reads the fields directly, not through the checking getters, so clientPk, ccyPair,
        // marketSide and usageTimestamp must all be non-null here; a NaN amount is written as is.
        out.writeObject(clientPk.getClientId());
        out.writeObject(clientPk.getNodeId());
        out.writeObject(ccyPair.getCode());
        out.writeByte(marketSide.getOrdinal());
        out.writeDouble(used);
        out.writeLong(usageTimestamp.getTime());
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // The read order must match the write order exactly: client id, node id, pair code, side
        // ordinal as a byte, amount, then milliseconds. Java evaluates the two readObject
        // arguments left to right, so the client id is read before the node id.
        clientPk = ClientPK.valueOf((String) in.readObject(), (String) in.readObject());
        ccyPair = CcyPair.createCcyPair((String) in.readObject());
        marketSide = MarketSide.valueOf(in.readByte());
        used = in.readDouble();
        usageTimestamp = new Date(in.readLong());
    }

    public MarketSide getMarketSide() {
        if (marketSide == null) {
            throw new IllegalArgumentException("marketSide should not be null");
        }
        return marketSide;
    }

    public void setMarketSide(MarketSide marketSide) {
        if (marketSide == null) {
            throw new IllegalArgumentException("marketSide should not be null");
        }
        this.marketSide = marketSide;
    }

    public Date getUsageTimestamp() {
        if (usageTimestamp == null) {
            throw new IllegalArgumentException("usageTimestamp should not be null");
        }
        return usageTimestamp;
    }

    public void setUsageTimestamp(Date usageTimestamp) {
        if (usageTimestamp == null) {
            throw new IllegalArgumentException("usageTimestamp should not be null");
        }
        this.usageTimestamp = usageTimestamp;
    }

    public double getUsed() {
        // NaN is the field's initial value, so calling this before setUsed throws.
        if (Double.isNaN(used)) {
            throw new IllegalArgumentException("used should not be NaN");
        }
        return used;
    }

    public void setUsed(double newUsed) {
        if (Double.isNaN(newUsed)) {
            throw new IllegalArgumentException("used should not be NaN");
        }
        this.used = newUsed;
    }

    public CcyPair getCcyPair() {
        if (ccyPair == null) {
            throw new IllegalArgumentException("this.ccyPair should not be null");
        }
        return ccyPair;
    }

    public void setCcyPair(CcyPair ccyPair) {
        if (ccyPair == null) {
            throw new IllegalArgumentException("ccyPair should not be null");
        }
        this.ccyPair = ccyPair;
    }

    public ClientPK getClientPk() {
        if (clientPk == null) {
            throw new IllegalArgumentException("this.clientPk should not be null");
        }
        return clientPk;
    }

    public void setClientPk(ClientPK clientPk) {
        if (clientPk == null) {
            throw new IllegalArgumentException("clientPk should not be null");
        }
        this.clientPk = clientPk;
    }

    public String toString() {
        Stringifier stringifier = new Stringifier(this);
        stringifier.add("ccyPair", ccyPair);
        stringifier.add("clientPk", clientPk);
        stringifier.add("marketSide", marketSide);
        stringifier.add("used", used);
        stringifier.add("usageTimestamp", usageTimestamp);
        return stringifier.toString();
    }
}
