/*
 * Click handler for the sound button of ActivitySmartHome. The soundOn flag it flips is the one
 * SmartHomeCamIndexSelectListener passes to switchCamera, so later camera switches receive the
 * value set here.
 */
package com.velvalia.wifly;

import android.view.View;

import com.velvalia.btsl.R;

class SmartHomeSoundToggleListener implements android.view.View.OnClickListener {
	final ActivitySmartHome activity;

	SmartHomeSoundToggleListener(ActivitySmartHome activitysmarthome) {
		activity = activitysmarthome;
	}

	@Override
	public void onClick(View view) {
		// Does nothing without a current camera. Otherwise it flips soundOn and keeps the button
		// image and audio in step with the new value.
		if (activity.currentCamera != null) {
			// The flag is flipped before the branch, so the branch acts on the new value. A first
			// click with soundOn true shows the off image and stops audio.
			activity.soundOn = !activity.soundOn;
			if (activity.soundOn) {
				activity.soundButton.setBackgroundDrawable(activity
						.getResources().getDrawable(
								R.drawable.btn_selor_sound_on));
				activity.currentCamera.startAudio();
			} else {
				activity.soundButton.setBackgroundDrawable(activity
						.getResources().getDrawable(
								R.drawable.btn_selor_sound_off));
				activity.currentCamera.stopAudio();
			}
		}
	}
}
