/*
 * Runs on its own thread: it starts the current camera's audio only when the activity's soundOn
 * flag is set, then starts its video.
 */
package com.velvalia.wifly;

class CameraStartThread extends Thread {

	final ActivitySmartHome activity;
	
	CameraStartThread(ActivitySmartHome activity) {
		this.activity = activity;
	}
	
    @Override
    public void run() {
        super.run();
        if (activity.soundOn)
            activity.currentCamera.startAudio();
        activity.currentCamera.startVideo();
    }
}
