// Stand-in for the platform's component registry: maps names to the components the container created.
package com.db.tradingplus.common.system;

import java.util.HashMap;
import java.util.Map;

public class Registry {
    private static final Registry INSTANCE = new Registry();

    private final Map components = new HashMap();

    public static Registry getInstance() {
        return INSTANCE;
    }

    public synchronized void register(String name, Object component) {
        components.put(name, component);
    }

    public synchronized Object lookup(String name) {
        return components.get(name);
    }
}
