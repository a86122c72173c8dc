/*
 * Writes the confirmed camera to the TabCameras table and returns to the caller. The device ID and
 * view password are stored through CameraDatabase.encodeReversedBase64, and the name and type are
 * stored as they are. In edit mode the camera's row is updated. When adding, a row is inserted
 * and, if it gets a non-negative id, the camera is appended to ActivityMain.devices. The result
 * Intent carries the device index and whether the view password equals "123456".
 */
package com.velvalia.wifly;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;

class SaveConfirmListener implements DialogInterface.OnClickListener {
    final SaveCameraClickListener owner;

    SaveConfirmListener(SaveCameraClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // did_index stays -1 if the insert returns a negative id, and that -1 is still sent
            // back with RESULT_OK.
            int did_index = -1;
            boolean isDefaultPwd = false;
            ContentValues values = new ContentValues();
            // The name is read again from the input field and trimmed. It is not taken from
            // camera.name.
            values.put("cam_name", this.owner.activity.camNameInput.getText().toString().trim());
            values.put("dev_id1", CameraDatabase.encodeReversedBase64(this.owner.activity.camera.savedUid));
            values.put("dev_id2", this.owner.activity.camera.deviceType);
            values.put("view_pwd", CameraDatabase.encodeReversedBase64(this.owner.activity.camera.viewPassword));
            if (this.owner.activity.editMode) {
                // In edit mode the row keyed by rowId is updated and the existing index is
                // reported.
                did_index = this.owner.activity.cameraIndex;
                this.owner.activity.camera.restoreUid();
                CameraDatabase.updateRow(this.owner.activity, "TabCameras", values, (int) this.owner.activity.camera.rowId);
            } else {
                this.owner.activity.camera.rowId = CameraDatabase.insertRow(this.owner.activity, "TabCameras", values);
                if (this.owner.activity.camera.rowId >= 0) {
                    this.owner.activity.camera.restoreUid();
                    ActivityMain.devices.add(this.owner.activity.camera);
                    // The new camera is last in the list, so with 3 devices before it its index is
                    // 3.
                    did_index = ActivityMain.devices.size() - 1;
                    // Only new cameras can set this flag. An edited camera always reports false.
                    if (this.owner.activity.camera.viewPassword.equals("123456")) {
                        isDefaultPwd = true;
                    }
                }
            }
            Intent data = new Intent();
            data.putExtra("P2PDev_index", did_index);
            data.putExtra("EqualsDefaultPWD", isDefaultPwd);
            // On an exception the activity stays open and shows the message
            // instead.
            this.owner.activity.setResult(Activity.RESULT_OK, data);
            this.owner.activity.finish();
        } catch (Exception e) {
            String info = "Exception: " + e.getMessage();
            DialogUtil.showMessage(this.owner.activity, info);
        }
    }
}
