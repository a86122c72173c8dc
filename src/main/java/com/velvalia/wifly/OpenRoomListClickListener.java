/*
 * Opens the smart home room list for the device indexed by the tag on layout_cam1. It uses request
 * code 2, the same code the live view path uses.
 */
package com.velvalia.wifly;

import android.content.Intent;
import android.view.View;

import com.velvalia.btsl.R;

class OpenRoomListClickListener implements View.OnClickListener {
    final DeviceGridAdapter adapter;

    OpenRoomListClickListener(DeviceGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // As in live view, the clicked cell is swapped for its layout_cam1 child to read the
        // index.
        v = v.findViewById(R.id.layout_cam1);
        int index = (Integer) v.getTag();
        if (index >= 0) {
            // connectState is set to 1 before launch, the same as the live view path.
            ActivityMain.connectState = 1;
            Intent i = new Intent();
            i.putExtra("index", index);
            i.setClass(adapter.mainActivity, ActSmartHomeRoomList.class);
            adapter.mainActivity.startActivityForResult(i, 2);
        }
    }
}
