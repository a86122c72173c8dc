package com.velvalia.wifly;

import android.view.View;

class ActionClickListener implements android.view.View.OnClickListener {
	final ActivitySmartHome activity;

	ActionClickListener(ActivitySmartHome activitysmarthome) {
		activity = activitysmarthome;
	}

	@Override
	public void onClick(View view) {
		// Any click on the attached view calls releaseAndFinish.
		activity.releaseAndFinish();
	}
}
