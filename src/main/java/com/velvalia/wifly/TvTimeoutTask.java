/*
 * Timer task that closes tvControl.learningDialog and then cancels tvControl.timer, so it runs
 * only once.
 */
package com.velvalia.wifly;

import java.util.TimerTask;

class TvTimeoutTask extends TimerTask {

	final ActTVControl tvControl;

	TvTimeoutTask(ActTVControl activity) {
		tvControl = activity;
	}

	@Override
	public void run() {
		tvControl.learningDialog.dismiss();
		tvControl.timer.cancel();
	}
}
