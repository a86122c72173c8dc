/*
 * Asks the user to confirm deleting one device. The clicked view's tag gives its index in
 * ActivityMain.devices, and a yes/no dialog names that device. Removing the device is left to
 * DeleteClickConfirmListener, which is given the index. The cancel listener gets only this
 * listener.
 */
package com.velvalia.wifly;

import android.app.AlertDialog;
import android.view.View;

import com.velvalia.btsl.R;

class DeleteClickListener implements View.OnClickListener {
    final DeviceGridAdapter adapter;

    DeleteClickListener(DeviceGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The tag must be an Integer, because a null tag fails when it is unboxed.
        final int index = (Integer) v.getTag();
        // A negative tag shows no dialog.
        if (index >= 0) {
            WiflyDevice dev = ActivityMain.devices.get(index);
            // The message is built as the tips_del2 text followed by the quoted name, such as
            // <tips_del2> 'Garage' ?.
            StringBuffer sb_msg = new StringBuffer();
            // The name shown comes from dev.name. SaveCameraClickListener stores the entered
            // camera name in that field.
            sb_msg.append(adapter.mainActivity.getText(R.string.tips_del2)).append(" '").append(dev.name).append("' ?");
            new AlertDialog.Builder(adapter.mainActivity)
                    .setTitle(adapter.mainActivity.getText(R.string.tips_del1))
                    .setMessage(sb_msg.toString())
                    .setPositiveButton(adapter.mainActivity.getText(R.string.btn_yes), new DeleteClickConfirmListener(
                            DeleteClickListener.this, index))
                    .setNegativeButton(adapter.mainActivity.getText(R.string.btn_no), new DeleteClickCancelListener(
                            DeleteClickListener.this)
                    ).show();
        }
    }
}
