package com.db.abfx.cash.common;

import java.util.List;

/**
 * Starts the shipped components file once per test run, as main does.
 */
public class StartedServices {

    private static List components;

    public static synchronized List start() throws Exception {
        if (components == null) {
            components = Startup.start(Startup.class.getResourceAsStream(Startup.SHIPPED_COMPONENTS));
        }
        return components;
    }
}
