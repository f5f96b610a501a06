// Stand-in for the platform's toString builder: new Stringifier(owner).add("a", 1).add("b", x) gives "Owner[a=1, b=x]".
package com.db.tradingplus.common.util;

import java.lang.reflect.Array;

public class Stringifier {
    private final StringBuffer buffer = new StringBuffer();
    private final String owner;

    /**
     * The owner's simple class name heads the string.
     */
    public Stringifier(Object owner) {
        String name = owner == null ? "null" : owner.getClass().getName();
        this.owner = name.substring(name.lastIndexOf('.') + 1);
    }

    /**
     * "[a, b, null]"; nested arrays are written out the same way.
     */
    public static String toString(Object[] values) {
        return str(values);
    }

    public Stringifier add(String name, boolean value) {
        return add(name, String.valueOf(value));
    }

    public Stringifier add(String name, char value) {
        return add(name, String.valueOf(value));
    }

    public Stringifier add(String name, double value) {
        return add(name, String.valueOf(value));
    }

    public Stringifier add(String name, int value) {
        return add(name, String.valueOf(value));
    }

    public Stringifier add(String name, long value) {
        return add(name, String.valueOf(value));
    }

    /**
     * Arrays, primitive ones included, are written element by element.
     */
    public Stringifier add(String name, Object value) {
        if (buffer.length() > 0) {
            buffer.append(", ");
        }
        buffer.append(name).append('=').append(str(value));
        return this;
    }

    public String toString() {
        return owner + "[" + buffer + "]";
    }

    private static String str(Object value) {
        if (value == null || !value.getClass().isArray()) {
            return String.valueOf(value);
        }
        StringBuffer s = new StringBuffer("[");
        for (int i = 0; i < Array.getLength(value); i++) {
            s.append(i > 0 ? ", " : "").append(str(Array.get(value, i)));
        }
        return s.append(']').toString();
    }
}
