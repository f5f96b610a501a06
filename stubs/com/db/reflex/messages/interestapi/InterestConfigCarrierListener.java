// Stand-in for the rates engine's listener for interest config messages; no callback is used here.
package com.db.reflex.messages.interestapi;

public interface InterestConfigCarrierListener {
}
