// Stand-in: TODO
package com.db.tradingplus.common.util.enum_;

public class Enum implements java.io.Serializable {
    private String name;
    private int ordinal;

    public Enum(java.util.Vector p0, String p1, int p2) {
        // TODO
    }

    protected static Object get(java.util.Vector p0, int p1) {
        throw new UnsupportedOperationException("TODO");
    }

    protected static Object get(java.util.Vector p0, String p1) {
        throw new UnsupportedOperationException("TODO");
    }

    public String getName() {
        return name;
    }

    public int getOrdinal() {
        return ordinal;
    }
}
