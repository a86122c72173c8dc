/*
 * Long-pressing a device grid cell reads the index tagged on its layout_cam1 child into
 * deviceMenu.targetIndex, then shows the menu at that child view.
 */
package com.velvalia.wifly;

import android.view.View;

import com.velvalia.btsl.R;

class CamLongClickListener implements View.OnLongClickListener {
    final DeviceGridAdapter adapter;

    CamLongClickListener(DeviceGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        v = v.findViewById(R.id.layout_cam1);
        adapter.mainActivity.deviceMenu.targetIndex = (Integer) v.getTag();
        adapter.mainActivity.deviceMenu.showAt(v);
        adapter.mainActivity.deviceMenu.setAnimationMode(4);
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
