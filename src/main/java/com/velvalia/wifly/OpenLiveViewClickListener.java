/*
 * Starts live view for the device whose index is tagged on the cell's layout_cam1 child, using
 * request code 2 so that ActivityMain receives the result.
 */
package com.velvalia.wifly;

import android.content.Intent;
import android.view.View;

import com.velvalia.btsl.R;

class OpenLiveViewClickListener implements View.OnClickListener {
    final DeviceGridAdapter adapter;

    OpenLiveViewClickListener(DeviceGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The tag is read from the child and not from the clicked cell, so the index must be set
        // on layout_cam1.
        v = v.findViewById(R.id.layout_cam1);
        int index = (Integer) v.getTag();
        if (index >= 0) {
            // The shared static connectState is set to 1 only when a live view actually starts,
            // after the negative-index check.
            ActivityMain.connectState = 1;
            Intent intent = new Intent();
            intent.putExtra("index", index);
            intent.setClass(adapter.mainActivity, ActivityLiveView.class);
            adapter.mainActivity.startActivityForResult(intent, 2);
        }
    }
}
