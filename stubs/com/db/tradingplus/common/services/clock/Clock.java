// Stand-in for the platform's clock service: the current time and timers on it.
package com.db.tradingplus.common.services.clock;

import java.util.Date;

import com.db.tradingplus.common.util.timer.Timer;

public class Clock {

    /**
     * The timer is not started; the caller starts it.
     *
     * @param delay milliseconds before the first run
     * @param period milliseconds between runs when repeating
     * @param repeat false runs the task once
     */
    public Timer create(long delay, long period, boolean repeat, Runnable task) {
        return new Timer(delay, period, repeat, task);
    }

    public Date now() {
        return new Date();
    }
}
