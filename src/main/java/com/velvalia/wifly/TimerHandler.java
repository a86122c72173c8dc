/*
 * Android Handler that PeriodicTask posts itself to; it adds no behavior.
 */
package com.velvalia.wifly;

import android.os.Handler;

class TimerHandler extends Handler {
    final PeriodicTask owner;

    TimerHandler(PeriodicTask task) {
        this.owner = task;
    }
}
