/*
 * A click handler that ignores every click. The stored adapter is never read here.
 */
package com.velvalia.wifly;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final DeviceGridAdapter adapter;

    NoOpClickListener(DeviceGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
    }
}
