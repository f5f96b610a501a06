// Stand-in for the rates engine's message header: stamps sender, host, id and time when created.
package com.db.reflex.messages;

import java.net.InetAddress;

public class Header implements HeaderInt {

    private static final String HOST = localHost();
    private static long lastId;

    private final String id;
    private final String sentBy;
    private final String sentFrom;
    private final long sentTime;

    /**
     * A header made locally is sent and received at the same moment, from this host.
     */
    public Header(String sentBy) {
        this.sentBy = sentBy;
        this.sentTime = System.currentTimeMillis();
        this.id = sentBy + "-" + nextId();
        this.sentFrom = HOST;
    }

    private static String localHost() {
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (Exception e) {
            return "localhost";
        }
    }

    private static synchronized long nextId() {
        return ++lastId;
    }

    public String getID() {
        return id;
    }

    public long getReceivedTime() {
        return sentTime;
    }

    public String getSentBy() {
        return sentBy;
    }

    public String getSentFrom() {
        return sentFrom;
    }

    public long getSentTime() {
        return sentTime;
    }
}
