/*
 * Timeout task for the projector control screen's learning mode. It uses that activity's
 * learningDialog and timer fields, which must be set before the task runs.
 */
package com.velvalia.wifly;

import java.util.TimerTask;

class ProjectorLearnTimeoutTask extends TimerTask
{
  final ActProjectorControl activity;

  ProjectorLearnTimeoutTask(ActProjectorControl activity)
  {
    this.activity = activity;
  }

  /**
   * Runs once on the timer thread. It closes the activity's dialog and cancels the timer so the
   * periodic schedule stops.
   */
  public void run()
  {
    this.activity.learningDialog.dismiss();
    this.activity.timer.cancel();
  }
}
