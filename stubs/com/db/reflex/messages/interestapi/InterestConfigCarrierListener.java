// Stand-in: TODO
package com.db.reflex.messages.interestapi;

public class InterestConfigCarrierListener {


}
