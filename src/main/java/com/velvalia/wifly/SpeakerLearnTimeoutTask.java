/*
 * Closes the speaker learning dialog when the learning timer fires, then cancels that timer so it
 * does not repeat.
 */
package com.velvalia.wifly;

import java.util.TimerTask;

class SpeakerLearnTimeoutTask extends TimerTask {
    final ActSpeakerControl owner;
	
	SpeakerLearnTimeoutTask(ActSpeakerControl owner) {
		this.owner = owner;
	}

	public void run() {
		owner.learningDialog.dismiss();
		owner. timer. cancel();
		}
}
