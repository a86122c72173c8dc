/*
 * Turns a pick in the camera index spinner into a switchCamera call on the activity's current
 * camera. It passes the spinner position and the activity's soundOn flag, and it reads and sets
 * the activity's paused flag.
 */
package com.velvalia.wifly;

import android.view.View;
import android.widget.AdapterView;

class SmartHomeCamIndexSelectListener implements AdapterView.OnItemSelectedListener {

	final ActivitySmartHome activity;
	
	SmartHomeCamIndexSelectListener(ActivitySmartHome activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		System.out.println(" spinnerCamIndex.setOnItemSelectedListener, id=" + id);
		// Acts only when connectState is 1. While paused the channel switches; otherwise the
		// activity is only marked paused and nothing switches.
		if (ActivityMain.connectState == 1) {
			if (activity.paused)
				activity.currentCamera.switchCamera(position, activity.soundOn);
			if (!activity.paused) {
				activity.paused = true;
			}
		}
	}

	/**
	 * Clearing the selection changes neither the camera nor the paused flag.
	 */
	@Override
	public void onNothingSelected(AdapterView parent) {

	}

}
