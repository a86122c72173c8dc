package com.velvalia.wifly;

import android.view.KeyEvent;
import android.view.View;

class PasscodeKeyListener implements View.OnKeyListener {
    final ActivityPasscodeLock activity;

    PasscodeKeyListener(ActivityPasscodeLock activityPasscodeLock) {
        this.activity = activityPasscodeLock;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only ACTION_DOWN is taken, so each Delete press is counted once.
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            this.activity.pinCount--;
            // At zero the count stays 0 and skipNextTextChange is cleared.
            if (this.activity.pinCount < 0) {
                this.activity.skipNextTextChange = false;
                this.activity.pinCount = 0;
            } else {
                this.activity.pinEditTexts[this.activity.pinCount].setText("");
                this.activity.skipNextTextChange = true;
            }
        }
        // Returning false lets the field still delete the character.
        return false;
    }
}
