/*
 * Spinner listener for the settings screen. Each selection overwrites activity.camera.deviceType
 * at once, so the camera object always holds the latest choice.
 */
package com.velvalia.wifly;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class DevTypeSelectedListener implements AdapterView.OnItemSelectedListener {
    final ActivitySetting activity;

    DevTypeSelectedListener(ActivitySetting activitySetting) {
        this.activity = activitySetting;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Position 0 selects codec "c" and any other position "s", matching the spinner check in
        // the save handler.
        if (position == 0) {
            this.activity.camera.deviceType = "c";
        } else {
            this.activity.camera.deviceType = "s";
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        // When the selection disappears, a long toast is shown and deviceType keeps its previous
        // value.
        Toast.makeText(this.activity, "\u60a8\u6c92\u6709\u9078\u64c7\u4efb\u4f55\u9805\u76ee", Toast.LENGTH_LONG).show();
    }
}
