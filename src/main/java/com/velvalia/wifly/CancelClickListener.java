/*
 * Closes the advanced settings activity with a cancelled result, so the caller receives
 * RESULT_CANCELED.
 */
package com.velvalia.wifly;

import android.app.Activity;
import android.view.View;

class CancelClickListener implements View.OnClickListener{
	private final ActivitySettingAdvanced activity;
	CancelClickListener(ActivitySettingAdvanced a){
		activity=a;
	}
	@Override
	public void onClick(View view) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();	
	}
}
