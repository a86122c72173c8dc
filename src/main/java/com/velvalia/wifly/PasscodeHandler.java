/*
 * Acts on a full four-character PIN entry from the lock screen. The message code is the screen's
 * passcodeMode at the moment the entry was completed. Mode 1 checks the PIN and, if it is right,
 * opens ActivityMain. Mode 2 checks the old PIN before a new one may be set. Modes 3 and 4 take
 * the new PIN twice and save it only if both entries match. The handler moves passcodeMode itself:
 * 2 goes to 3, 3 goes to 4, and 4 goes back to 3 on a mismatch. The activity's mode, input field
 * and boxes are state it shares with the text watcher.
 */
package com.velvalia.wifly;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.velvalia.btsl.R;

class PasscodeHandler extends Handler {
    final ActivityPasscodeLock activity;

    PasscodeHandler(ActivityPasscodeLock activityPasscodeLock) {
        this.activity = activityPasscodeLock;
    }

    /**
     * The stored value has one extra leading character before the PIN, so the comparison starts at
     * index 1. For example, the stored value "a1234" matches the input "1234". A null or empty
     * stored value never matches.
     */
    private static boolean matchesPasscode(String input) {
        String stored = ActivityMain.passcode;
        return stored != null && stored.length() != 0 && stored.substring(1).equals(input);
    }

    @Override
    public void handleMessage(Message msg) {
        String input;
        Intent intent;
        switch (msg.what) {
            case 1:
                input = this.activity.hiddenInput.getText().toString();
                // A wrong PIN clears the boxes and stays in mode 1, so the user can try again.
                if (!matchesPasscode(input)) {
                    this.activity.clearPin();
                    DialogUtil.showMessage(this.activity, this.activity.getText(R.string.pin_lock_wrong_pin).toString());
                } else {
                    // The lock finishes before the fade is set, so the fade applies to closing it.
                    this.activity.hideAndFinish();
                    intent = new Intent(this.activity, ActivityMain.class);
                    this.activity.startActivity(intent);
                    this.activity.finish();
                    this.activity.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                }
                break;
            case 2:
                input = this.activity.hiddenInput.getText().toString();
                // In mode 2 a wrong old PIN keeps the mode at 2. Only a correct one leads on to
                // choosing a new PIN.
                if (!matchesPasscode(input)) {
                    this.activity.clearPin();
                    DialogUtil.showAlert(this.activity, this.activity.getText(R.string.tips), this.activity.getText(R.string.pin_lock_wrong_pin), this.activity.getText(R.string.btn_ok));
                } else {
                    this.activity.tipsText.setText(this.activity.getText(R.string.pin_lock_enter1));
                    this.activity.lockCheckBox.setVisibility(View.VISIBLE);
                    this.activity.clearPin();
                    // The next four-character entry becomes the first copy of the new PIN.
                    this.activity.passcodeMode = 3;
                }
                break;
            case 3:
                this.activity.tipsText.setText(this.activity.getText(R.string.pin_lock_enter2));
                // The first entry is kept so that mode 4 can compare the second entry against it.
                this.activity.firstPinEntry = this.activity.hiddenInput.getText().toString();
                System.out.println(" m_strPinCodeFirst entered");
                this.activity.clearPin();
                this.activity.passcodeMode = 4;
                break;
            case 4:
                if (this.activity.hiddenInput.getText().toString().equals(this.activity.firstPinEntry)) {
                    // The checkbox state is saved together with the PIN.
                    ActivityPasscodeLock.savePinCode(this.activity, this.activity.lockCheckBox.isChecked(), this.activity.firstPinEntry);
                    System.out.println("Twice PIN code is OK");
                    this.activity.hideAndFinish();
                } else {
                    this.activity.clearPin();
                    this.activity.tipsText.setText(this.activity.getText(R.string.pin_lock_enter1));
                    // On a mismatch the flow goes back to the first entry of the new PIN and does
                    // not ask for the old PIN again.
                    this.activity.passcodeMode = 3;
                    DialogUtil.showAlert(this.activity, this.activity.getText(R.string.tips), this.activity.getText(R.string.pin_lock_dont_match), this.activity.getText(R.string.btn_ok));
                }
                break;
            default:
                break;
        }
    }
}
