/*
 * Closes the learning dialog when time runs out and cancels the timer, so no repeat follows.
 */
package com.velvalia.wifly;

import java.util.TimerTask;

class LearnTimeoutTask extends TimerTask {
    final ActDVDControl dvdControl;

    LearnTimeoutTask(ActDVDControl dvdcontrol) {
        this.dvdControl = dvdcontrol;
    }

    public void run() {
        this.dvdControl.learningDialog.dismiss();
        this.dvdControl.timer.cancel();
    }
}
