/*
 * Timer task that closes the AC control activity's learning dialog and stops that activity's timer
 * when learning times out.
 */
package com.velvalia.wifly;

import java.util.TimerTask;

class ACLearnTimeoutTask extends TimerTask {
    final ActACControl activity;

    ACLearnTimeoutTask(ActACControl activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.learningDialog.dismiss();
        // Cancelling the timer here stops it after this single run.
        this.activity.timer.cancel();
    }
}
