// Stand-in: TODO
package com.db.reflex.messages.rates;

public class OddPipAwarePrice extends com.db.reflex.messages.rates.SimplePrice {


}
