/*
 * Touching the PIN area focuses the hidden input and forces the soft keyboard open for it. The
 * digits then go to the field the text watcher listens on.
 */
package com.velvalia.wifly;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class PasscodeTouchListener implements View.OnTouchListener {
    final ActivityPasscodeLock activity;

    PasscodeTouchListener(ActivityPasscodeLock activityPasscodeLock) {
        this.activity = activityPasscodeLock;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Focus comes first so the keyboard targets the hidden input.
        this.activity.hiddenInput.requestFocus();
        ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.activity.hiddenInput.findFocus(), InputMethodManager.SHOW_FORCED);
        // Returning false leaves the touch to the view's own handling as well.
        return false;
    }
}
