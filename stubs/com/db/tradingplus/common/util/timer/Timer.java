// Stand-in for the platform's timer: runs a task once or repeatedly on its own daemon java.util.Timer thread.
package com.db.tradingplus.common.util.timer;

import java.util.TimerTask;

import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;

public class Timer {
    private static final Log log = LogFactory.getLog(Timer.class);

    private final long delay;
    private final long period;
    private final boolean repeat;
    private final Runnable task;
    private java.util.Timer timer;

    /**
     * @param delay milliseconds before the first run
     * @param period milliseconds between the end of one run and the start of the next when repeating
     * @param repeat false runs the task once
     */
    public Timer(long delay, long period, boolean repeat, Runnable task) {
        this.delay = delay;
        this.period = period;
        this.repeat = repeat;
        this.task = task;
    }

    /**
     * Does nothing while already started.
     */
    public synchronized void start() {
        if (timer != null) {
            return;
        }
        timer = new java.util.Timer("Timer-" + task.getClass().getName(), true);
        TimerTask timerTask = new TimerTask() {
            public void run() {
                // A failing run is logged, so later runs still happen.
                try {
                    task.run();
                } catch (Throwable t) {
                    log.error("Timer task " + task + " failed", t);
                }
            }
        };
        if (repeat) {
            timer.schedule(timerTask, delay, period);
        } else {
            timer.schedule(timerTask, delay);
        }
    }

    public synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
