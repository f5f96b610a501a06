/*
 * Static helpers that write and read nullable values on object streams in matching pairs, and a
 * read must mirror the order of its write. Longs and dates travel as one long with 0 standing for
 * null, so a real 0 or the epoch Date reads back as null. Business dates travel as a string that
 * is parsed back with the pattern dd-MMM-yyyy, and client keys travel as client id then node id.
 */
package com.db.abfx.cash.common.domain;

import com.db.tradingplus.common.domain.FinDate;
import com.db.tradingplus.common.domain.pk.ClientPK;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.text.ParseException;
import java.util.Date;

public class EncodingUtils {

    static public Long readNullableLong(ObjectInput in) throws IOException {
        long val = in.readLong();
        return val != 0 ? new Long(val) : null;
    }

    static public void writeNullableLong(ObjectOutput out, Long val) throws IOException {
        out.writeLong(val != null ? val.longValue() : 0);
    }

    static public Date readNullableDate(ObjectInput in) throws IOException {
        long val = in.readLong();
        return val != 0 ? new Date(val) : null;
    }

    static public void writeNullableDate(ObjectOutput out, Date val) throws IOException {
        out.writeLong(val != null ? val.getTime() : 0);
    }

    static public FinDate readNullableFinDate(ObjectInput in) throws IOException, ClassNotFoundException {
        String s = (String) in.readObject();
        try {
            return s != null ? FinDate.parse(s, "dd-MMM-yyyy") : null;
        } catch (ParseException e) {
            // A parse failure is rethrown as IOException carrying the text that could not be
            // parsed.
            throw new IOException(new StringBuffer().append("Unable to parse business date '").append(s).append("': ").append(e.toString()).toString());
        }
    }

    static public void writeNullableFinDate(ObjectOutput out, FinDate val) throws IOException {
        out.writeObject(val != null ? val.format() : null);
    }

    static public ClientPK readNullableClientPK(ObjectInput in) throws ClassNotFoundException, IOException {
        String clientId = (String) in.readObject() ;
        if (clientId == null) {
            return null ;
        }
        return ClientPK.valueOf(clientId, (String) in.readObject());
    }

    /**
     * A null key writes a single null; readNullableClientPK stops at that null without reading a
     * node id, so later fields stay aligned.
     */
    static public void writeNullableClientPK(ObjectOutput out, ClientPK clientPK) throws IOException {
        if (clientPK != null) {
            out.writeObject(clientPK.getClientId());
            out.writeObject(clientPK.getNodeId());
        }else{
            out.writeObject(null); // null clientId
        }
    }

}
