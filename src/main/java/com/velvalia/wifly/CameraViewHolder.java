/*
 * Holder for one device row's layouts, icon and text views, with the DeviceGridAdapter it belongs
 * to.
 */
package com.velvalia.wifly;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class CameraViewHolder {
    final DeviceGridAdapter adapter;
    public LinearLayout rowLayout,detailLayout;
    public ImageView iconView;
    public TextView nameView,statusView,uidView;

    public CameraViewHolder(DeviceGridAdapter adapter) {
        this.adapter = adapter;
    }
}
