/*
 * Runs currentCamera.stopAV on a separate thread. currentCamera is read when run starts, not when
 * the thread is built.
 */
package com.velvalia.wifly;

/**
 * Stops the camera's stream off the UI thread while the camera panel is hidden.
 */
class HideCameraThread extends Thread {
	final ActivitySmartHome activity;

	HideCameraThread(ActivitySmartHome activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.currentCamera.stopAV();
	}
}
