// Stand-in: TODO
package com.db.fxit.fxplusimpl.orders.automatcher.rules;

public class MarketSide {


}
