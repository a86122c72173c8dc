/*
 * Each time the lock switch toggles, the current PIN is saved again with the new flag. The PIN is
 * the stored passcode without its first character, for example "a1234" gives "1234". With an empty
 * stored passcode nothing is saved.
 */
package com.velvalia.wifly;

import android.widget.CompoundButton;

class PasscodeSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final ActivityPasscodeLock activity;

    PasscodeSwitchListener(ActivityPasscodeLock activityPasscodeLock) {
        this.activity = activityPasscodeLock;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (ActivityMain.passcode.length() != 0) {
            String pin = ActivityMain.passcode.substring(1);
            ActivityPasscodeLock.savePinCode(this.activity, isChecked, pin);
        }
    }
}
