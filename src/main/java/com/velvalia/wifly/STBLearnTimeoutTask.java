/*
 * Learning timeout for the set-top box screen, scheduled by STBKeyClickListener. It closes
 * activity.learningDialog and stops activity.timer.
 */
package com.velvalia.wifly;

import java.util.TimerTask;

/**
 * Runs on the Timer's background thread. It cancels its own timer, so it takes effect at most
 * once.
 */
class STBLearnTimeoutTask extends TimerTask
{

	final ActSTBControl activity;

	STBLearnTimeoutTask(ActSTBControl actstbcontrol)
	{
		super();
		activity = actstbcontrol;
	}

	public void run()
	{
		activity.learningDialog.dismiss();
		activity.timer.cancel();
	}
}
