/*
 * Cancel button of the camera settings screen: it returns RESULT_CANCELED to the caller and closes
 * the screen.
 */
package com.velvalia.wifly;

import android.app.Activity;
import android.view.View;

class CancelSettingClickListener implements View.OnClickListener {
    final ActivitySetting activity;

    CancelSettingClickListener(ActivitySetting activitySetting) {
        this.activity = activitySetting;
    }

    @Override
    public void onClick(View v) {
        // Nothing from the form is saved.
        this.activity.setResult(Activity.RESULT_CANCELED);
        // The result is set before finish, because a result set afterwards would not reach the
        // caller.
        this.activity.finish();
    }
}
