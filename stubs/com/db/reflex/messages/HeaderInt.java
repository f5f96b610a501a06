// Stand-in: TODO
package com.db.reflex.messages;

public class HeaderInt {
    private String iD;
    private long receivedTime;
    private String sentBy;
    private String sentFrom;
    private long sentTime;

    public String getID() {
        return iD;
    }

    public long getReceivedTime() {
        return receivedTime;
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
