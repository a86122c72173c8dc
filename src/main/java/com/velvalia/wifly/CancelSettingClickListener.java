package com.velvalia.wifly;

import android.view.View;

class CancelSettingClickListener implements View.OnClickListener {
    final ActivitySetting activity;

    CancelSettingClickListener(ActivitySetting activitySetting) {
        this.activity = activitySetting;
    }

    @Override
    public void onClick(View v) {
        // 0 is RESULT_CANCELED, so nothing from the form is saved.
        this.activity.setResult(0);
        this.activity.finish();
    }
}
