// Stand-in: TODO
package com.db.tradingplus.common.enum_;

public class ProductType {

    public static final com.db.tradingplus.common.enum_.ProductType FX = null; // TODO
}
