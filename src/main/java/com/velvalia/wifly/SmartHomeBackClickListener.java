/*
 * Handles the back control of the smart-home screen, holding the ActivitySmartHome it serves. What
 * releasing involves stays inside releaseAndFinish.
 */
package com.velvalia.wifly;

import android.view.View;

class SmartHomeBackClickListener implements android.view.View.OnClickListener {
	final ActivitySmartHome activity;

	SmartHomeBackClickListener(ActivitySmartHome activitysmarthome) {
		activity = activitysmarthome;
	}

	@Override
	public void onClick(View view) {
		// Any click on the attached view calls releaseAndFinish.
		activity.releaseAndFinish();
	}
}
