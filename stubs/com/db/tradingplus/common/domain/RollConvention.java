// Stand-in: TODO
package com.db.tradingplus.common.domain;

public class RollConvention {

    public static final com.db.tradingplus.common.domain.RollConvention FOLLOWING = null; // TODO
}
