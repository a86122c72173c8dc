/*
 * Opens the settings screen for the tagged device index, using request code 1, which is a
 * different code from the 2 that live view uses.
 */
package com.velvalia.wifly;

import android.content.Intent;
import android.view.View;

class OpenSettingClickListener implements View.OnClickListener {
    final DeviceGridAdapter adapter;

    OpenSettingClickListener(DeviceGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int index = (Integer) v.getTag();
        // A negative tag starts nothing.
        if (index >= 0) {
            Intent intent = new Intent(adapter.mainActivity, ActivitySetting.class);
            // CLEAR_TOP closes any activities above an existing settings screen in the task.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("P2PDev_index", index);
            adapter.mainActivity.startActivityForResult(intent, 1);
        }
    }
}
