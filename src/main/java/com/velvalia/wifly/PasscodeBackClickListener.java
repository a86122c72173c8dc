/*
 * Click handler that forwards every click to ActivityPasscodeLock.hideAndFinish, ignoring which
 * view was clicked.
 */
package com.velvalia.wifly;

import android.view.View;

class PasscodeBackClickListener implements View.OnClickListener {
    final ActivityPasscodeLock activity;

    PasscodeBackClickListener(ActivityPasscodeLock activityPasscodeLock) {
        this.activity = activityPasscodeLock;
    }

    @Override
    public void onClick(View v) {
        this.activity.hideAndFinish();
    }
}
