package com.velvalia.wifly;

import android.text.Editable;
import android.text.TextWatcher;

public class PasscodeTextWatcher implements TextWatcher {
    final ActivityPasscodeLock activity;

    public PasscodeTextWatcher(ActivityPasscodeLock activityPasscodeLock) {
        this.activity = activityPasscodeLock;
        this.activity.hiddenInput.requestFocus();
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() != 0) {
            // After a Delete key, skipNextTextChange is set, and the next change is skipped so no box
            // gets filled.
            if (this.activity.skipNextTextChange) {
                this.activity.skipNextTextChange = false;
            } else {
                int nLen = s.toString().length();
                // Past four characters no box is filled and pinCount stops rising.
                if (nLen <= 4) {
                    this.activity.pinEditTexts[this.activity.pinCount].setText("0");
                    this.activity.pinCount++;
                }
                if (nLen == 4) {
                    // The mode is sent as the message code, and PasscodeHandler handles it 200 ms
                    // later.
                    this.activity.handler.sendEmptyMessageDelayed(this.activity.passcodeMode, 200L);
                }
            }
        } else {
            // The text emptied by a Delete key is the change skipped, so the next digit fills a box.
            this.activity.skipNextTextChange = false;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
