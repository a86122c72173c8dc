/*
 * Opens the event list for the device whose index is tagged on the clicked view, passing it as
 * P2PDev_index.
 */
package com.velvalia.wifly;

import android.content.Intent;
import android.view.View;

class OpenEventListClickListener implements View.OnClickListener {
    final DeviceGridAdapter adapter;

    OpenEventListClickListener(DeviceGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int index = (Integer) v.getTag();
        // A negative tag starts nothing.
        if (index >= 0) {
            Intent intent = new Intent(adapter.mainActivity, ActivityEventList.class);
            // With CLEAR_TOP, if an event list is already in the task, the activities above it are
            // closed.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("P2PDev_index", index);
            adapter.mainActivity.startActivity(intent);
        }
    }
}
