/*
 * Checks the camera form and asks the user to confirm saving it. The name and the device ID must
 * be non-empty after trimming, and the ID is upper-cased. When adding a camera, each must also be
 * unused by every device in ActivityMain.devices. The form is then copied into the activity's
 * camera object and a yes/no dialog opens. Its Yes handler, SaveConfirmListener, writes the camera
 * to the database.
 */
package com.velvalia.wifly;

import android.app.AlertDialog;
import android.view.View;

import com.velvalia.btsl.R;

import java.util.Iterator;

class SaveCameraClickListener implements View.OnClickListener {
    final ActivitySetting activity;

    SaveCameraClickListener(ActivitySetting activitySetting) {
        this.activity = activitySetting;
    }

    @Override
    public void onClick(View v) {
        String strCamName = this.activity.camNameInput.getText().toString().trim();
        // Upper-casing makes "ab12" and "AB12" the same ID. The duplicate check below also ignores
        // case.
        String strDevId = this.activity.devIdInput.getText().toString().trim().toUpperCase();
        // The name is checked first, so if both fields are empty only the name prompt is shown.
        if (strCamName.length() <= 0) {
            DialogUtil.showAlert(this.activity, this.activity.getText(R.string.tips), this.activity.getText(R.string.tips_input_camname), this.activity.getText(R.string.btn_ok));
        } else if (strDevId.length() <= 0) {
            DialogUtil.showAlert(this.activity, this.activity.getText(R.string.tips), this.activity.getText(R.string.tips_input_devid), this.activity.getText(R.string.btn_ok));
        } else {
            // Edit mode skips the duplicate loop altogether.
            if (!this.activity.editMode) {
                Iterator it = ActivityMain.devices.iterator();
                while (it.hasNext()) {
                    WiflyDevice device = (WiflyDevice) it.next();
                    // For each device the ID is checked before the name, and the first clash stops
                    // the save. The ID check ignores case, but the name check is exact, so "Cam"
                    // and "cam" count as different names.
                    if (device.savedUid.equalsIgnoreCase(strDevId)) {
                        DialogUtil.showAlert(this.activity, this.activity.getText(R.string.tips), this.activity.getText(R.string.tips_same_did), this.activity.getText(R.string.btn_ok));
                        return;
                    } else if (device.name.equals(strCamName)) {
                        DialogUtil.showAlert(this.activity, this.activity.getText(R.string.tips), this.activity.getText(R.string.tips_same_camname), this.activity.getText(R.string.btn_ok));
                        return;
                    }
                }
            }
            StringBuffer sb_msg = new StringBuffer();
            // Edit mode uses the tips_save4 message and the tips_save2 title. Adding uses
            // tips_save5 and tips_save6.
            if (this.activity.editMode) {
                sb_msg.append(this.activity.getText(R.string.tips_save4));
            } else {
                sb_msg.append(this.activity.getText(R.string.tips_save5));
            }
            String str_title = this.activity.editMode ? this.activity.getText(R.string.tips_save2).toString() : this.activity.getText(R.string.tips_save6).toString();
            // The form is copied into camera before the user confirms, so choosing No leaves these
            // fields changed in memory. The name goes into name and the view password into
            // viewPassword.
            this.activity.camera.name = strCamName;
            this.activity.camera.savedUid = strDevId;
            // The view password is taken exactly as typed, without trimming, so leading and
            // trailing spaces are kept.
            this.activity.camera.viewPassword = this.activity.viewPwdInput.getText().toString();
            // Spinner item 0 means codec "c" and any other item means "s", the same rule
            // DevTypeSelectedListener applies.
            if (this.activity.devTypeSpinner.getSelectedItemId() == 0) {
                this.activity.camera.deviceType = "c";
            } else {
                this.activity.camera.deviceType = "s";
            }
            // Saving happens only if the user picks Yes in this dialog.
            new AlertDialog.Builder(this.activity).setTitle(str_title).setMessage(sb_msg.toString())
                    .setPositiveButton(this.activity.getText(R.string.btn_yes), new SaveConfirmListener(this)).setNegativeButton(this.activity.getText(R.string.btn_no), new SaveCancelListener(this)).show();
        }
    }
}
