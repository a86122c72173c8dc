/*
 * Moves from the splash screen to ActivityMain: it starts the main activity, finishes the splash
 * so it leaves the back stack, and then sets a fade-in and fade-out transition.
 */
package com.velvalia.wifly;

import android.content.Intent;

import com.velvalia.btsl.R;

class SplashToMainRunnable implements Runnable {

	final ActivitySplash activity;
	
	SplashToMainRunnable(ActivitySplash activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		Intent mainIntent = new Intent(activity, ActivityMain.class);
		activity.startActivity(mainIntent);
		activity.finish();

		activity.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
	}

}
