// Stand-in for the FIX server's subscription type, only named by the trade processing details.
package com.db.abfx.fix.server.domain.price;

public class FixSubscription implements java.io.Serializable {
}
