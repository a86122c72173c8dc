/*
 * Goes from the settings screen to the advanced settings for the same camera, passing cameraIndex
 * as P2PDev_index.
 */
package com.velvalia.wifly;

import android.content.Intent;
import android.view.View;

class OpenAdvancedClickListener implements View.OnClickListener {
    final ActivitySetting activity;

    OpenAdvancedClickListener(ActivitySetting activitySetting) {
        this.activity = activitySetting;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("P2PDev_index", this.activity.cameraIndex);
        intent.setClass(this.activity, ActivitySettingAdvanced.class);
        this.activity.startActivity(intent);
        // The settings screen finishes straight away, so Back from the advanced screen does not
        // return to it.
        this.activity.finish();
    }
}
