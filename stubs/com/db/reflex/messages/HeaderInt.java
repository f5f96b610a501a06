// Stand-in for the rates engine's message header contract: who sent a message, from where and when.
package com.db.reflex.messages;

public interface HeaderInt {

    String getID();

    long getReceivedTime();

    String getSentBy();

    String getSentFrom();

    long getSentTime();
}
