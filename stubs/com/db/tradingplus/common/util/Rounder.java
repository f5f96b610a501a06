// Stand-in: TODO
package com.db.tradingplus.common.util;

public class Rounder {

    public static final com.db.tradingplus.common.util.Rounder CEIL = null; // TODO

    public static final com.db.tradingplus.common.util.Rounder FLOOR = null; // TODO

    public static final com.db.tradingplus.common.util.Rounder HALF_UP = null; // TODO
}
