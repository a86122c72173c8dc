/*
 * Toggles SD-card recording on the smart-home screen's current camera: each click flips the
 * recording flag, swaps the button's drawable, and starts or stops recording. Clicks do nothing
 * while no camera is selected.
 */
package com.velvalia.wifly;

import android.view.View;

import com.velvalia.btsl.R;

class RecordToggleListener implements android.view.View.OnClickListener {
	final ActivitySmartHome activity;

	RecordToggleListener(ActivitySmartHome activitysmarthome) {
		activity = activitysmarthome;
	}

	@Override
	public void onClick(View view) {
		if (activity.currentCamera != null) {
			// The flag is flipped before use, so its new value decides whether recording starts or
			// stops.
			activity.recording = !activity.recording;
			if (activity.recording) {
				activity.manuRecButton.setBackgroundDrawable(activity
						.getResources().getDrawable(
								R.drawable.btn_selor_rec_start));
				activity.currentCamera.startSdRecord();
			} else {
				activity.manuRecButton.setBackgroundDrawable(activity
						.getResources().getDrawable(
								R.drawable.btn_selor_rec_stop));
				activity.currentCamera.stopSdRecord();
			}
		}
	}
}
