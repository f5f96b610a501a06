// Stand-in for the platform's typesafe-enum base class: registers constants and finds them by name or ordinal.
package com.db.tradingplus.common.util.enum_;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;

public class Enum implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String name;
    private final int ordinal;

    /**
     * Adds the new constant to values, the list the subclass keeps of its constants.
     */
    public Enum(Vector values, String name, int ordinal) {
        this.name = name;
        this.ordinal = ordinal;
        values.add(this);
    }

    /**
     * The constant with this ordinal value (not the Vector index), or null.
     */
    protected static Object get(Vector values, int ordinal) {
        for (Iterator i = values.iterator(); i.hasNext();) {
            Enum e = (Enum) i.next();
            if (e.ordinal == ordinal) {
                return e;
            }
        }
        return null;
    }

    /**
     * The constant with exactly this name, or null.
     */
    protected static Object get(Vector values, String name) {
        for (Iterator i = values.iterator(); i.hasNext();) {
            Enum e = (Enum) i.next();
            if (e.name.equals(name)) {
                return e;
            }
        }
        return null;
    }

    public String getName() {
        return name;
    }

    public int getOrdinal() {
        return ordinal;
    }

    public String toString() {
        return name;
    }
}
