// Stand-in for the platform's product line typesafe enum that routes server commands (only FX is used).
package com.db.tradingplus.common.enum_;

import com.db.tradingplus.common.util.enum_.Enum;

import java.util.Vector;

public class ProductType extends Enum {
    private static final long serialVersionUID = 1L;

    private static Vector values = new Vector();

    public static final ProductType FX = new ProductType("FX", 0);

    private ProductType(String name, int ordinal) {
        super(values, name, ordinal);
    }
}
