// Stand-in: TODO
package com.db.abfx.fix.server.domain.price;

public class FixSubscription {


}
