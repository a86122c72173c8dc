/*
 * Push-to-talk handler for ActivitySmartHome: holding the view runs the current camera's intercom,
 * with a null check on each path.
 */
package com.velvalia.wifly;

import android.view.MotionEvent;
import android.view.View;

class SmartHomeTalkTouchListener implements android.view.View.OnTouchListener {
	final ActivitySmartHome activity;

	SmartHomeTalkTouchListener(ActivitySmartHome activitysmarthome) {
		activity = activitysmarthome;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionevent) {
		// Action 0 is down and 1 is up, so the intercom runs while pressed. Returning false lets
		// the view handle the event too.
		if (motionevent.getAction() == MotionEvent.ACTION_DOWN) {
			if (activity.currentCamera != null) {
				activity.currentCamera.startIntercom();
			}
		} else if (motionevent.getAction() == MotionEvent.ACTION_UP && activity.currentCamera != null) {
			activity.currentCamera.stopIntercom();
		}
		// Move and other actions reach here without touching the camera. The up path checks
		// currentCamera again, because the activity can clear it between press and release.
		return false;
	}
}
