/*
 * When the hide animation ends, clears it from the activity's camera layout and sets the layout to
 * GONE, so it takes no space. It then sets the activity's hideThread to null. Start and repeat
 * events are ignored.
 */
package com.velvalia.wifly;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {

	final ActivitySmartHome activity;
	
	HideAnimationListener(ActivitySmartHome activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		Log.v("onAnimationEnd","onAnimationEnd");
		activity.camLayout.clearAnimation();
		activity.camLayout.setVisibility(View.GONE);
		activity.hideThread = null;
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
		
	}

	@Override
	public void onAnimationStart(Animation arg0) {
		
	}
}
