/*
 * Runs a TickListener repeatedly on a Handler: schedule posts the task once, each run calls onTick
 * then reposts itself after intervalMillis, and cancel removes pending posts.
 */
package com.velvalia.wifly;

public class PeriodicTask implements Runnable {
    TimerHandler handler = new TimerHandler(this);
    TickListener callback;
    int intervalMillis = 1000;
    boolean scheduled = false;

    public PeriodicTask(TickListener callback) {
        this.callback = callback;
    }

    public void cancel() {
        handler.removeCallbacks(this);
        scheduled = false;
    }

    /**
     * Ignored while already scheduled; a negative interval falls back to 1000 ms and zero is
     * accepted.
     */
    public void schedule(int intervalMillis) {
        if (!scheduled) {
            scheduled = true;
            if (intervalMillis < 0) {
                this.intervalMillis = 1000;
            } else {
                this.intervalMillis = intervalMillis;
            }
            handler.post(this);
        }
    }

    @Override
    public void run() {
        callback.onTick();
        handler.postDelayed(this, intervalMillis);
    }
}
