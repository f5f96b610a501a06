// Stand-in for the platform's logger: writes through java.util.logging (debug is FINE, so off by default).
package com.db.tradingplus.common.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

public class Log {
    private final String name;
    private final Logger logger;

    Log(String name) {
        this.name = name;
        this.logger = Logger.getLogger(name);
    }

    public void debug(String message) {
        log(Level.FINE, message, null);
    }

    public void debug(String message, Exception e) {
        log(Level.FINE, message, e);
    }

    public void error(String message) {
        log(Level.SEVERE, message, null);
    }

    public void error(String message, Throwable t) {
        log(Level.SEVERE, message, t);
    }

    public void info(String message) {
        log(Level.INFO, message, null);
    }

    public void info(String message, Throwable t) {
        log(Level.INFO, message, t);
    }

    public boolean isDebugEnabled() {
        return logger.isLoggable(Level.FINE);
    }

    public boolean isInfoEnabled() {
        return logger.isLoggable(Level.INFO);
    }

    private void log(Level level, String message, Throwable t) {
        if (logger.isLoggable(level)) {
            logger.logp(level, name, null, message, t);
        }
    }
}
