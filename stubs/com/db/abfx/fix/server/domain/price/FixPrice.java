// Stand-in for the FIX server's price type, only named by the trade processing details.
package com.db.abfx.fix.server.domain.price;

public class FixPrice implements java.io.Serializable {
}
