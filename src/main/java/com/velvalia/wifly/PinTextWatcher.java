/*
 * Fills ActivityMain's PIN boxes one at a time as characters arrive in the hidden input. When four
 * characters are in, it asks messageHandler to check them. It shares inputLength and
 * skipNextTextChange with ActivityMain.
 */
package com.velvalia.wifly;

import android.text.Editable;
import android.text.TextWatcher;

class PinTextWatcher implements TextWatcher {
    final ActivityMain activity;

    public PinTextWatcher(ActivityMain activityMain) {
        this.activity = activityMain;
        this.activity.passcodeHiddenInput.requestFocus();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Unlike the lock screen's watcher, an empty text leaves skipNextTextChange as it is.
        if (s.length() != 0) {
            // skipNextTextChange skips exactly one text change and is then cleared.
            if (this.activity.skipNextTextChange) {
                this.activity.skipNextTextChange = false;
            } else {
                int nLen = s.toString().length();
                if (nLen <= 4) {
                    // Each box shows "0" as a mask instead of the digit typed. inputLength points
                    // to the next box to fill.
                    this.activity.passwordText[this.activity.inputLength].setText("0");
                    this.activity.inputLength++;
                }
                if (nLen == 4) {
                    // Message 6000 is posted with a 200 ms delay and is not handled at once.
                    this.activity.messageHandler.sendEmptyMessageDelayed(6000, 200L);
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
